/*
 * Close-button handler for an AdDialogShower popup: dismisses the controller's dialog and clears
 * the reference, so the countdown and other listeners see no dialog showing.
 */
package unnamed;

import android.view.View;

class CloseDialogListener implements android.view.View.OnClickListener {
	final AdDialogShower shower;
	CloseDialogListener(AdDialogShower shower) {
		this.shower = shower;
	}
	public void onClick(View view) {
		shower.controller.dialog.dismiss();
		shower.controller.dialog = null;
	}
}
