package unnamed;

import android.view.View;

class LatestVersionDismissClickListener implements android.view.View.OnClickListener {
    final VersionCheckCallback check;

    LatestVersionDismissClickListener(VersionCheckCallback check) {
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
