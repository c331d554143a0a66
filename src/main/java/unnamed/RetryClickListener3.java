package unnamed;

import android.view.View;

import project.common.activity.DkkjBaseActivity;

public class RetryClickListener3 implements View.OnClickListener {

	final DkkjBaseActivity activity;

	public RetryClickListener3(DkkjBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Cancels the loading dialog and any pending requests.
		activity.loadingDialog.cancel();
		activity.cancelRequests();
	}

}
