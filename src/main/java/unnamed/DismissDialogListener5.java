package unnamed;

import android.view.View;

/**
 * Clears the shared reference after dismissing, so a repeat click does nothing.
 */
class DismissDialogListener5 implements View.OnClickListener {
    final UiHelper host;

    DismissDialogListener5(UiHelper host) {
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
