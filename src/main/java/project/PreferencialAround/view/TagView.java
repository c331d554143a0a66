/*
 * A TextView used as a coloured label: the code-built constructor sets the text, a background
 * chosen by colour name and text colour -1, which is opaque white as an ARGB int.
 */
package project.PreferencialAround.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TagView extends TextView {

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TagView(Context context, String label, String color) {
		super(context);
		configure(label, -1, color);
	}

	/**
	 * Only "blue", "red" and "gray" change the background; any other name leaves it as it is, and
	 * a null name throws NullPointerException from equals.
	 */
	public void setTagColor(String color) {
		if (color.equals("blue")) {
			this.setBackgroundResource(2130837532);
		} else if (color.equals("red")) {
			this.setBackgroundResource(2130837534);
		} else if (color.equals("gray")) {
			this.setBackgroundResource(2130837533);
		}
	}

	/**
	 * Sets text, then background, then text colour.
	 */
	public void configure(String amount, int txtColor, String tagColor) {
		this.setText(amount);
		this.setTagColor(tagColor);
		this.setTextColor(txtColor);
	}

}
