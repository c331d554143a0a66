package unnamed;

import android.content.DialogInterface;

/**
 * 对话框消失时自动回收内存
 */
class ConfirmDialogReleaseListener implements DialogInterface.OnDismissListener {
	final ConfirmDialog dialog;
	ConfirmDialogReleaseListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Every dismissal, including cancel, releases the dialog's views and references.
	 */
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		this.dialog.release();
	}
}
