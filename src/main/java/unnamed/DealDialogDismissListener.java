/*
 * Click listener whose only action is dismissing the ConfirmDialog it was built with.
 */
package unnamed;

import android.view.View;

import project.commonPay.activity.commonPayDeal;

public class DealDialogDismissListener implements View.OnClickListener {
	final commonPayDeal deal;
	final ConfirmDialog dialog;

	public DealDialogDismissListener(final commonPayDeal deal, ConfirmDialog dialog) {
		this.deal = deal;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
