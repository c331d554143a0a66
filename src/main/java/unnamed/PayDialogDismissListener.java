/*
 * Dismiss listener bound to the code-pay activity; its onDismiss body is empty, so closing the
 * dialog triggers nothing here.
 */
package unnamed;

import android.content.DialogInterface;

import project.twoDimensonalCodePay.activity.TDCPIndex;

public class PayDialogDismissListener implements DialogInterface.OnDismissListener {

	final TDCPIndex activity;
	
	public PayDialogDismissListener(TDCPIndex activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {

	}

}
