/*
 * Close-button handler for an AdDialogPresenter popup: dismisses the dialog instance it was given,
 * which the controller does not track.
 */
package unnamed;

import android.view.View;

class DialogCloseListener implements android.view.View.OnClickListener {
	final AdDialogPresenter presenter;
	final AdPopupDialog dialog;
	DialogCloseListener(AdDialogPresenter presenter, AdPopupDialog dialog) {
		this.presenter = presenter;
		this.dialog = dialog;
	}
	public void onClick(View view) {
		dialog.dismiss();
	}
}
