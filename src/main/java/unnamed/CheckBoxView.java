package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.CheckBox;

public class CheckBoxView extends CheckBox {

	CheckBoxItem model;
	OnCheckedChangeListener changeListener = new CheckBoxChangeListener(this);
	
	/**
	 * Style comes from the parent's attributes; the listener is attached last.
	 */
	public CheckBoxView(Context context, CheckBoxItem m) {
		super(context);
		model = m;	
		applyStyle();		
		
		this.setOnCheckedChangeListener(changeListener);
	}

	public void applyStyle() {
		// "right" and "center" are matched exactly; anything else aligns left. Font size defaults
		// to 14, color to opaque black.
		StyleAttributes uz1 = model.getParent().getStyleAttributes();
		String h = uz1.getTextAlign();
		if (h.equals("right")) {
			this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		} else if (h.equals("center")) {
			this.setGravity(Gravity.CENTER);
		} else {
			this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}

		this.setTextSize(uz1.getIntAttr("font-size", 14));
		this.setTextColor(uz1.getColorOr("font-color",
				0xFF000000));
		if (uz1.getFontStyle() != Typeface.NORMAL)
			this.setTypeface(null, uz1.getFontStyle());
	}

}
