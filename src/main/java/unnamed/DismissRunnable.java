/*
 * Dismisses the CheckDialog it holds when run; CheckDialog.show posts it with a delay.
 */
package unnamed;

class DismissRunnable implements Runnable {
	final CheckDialog dialog;

	DismissRunnable(CheckDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();
	}
}
