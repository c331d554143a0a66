package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tappable entry of a DialogPanel; taps go to ItemClickListener.
 */
public class DialogItemView extends LinearLayout
{
    DialogPanel parent;
    public String label;
    public String imageUrl;
    public String imageDrawable;
    public String scriptText;
    ImageView imageView;
    TextView textView;
    OnClickListener clickListener = new ItemClickListener(this);

    public DialogItemView(Context context, DialogPanel dialogpanel)
    {
        super(context);
        setGravity(Gravity.CENTER);
        parent = dialogpanel;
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
     * s is the label, s1 the image path and s2 the script. When s1 is empty, imageDrawable keeps
     * its previous value.
     */
    public void setData(String s, String s1, String s2)
    {
        label = s;
        if(s != null)
            textView.setText(s);
        imageUrl = s1;
        scriptText = s2;
        if(s1 != null && s1.length() > 0)
            imageDrawable = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), s1);
    }


    
}
