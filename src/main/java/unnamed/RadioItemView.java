/*
 * Renders a checkable model as a radio button. refresh applies the parent's text style, rebuilds
 * the checked-state bitmap, then copies checked state, text and visibility from the model. Touches
 * are handled only while the model reports a non-empty enabled state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

public class RadioItemView extends RadioButton {

	CheckableItem model;

	public RadioItemView(Context context, CheckableItem checkableModel) {
		super(context);
		model = checkableModel;
	}

	public void applyButtonDrawable() {
		Bitmap radioBitmap = BitmapFactory.decodeResource(getContext().getResources(),
				2130837619);

		// Scaling happens only when both sizes are positive; for example, a width of 20 at density
		// 1.5 scales to 30 pixels.
		if (model.getLayoutWidth() > 0 && model.getLayoutHeight() > 0) {
			radioBitmap = (new BitmapScaler())
					.scale(radioBitmap,
							(int) (model.getLayoutWidth() * ScreenConfig.density),
							(int) (model.getLayoutWidth() * ScreenConfig.density));
		}
		StateListDrawable rback = new StateListDrawable();
		// Only the checked state gets this drawable; other states have none.
		rback.addState(new int[] { android.R.attr.state_checked },
				new BitmapDrawable(radioBitmap));
		setButtonDrawable(rback);
	}

	public void refresh() {
		applyStyle();
		applyButtonDrawable();
		String checked = model.isChecked().toLowerCase();

		// The check ignores case, so "TRUE" checks the button, and anything else, including empty,
		// unchecks it.
		if (StringUtils.isEmpty(checked) == false
				&& checked.equalsIgnoreCase("true") == true) {
			setChecked(true);
		} else {
			setChecked(false);
		}

		setText(model.getValue());

		String visibility = model.getVisibility();

		// An empty or "false" value hides the view; no branch here makes it visible again.
		if (StringUtils.isEmpty(visibility) == true
				|| "false".equalsIgnoreCase(visibility) == true) {
			setVisibility(View.GONE);
		}
	}

	
	public void applyStyle() {

		this.setOnCheckedChangeListener(new CheckBoxListener(this));
		StyleAttributes style = model.getParent().getStyleAttributes();
		String alignStyle = style.getTextAlign();

		// The parent's text-align must be non-null; any value other than right or center falls
		// back to left.
		if (alignStyle.equals("right")) {
			setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		} else if (alignStyle.equals("center")) {
			setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		} else {
			setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}

		int intAttr = style.getIntAttr("font-size", 14);
		setTextSize(intAttr);
		setTextColor(style.getColorOr("font-color", Color.BLUE));
		setBackgroundColor(style.getColorOr("background-color", 0));
		int styleFont = style.getFontStyle();
		if (styleFont != 0) {
			setTypeface(null, styleFont);
		}
	}

	public void releaseMemory() {
		System.gc();
	}

	public boolean onTouchEvent(MotionEvent motionEvent) {
		boolean touchState = false;
		// Returning false while disabled leaves the touch unconsumed, so touch cannot toggle the
		// button.
		if (StringUtils.isNotEmpty(model.getEnabledState())) {
			super.onTouchEvent(motionEvent);
			touchState = true;
		}
		return touchState;
	}

}
