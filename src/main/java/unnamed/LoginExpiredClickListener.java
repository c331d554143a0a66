package unnamed;

import android.view.View;

import project.common.activity.DkkjBaseNewActivity;

public class LoginExpiredClickListener implements View.OnClickListener {

	final DkkjBaseNewActivity activity;

	public LoginExpiredClickListener(final DkkjBaseNewActivity activity) {

		this.activity = activity;
	}

	/**
	 * The loading dialog goes away even with no dialog open. Logout proceeds only through the
	 * dialog's dismissal listener.
	 */
	@Override
	public void onClick(final View v) {
		activity.dismissLoadingDialog(activity.loadingDialog);
		if (activity.dialog != null) {
			activity.dialog
					.setOnDismissListener(new LogoutDismissListener(this));
			activity.dialog.dismiss();
			activity.dialog = null;
		}
	}
}
