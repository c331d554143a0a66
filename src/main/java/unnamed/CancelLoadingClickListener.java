package unnamed;

import android.view.View;

import project.common.activity.DkkjBaseActivity;

public class CancelLoadingClickListener implements View.OnClickListener {

	final DkkjBaseActivity activity;

	public CancelLoadingClickListener(DkkjBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Cancels the loading dialog and any pending requests.
		activity.loadingDialog.cancel();
		activity.cancelRequests();
	}

}
