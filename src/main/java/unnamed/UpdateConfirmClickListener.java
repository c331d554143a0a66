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
        if (ClientHolder.getInstance().getClient().dialog != null) {
            ClientHolder.getInstance().getClient().dialog.dismiss();
            ClientHolder.getInstance().getClient().dialog = null;
        }
        UiHelper.getInstance().startDownload("dkkj.apk", apkUrl);
    }
}
