package unnamed;

import android.view.View;

/**
 * Only dismisses its dialog. Used for the negative button and for a positive button given no
 * listener.
 */
class DismissClickListener2 implements View.OnClickListener {
	final ButtonDialog dialog;

	DismissClickListener2(ButtonDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
