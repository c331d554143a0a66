package unnamed;

import android.view.View;

class DismissDialogClickListener5 implements android.view.View.OnClickListener {
    final VersionCheckCallback check;

    DismissDialogClickListener5(VersionCheckCallback check) {
        this.check = check;
    }

    @Override
    public void onClick(View v) {
        if (ClientHolder.getInstance().getDkkjClient().alertDialog != null) {
            ClientHolder.getInstance().getDkkjClient().alertDialog.dismiss();
            ClientHolder.getInstance().getDkkjClient().alertDialog = null;
        }
    }
}
