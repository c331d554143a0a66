package unnamed;

import android.view.View;

import project.common.activity.DkkjBaseActivity;

public class BaseActivityLogoutClickListener implements View.OnClickListener {

	final DkkjBaseActivity activity;

	public BaseActivityLogoutClickListener(DkkjBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Closes the loading dialog, then dismisses the alert with a listener that returns to
		// login.
		activity.dismissLoadingDialog(activity.loadingDialog);
		if (activity.alertDialog != null) {
			activity.alertDialog.setOnDismissListener(new RelaunchLoginOnDismiss(this));
			activity.alertDialog.dismiss();
			activity.alertDialog = null;
		}
	}
}
