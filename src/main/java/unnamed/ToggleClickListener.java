/*
 * Toggles a PopupLayout's overlay. When the overlay is hidden, the layout plays its slide-in
 * animation and the overlay is shown. Otherwise it plays slide-out and the overlay is hidden at
 * once.
 */
package unnamed;

import android.view.View;

class ToggleClickListener implements android.view.View.OnClickListener {
	final PopupLayout owner;
	
	ToggleClickListener(PopupLayout dl) {
		owner = dl;
	}
	
	public void onClick(View view) {
        if (owner.overlay.getVisibility() == View.GONE) {
        	owner.startAnimation(owner.slideIn);
        	owner.overlay.setVisibility(View.VISIBLE);
        } else {
        	owner.startAnimation(owner.slideOut);
        	owner.overlay.setVisibility(View.GONE);
        }
	}
}
