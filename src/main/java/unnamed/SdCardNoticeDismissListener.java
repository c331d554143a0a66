package unnamed;

import android.content.DialogInterface;

/**
 * Closes the storage notice that confirmDownload() stored in alertDialog.
 */
class SdCardNoticeDismissListener implements DialogInterface.OnClickListener {
	final DownloadController owner;

	SdCardNoticeDismissListener(DownloadController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.alertDialog.cancel();
		owner.alertDialog.dismiss();
	}
}
