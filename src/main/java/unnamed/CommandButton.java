/*
 * Button bound to a ButtonItemElement. Construction only sets a text size of 20. bind then
 * attaches the click listener, sets the label, applies the parent's style (font-size, default 14,
 * replaces that size) and loads a background image. Clicks go to CommandButtonClickListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.Button;

public class CommandButton extends Button {

	ButtonItemElement model;
	OnClickListener clickListener = new CommandButtonClickListener(this);

	public CommandButton(Context context, ButtonItemElement m) {
		super(context);
		model = m;
		setTextSize(20);
	}

	public void bind() {
		this.setOnClickListener(clickListener);
		this.setText(model.getFileName());
		applyStyle();
		loadBackground();
	}

	public void applyStyle() {
		StyleAttributes style = model.getParent().getStyleAttributes();
		String align = style.getTextAlign();
		// Alignments other than "right" and "center" fall back to left, vertically centered.
		if (align.equals("right")) {
			this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		} else if (align.equals("center")) {
			this.setGravity(Gravity.CENTER);
		} else {
			this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		this.setTextSize(style.getIntAttr("font-size", 14));
		this.setTextColor(style.getColorOr("font-color",
				0xFF000000));
		if (style.getFontStyle() != Typeface.NORMAL)
			this.setTypeface(null, style.getFontStyle());
	}

	public void loadBackground() {
		// When the model returns a bitmap for its image URL, that bitmap becomes the background
		// and a BitmapTouchBinder is attached. Without a bitmap, the default button background
		// stays.
		Bitmap bitmap = model.getBitmap(model.getImageUrl());
		if (bitmap != null) {
			this.setBackgroundDrawable(new BitmapDrawable(bitmap));
			new BitmapTouchBinder(this, bitmap);
		}
	}

}
