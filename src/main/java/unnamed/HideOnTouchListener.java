/*
 * Calls the activity's onScreenChanged with View.GONE when a touch ends; returning false leaves
 * the touch unconsumed, so the view's normal handling still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import project.common.activity.DkkjBaseActivity;

public class HideOnTouchListener implements View.OnTouchListener {

	final DkkjBaseActivity activity;

	public HideOnTouchListener(final DkkjBaseActivity activity) {

		this.activity = activity;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.onScreenChanged(View.GONE);

		}

		return false;
	}
}
