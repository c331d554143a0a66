package unnamed;

import android.view.View;

class DismissDialogClickListener5 implements android.view.View.OnClickListener {
    final VersionCheckCallback check;

    DismissDialogClickListener5(VersionCheckCallback check) {
        this.check = check;
    }

    @Override
    public void onClick(View v) {
        if (ClientHolder.getInstance().getClient().alertDialog != null) {
            ClientHolder.getInstance().getClient().alertDialog.dismiss();
            ClientHolder.getInstance().getClient().alertDialog = null;
        }
    }
}
