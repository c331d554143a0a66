package unnamed;

import android.content.DialogInterface;

/**
 * Closes the storage notice that confirmDownload() stored in alertDialog.
 */
class DismissDialogListener4 implements DialogInterface.OnClickListener {
	final DownloadController owner;

	DismissDialogListener4(DownloadController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.alertDialog.cancel();
		owner.alertDialog.dismiss();
	}
}
