/*
 * Dialog button handler that only cancels its own dialog; the stored page and the button index are
 * not used.
 */
package unnamed;

import android.content.DialogInterface;

import project.MyAction.activity.DKAddAddressPage;

public class CancelDialogListener implements DialogInterface.OnClickListener {
	final DKAddAddressPage page;
	public CancelDialogListener(DKAddAddressPage page) {
		super();
		this.page = page;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
	
}
