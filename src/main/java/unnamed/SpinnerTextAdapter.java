/*
 * Builds the closed spinner's face. The TextView from ArrayAdapter is styled from the widget's
 * attributes and placed in a new RelativeLayout beside a small arrow image on the right. A fresh
 * wrapper and image are created on every call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


class SpinnerTextAdapter extends ArrayAdapter<String>
{
	final SelectSpinner spinner; 
	public SpinnerTextAdapter(SelectSpinner spinner, Context context, int textViewResourceId) 
	{
		super(context, textViewResourceId );
		this.spinner = spinner;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView view= (TextView)super.getView(position, convertView, parent);
		// These fixed values are partly overridden below: size by font-size (default 16) and
		// colour by font-color (default black).
		view.setPadding(10, 2, 10, 2);
		view.setTextColor(Color.BLACK);
		view.setTextSize(20);
        StyleAttributes styles = spinner.item.getStyleAttributes();
        
        // Alignment defaults to "center,center" when text-align is missing.
        String textAligin = spinner.item.getStyleAttributes().getAttrOr("text-align", "center,center");
	    
	    GravityApplier gravity = new GravityApplier();
	    gravity.applyAlignment(textAligin, "center", "center");
	    gravity.applyCurrentGravity(view);
        
        view.setTextSize(styles.getIntAttr("font-size", 16));
        view.setTextColor(styles.getColorOr("font-color", Color.BLACK));
        if(styles.getFontStyle() != Typeface.NORMAL)
            view.setTypeface(null, styles.getFontStyle());
        ImageView image = new ImageView(this.getContext());
        // The id lets the text view be placed to the left of the image.
        image.setId(1);
        try
        {
        	// default arrow icon when the widget defines none
        	if(StringUtils.isEmpty(spinner.item.getImage()))
        	{
            	// Loaded only when the widget defines no image of its own; a load failure is
            	// printed and leaves the image empty.
            	Bitmap bitmap = AssetBitmapLoader.loadAssetBitmap("dkkj/list5.png");
            	image.setImageBitmap(bitmap);
            	image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        	}
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        
        RelativeLayout rl = new RelativeLayout(this.getContext());
        rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        
        RelativeLayout.LayoutParams textViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	textViewParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	textViewParam.addRule(RelativeLayout.CENTER_VERTICAL);
    	textViewParam.addRule(RelativeLayout.LEFT_OF, image.getId());
    	
    	// Arrow size is 3% by 1.5% of screen width, truncated, so 720 pixels give 21x10.
    	RelativeLayout.LayoutParams imageViewParam = new RelativeLayout.LayoutParams((int)(ScreenConfig.screenWidth*0.03), (int)(ScreenConfig.screenWidth*0.015));
    	imageViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	imageViewParam.addRule(RelativeLayout.CENTER_VERTICAL);
    	
        rl.addView(view, textViewParam);
        rl.addView(image, imageViewParam);
        
        // Matches SelectSpinner.updateLayout: a visibility of "false" hides the whole face.
        if ("false".equalsIgnoreCase(spinner.item.getVisibility()))
		{
			rl.setVisibility(View.GONE);
		}
        return rl;
	}
}
