/*
 * Tints the city label with the highlight colour while a finger is down, and restores the normal
 * colour on up, cancel or outside touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import project.PreferencialAround.activity.DKPreferencialPage;

public class FirstTabTouchListener implements View.OnTouchListener {
	final DKPreferencialPage page;
	
	public FirstTabTouchListener(DKPreferencialPage page) {
		this.page = page;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// Move and other actions leave the colour as it is.
		case MotionEvent.ACTION_DOWN:
			DKPreferencialPage.getCityText(page).setTextColor(0xff0064ff);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			DKPreferencialPage.getCityText(page).setTextColor(0xff333333);
			break;
		}
		// 返回false，让当前Touch事件继续向上传递，可以被正确捕捉
		return false;
	}
}
