package unnamed;

import android.content.DialogInterface;

/**
 * 对话框消失时自动回收内存
 */
class DismissListener2 implements DialogInterface.OnDismissListener {
	final ConfirmDialog dialog;
	DismissListener2(ConfirmDialog dialog) {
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
