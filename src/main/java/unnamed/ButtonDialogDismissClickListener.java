package unnamed;

import android.view.View;

/**
 * Only dismisses its dialog. Used for the negative button and for a positive button given no
 * listener.
 */
class ButtonDialogDismissClickListener implements View.OnClickListener {
	final ButtonDialog dialog;

	ButtonDialogDismissClickListener(ButtonDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
