package unnamed;

import android.view.View;

class ConsumeModeCancelClickListener implements View.OnClickListener {
	final ConsumeModeCardAdapter adapter;

	ConsumeModeCancelClickListener(final ConsumeModeCardAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View v) {
		// Dismissing triggers ConsumeModeDialogDismissListener, which clears the showing flag.
		adapter.dialog.dismiss();
	}
}
