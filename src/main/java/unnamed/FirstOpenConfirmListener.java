/*
 * On click, stores "no" under the firstOpenQdBook key in LocalStorage so the choice persists,
 * starts contact picking on the deal, then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import project.commonPay.activity.commonPayDeal;

public class FirstOpenConfirmListener implements View.OnClickListener {
	final commonPayDeal deal;
	final ConfirmDialog dialog;

	public FirstOpenConfirmListener(final commonPayDeal payDeal, final ConfirmDialog simpleDialog) {
		super();
		this.deal = payDeal;
		this.dialog = simpleDialog;
	}

	@Override
	public void onClick(View view) {
		LocalStorage.putValue("firstOpenQdBook", "no");
		deal.startContactPick();
		dialog.dismiss();
	}
}
