/*
 * Check box bound to a CheckBoxItem. It styles itself from its parent's style attributes, and its
 * change listener writes every toggle back to the model.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.CheckBox;

public class CheckBoxView extends CheckBox {

	CheckBoxItem model;
	OnCheckedChangeListener changeListener = new CheckBoxChangeListener(this);
	
	public CheckBoxView(Context context, CheckBoxItem m) {
		super(context);
		model = m;	
		applyStyle();		
		
		// The listener is attached after styling, so only changes made after this point reach the
		// model.
		this.setOnCheckedChangeListener(changeListener);
	}

	public void applyStyle() {
		StyleAttributes style = model.getParent().getStyleAttributes();
		String align = style.getTextAlign();
		// "right" and "center" pick those gravities; any other value falls back to left,
		// vertically centered.
		if (align.equals("right")) {
			this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		} else if (align.equals("center")) {
			this.setGravity(Gravity.CENTER);
		} else {
			this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}

		// Font size defaults to 14 and color to opaque black when the attribute is missing. The
		// typeface changes only for a non-normal style.
		this.setTextSize(style.getIntAttr("font-size", 14));
		this.setTextColor(style.getColorOr("font-color",
				0xFF000000));
		if (style.getFontStyle() != Typeface.NORMAL)
			this.setTypeface(null, style.getFontStyle());
	}

}
