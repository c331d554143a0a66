/*
 * Click handler that requests mode "0" for the adapter's selected card, or shows a toast when no
 * listener is set or the status is already "0".
 */
package unnamed;

import android.view.View;

class SignModeClickListener implements View.OnClickListener {
	final ConsumeModeCardAdapter adapter;

	SignModeClickListener(final ConsumeModeCardAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View v) {
		if (adapter.listener == null
				|| "0".equalsIgnoreCase(adapter.selectedItem.getStatus())) {
			ToastDialogUtil.showToastWithDuration(v.getContext(), "当前消费模式与所选的一致，无需修改", 1);
		} else {
			adapter.listener.changeConsumeMode(adapter.position,
					adapter.selectedItem.getCardNumber(), "0");
		}
		// Runs on both branches, so the dialog closes whether or not a change was sent.
		adapter.dialog.dismiss();
	}
}
