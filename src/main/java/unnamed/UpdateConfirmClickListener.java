/*
 * Starts the APK download when the user confirms the update prompt, closing the shared alert
 * dialog first.
 */
package unnamed;

import android.view.View;

class UpdateConfirmClickListener implements View.OnClickListener {
    final VersionCheckCallback check;
    final String apkUrl;

    UpdateConfirmClickListener(VersionCheckCallback check, String apkUrl) {
        this.check = check;
        this.apkUrl = apkUrl;
    }

    @Override
    public void onClick(View v) {
        if (ClientHolder.getInstance().getDkkjClient().alertDialog != null) {
            ClientHolder.getInstance().getDkkjClient().alertDialog.dismiss();
            ClientHolder.getInstance().getDkkjClient().alertDialog = null;
        }
        // Saves to a fixed file name from the download URL that VersionCheckCallback parsed out of
        // the server response.
        UiHelper.getInstance().startDownload("dkkj.apk", apkUrl);
    }
}
