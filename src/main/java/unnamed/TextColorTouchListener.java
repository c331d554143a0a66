/*
 * Darkens the feedback submit button's text while it is pressed and restores the other color when
 * the touch ends, is cancelled or goes outside.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lanvelix.creditspace.MyFeedbackActivity;

public class TextColorTouchListener implements View.OnTouchListener {
	final MyFeedbackActivity activity;
	
	public TextColorTouchListener(MyFeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			MyFeedbackActivity.getSubmitButton(activity).setTextColor(
					-16746314);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			MyFeedbackActivity.getSubmitButton(activity).setTextColor(
					-13421773);
			break;
		default:
			break;
		}
		// Returning false lets the button still receive its click after the color change.
		return false;
	}
}
