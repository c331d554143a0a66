/*
 * Gives the add-address page's submit button touch feedback. A press sets one text colour, and a
 * release, cancel or outside touch sets it back.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import project.MyAction.activity.DKAddAddressPage;

public class AddressTextColorTouchListener implements View.OnTouchListener {
	final DKAddAddressPage page;
	public AddressTextColorTouchListener(DKAddAddressPage page) {
		super();
		this.page = page;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			DKAddAddressPage.getSubmitButton(page).setTextColor(0xFF0065ff);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			DKAddAddressPage.getSubmitButton(page).setTextColor(0xFF333333);
			break;
		}
		// False leaves the event unconsumed, so the touched view still processes it, including its
		// click.
		return false;
	}
	
}
