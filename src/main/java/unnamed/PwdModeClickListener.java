/*
 * Click handler that requests mode "1" for the adapter's selected card through its listener,
 * unless no listener is set or the card's status already equals "1", ignoring case.
 */
package unnamed;

import android.view.View;

class PwdModeClickListener implements View.OnClickListener {
	final ConsumeModeCardAdapter adapter;

	PwdModeClickListener(final ConsumeModeCardAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View v) {
		if (adapter.listener == null
				|| "1".equalsIgnoreCase(adapter.selectedItem.getStatus())) {
			ToastDialogUtil.showToastWithDuration(v.getContext(), "当前消费模式与所选的一致，无需修改", 1);
		} else {
			adapter.listener.changeConsumeMode(adapter.position,
					adapter.selectedItem.getCardNumber(), "1");
		}
		// Runs on both branches, so the dialog closes even when no change is sent.
		adapter.dialog.dismiss();
	}
}
