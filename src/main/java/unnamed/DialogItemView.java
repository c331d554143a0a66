/*
 * One tappable entry of a DialogPanel: an image followed by a centred black label of size 20,
 * inside a centred LinearLayout. Touches go to PressImageTouchListener and clicks to
 * ItemClickListener, which reads the label, image path, resolved address and script that setData
 * stores in the public fields.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogItemView extends LinearLayout
{
    /**
     * The panel this item belongs to; ItemClickListener dismisses it and reads its callback page.
     */
    DialogPanel parent;
    public String label;
    public String imageUrl;
    public String imageDrawable;
    public String scriptText;
    ImageView imageView;
    TextView textView;
    OnClickListener clickListener = new ItemClickListener(this);

    public DialogItemView(Context context, DialogPanel panel)
    {
        super(context);
        setGravity(Gravity.CENTER);
        parent = panel;
        imageView = new ImageView(context);
        new BitmapScaler();
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(20F);
        textView.setTextColor(Color.BLACK);
        setDescendantFocusability(0x60000);
        setOnTouchListener(new PressImageTouchListener());
        setOnClickListener(this.clickListener);
        addView(imageView);
        addView(textView);
    }

    /**
     * text is the label, imagePath the image path and script the script. When imagePath is empty, imageDrawable keeps
     * its previous value.
     */
    public void setData(String text, String imagePath, String script)
    {
        label = text;
        if(text != null)
            textView.setText(text);
        imageUrl = imagePath;
        scriptText = script;
        // PathResolver resolves the image path relative to the current server URL, and
        // ItemClickListener later installs the result as the new server URL.
        if(imagePath != null && imagePath.length() > 0)
            imageDrawable = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), imagePath);
    }


    
}
