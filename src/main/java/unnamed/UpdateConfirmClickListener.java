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
        if (ClientHolder.getInstance().getClient().alertDialog != null) {
            ClientHolder.getInstance().getClient().alertDialog.dismiss();
            ClientHolder.getInstance().getClient().alertDialog = null;
        }
        UiHelper.getInstance().startDownload("dkkj.apk", apkUrl);
    }
}
