package unnamed;

import android.view.View;

/**
 * Clears the shared reference after dismissing, so a repeat click does nothing.
 */
class UpgradeDialogCancelListener implements View.OnClickListener {
    final UiHelper host;

    UpgradeDialogCancelListener(UiHelper host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (ClientHolder.getInstance().getDkkjClient().exitDialog != null) {
			ClientHolder.getInstance().getDkkjClient().exitDialog.dismiss();
			ClientHolder.getInstance().getDkkjClient().exitDialog = null;
		}
    }
}
