/*
 * A CheckBox that holds tag text, text style, icon keys and callback values in public fields.
 * setData stores these values and applies the text style. recycle hands both bitmaps back to
 * UiHelper under their keys and then clears every reference.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.CheckBox;

public class TagCheckBox extends CheckBox implements Recyclable {

	/**
	 * Keys under which iconBitmap and altIconBitmap are handed back in recycle.
	 */
	public String iconKey;
	public String altIconKey;
	public String tagValue;
	public  String tagName;
	public String text = null;
	/**
	 * Passed to setTextSize, which treats it as scaled pixels; the default is 14.
	 */
	public  int textSize = 14;
	public String textColor = null;
	public String callback = null;
	public String delValue = null;
	public String addValue = null;
	public  BitmapDrawable iconBitmap = null;
	public BitmapDrawable altIconBitmap = null;
	
	public Context context;
	
	/**
	 * Makes the box clickable and gives it the app's checkbox drawable in place of the default
	 * button.
	 */
	public TagCheckBox(Context context) {
		super(context);
		this.context = context;
		setClickable(true);
		setButtonDrawable(R.drawable.checkbox);
	}

	
	/**
	 * Text is left-aligned and vertically centred, and every call re-checks the box, so each
	 * setData leaves it checked.
	 */
	private void applyStyle() {
		setText(this.text);
		setTextSize(this.textSize);
		setTextColor(ColorParser.parseColor(this.textColor));
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		//default is checked
		setChecked(true);
	}
	
	/**
	 * Stores the display and callback values and restyles the box; tagValue and tagName are not
	 * set here.
	 */
	public void setData(String text, int size, String color, String iconKey, String altIconKey, String callback, String delValue, String addValue) {
		this.text = text;
		this.textSize = size;
		this.textColor = color;
		this.iconKey = iconKey;
		this.altIconKey = altIconKey;
		this.callback = callback;
		this.delValue = delValue;
		this.addValue = addValue;
		applyStyle();
	}
	
	/**
	 * Each bitmap is recycled while its key is still set, because the keys are cleared only
	 * afterwards; a null drawable is skipped.
	 */
	@Override
	public void recycle() {
		if (this.iconBitmap != null) {
			Bitmap bm = this.iconBitmap.getBitmap();
			UiHelper.getInstance().recycleBitmap(bm, this.iconKey);
			this.iconBitmap = null;
		}
		if (this.altIconBitmap != null) {
			Bitmap bm = this.altIconBitmap.getBitmap();
			UiHelper.getInstance().recycleBitmap(bm, altIconKey);
			this.altIconBitmap = null;
		}
		setBackgroundDrawable(null);
		this.text = null;
		this.textColor = null;
		this.iconKey = null;
		this.altIconKey = null;
		this.callback  = null;
		this.delValue = null;
		this.addValue = null;
		this.tagValue = null;
		this.tagName = null;
		this.context = null;
	}	
}
