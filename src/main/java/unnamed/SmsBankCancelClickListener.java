package unnamed;

import android.view.View;

/**
 * Cancel button: dismisses and clears the shared alertDialog. It does nothing if the dialog is
 * already gone.
 */
class SmsBankCancelClickListener implements View.OnClickListener {
	final SmsBankDialogTask dialogTask;
	
	SmsBankCancelClickListener(SmsBankDialogTask dialogTask) {
		this.dialogTask = dialogTask;
	}

	@Override
	public void onClick(View view) {
		if (ClientHolder.getInstance().getDkkjClient().alertDialog != null) {
			ClientHolder.getInstance().getDkkjClient().alertDialog.dismiss();
			ClientHolder.getInstance().getDkkjClient().alertDialog = null;
		}
	}
}
