/*
 * Handles the confirm button of the upgrade dialog. It dismisses and clears the client's shared
 * exitDialog, then starts a download of filePath under the fixed "dkkj.apk" file name through the
 * UiHelper singleton.
 */
package unnamed;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
	final UiHelper helper;
	final String filePath;

	DownloadClickListener(UiHelper helper, String filePath) {
		this.helper = helper;
		this.filePath = filePath;
	}

	@Override
	public void onClick(View v) {
		if (ClientHolder.getInstance().getDkkjClient().exitDialog != null) {
			ClientHolder.getInstance().getDkkjClient().exitDialog.dismiss();
			ClientHolder.getInstance().getDkkjClient().exitDialog = null;
		}
		UiHelper.getInstance().startDownload("dkkj.apk",
				filePath);
	}
}
