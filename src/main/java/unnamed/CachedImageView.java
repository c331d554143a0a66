/*
 * An image view whose normal and pressed backgrounds come from bitmaps that UiHelper loads by key,
 * and which hands those bitmaps back when it is recycled. setData stores two image keys and three
 * label strings, then refresh loads both drawables, sets them as the pressed-state background and
 * applies layout parameters built from the labels. recycle returns each bitmap to UiHelper under
 * the key it was loaded with, removes the background and clears every string field and the
 * context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class CachedImageView extends ImageView implements Recyclable{
	public String normalImageKey;
	public String pressedImageKey;
	public String disabledImageKey;
	public String extraImageKey;
	
	public String labelOne = null;
	public String labelTwo = null;
	public String labelThree = null;
	
	public BitmapDrawable normalDrawable = null;
	public BitmapDrawable pressedDrawable = null;
	
	public Context context;
	
	public CachedImageView(Context context) {
		super(context);
		this.context = context;
		setClickable(true);
	}
	
	/**
	 * The drawables are loaded and set as the background first; the layout parameters are applied
	 * afterwards.
	 */
	private void refresh(){
		loadBitmaps();
		UiHelper.getInstance().applyLayoutParams(this, labelOne, labelTwo, labelThree);
	}
	
	void loadBitmaps(){
		normalDrawable = UiHelper.getInstance().loadDrawable(context, normalImageKey);
		pressedDrawable = UiHelper.getInstance().loadDrawable(context, pressedImageKey);
		UiHelper.getInstance().setPressedBackground(this, pressedDrawable, normalDrawable);
	}
	
	public void setData(String normalImageKey, String pressedImageKey,	
							String labelOne, String labelTwo, String labelThree) {
		this.normalImageKey = normalImageKey;
		this.pressedImageKey = pressedImageKey;
		
		this.labelOne = labelOne;
		this.labelTwo = labelTwo;
		this.labelThree = labelThree;
		
		refresh();
	}
	@Override
	public void recycle() {
		// Each bitmap is returned together with the key it was loaded under, so this must happen
		// before the keys are nulled further down.
		if (normalDrawable != null ){
			Bitmap bitmap ;
			bitmap = normalDrawable.getBitmap();
			UiHelper.getInstance().recycleBitmap(bitmap, normalImageKey);
			normalDrawable = null;
		}
				
		if (pressedDrawable != null ){
			Bitmap bitmap = pressedDrawable.getBitmap();
			UiHelper.getInstance().recycleBitmap(bitmap, pressedImageKey);
			pressedDrawable = null;
		}
		
		// Removing the background drops the view's reference to the drawables whose bitmaps were
		// just handed back.
		this.setBackgroundDrawable(null);
		
		
		normalImageKey = null;
		pressedImageKey = null;
		
		labelOne = null;
		labelTwo = null;
		labelThree = null;
		
		disabledImageKey = null;
		extraImageKey = null;
		
		context = null;
		
		System.gc();
	}
}
