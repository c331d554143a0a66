package unnamed;

import android.view.View;

class DialogCloseListener implements android.view.View.OnClickListener {
	final AdDialogPresenter presenter;
	final FullScreenDialog2 dialog;
	DialogCloseListener(AdDialogPresenter presenter, FullScreenDialog2 dialog) {
		this.presenter = presenter;
		this.dialog = dialog;
	}
	/**
	 * Closes only the dialog it was given. controller.dialog is left untouched.
	 */
	public void onClick(View view) {
		dialog.dismiss();
	}
}
