/*
 * Gives the page's add button touch feedback. A press sets one text colour, and a release, cancel
 * or outside touch restores another.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import project.MyAction.activity.DKAddressPage;

public class AddressListTouchListener implements View.OnTouchListener {
	final DKAddressPage page;
	public AddressListTouchListener(DKAddressPage page) {
		super();
		this.page = page;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			DKAddressPage.getAddButton(page).setTextColor(0xFF0065ff);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			DKAddressPage.getAddButton(page).setTextColor(0xFF333333);
			break;
		}
		// Returning false leaves the event unconsumed, so the touched view still handles it
		// normally, including clicks.
		return false;
	}
	
}
