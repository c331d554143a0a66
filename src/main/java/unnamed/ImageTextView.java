/*
 * Shows a split-line model, with its owner name choosing the content. "textline" shows the model's
 * title, and "imgline" sets as background a bitmap decoded from a raw resource. "none" or any
 * other name leaves the view unchanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class ImageTextView extends TextView{
	SplitLineElement model;
	public ImageTextView(Context context, SplitLineElement model) {
		super(context);
		this.model = model;
	}
	
	public void refresh(){
		if(!model.getOwnerName().equals("none")){
			if(model.getOwnerName().equals("textline")){
				this.setText(this.model.getTitle());
			}else if(model.getOwnerName().equals("imgline")){
				InputStream in = getContext().getResources().openRawResource(R.drawable.stretch_headicon);
				Bitmap temBg;
				try {
					temBg = BitmapFactory.decodeStream(in);
				} finally {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
				BitmapDrawable drawable = new BitmapDrawable(temBg); 
				this.setBackgroundDrawable(drawable);
				
			}
		}
	}
}
