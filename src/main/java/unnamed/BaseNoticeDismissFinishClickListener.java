package unnamed;

import android.view.View;

import project.common.activity.DkkjBaseActivity;

public class BaseNoticeDismissFinishClickListener implements View.OnClickListener {

	final DkkjBaseActivity activity;

	public BaseNoticeDismissFinishClickListener(DkkjBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.alertDialog != null) {
			// The listener is attached before dismiss, so the activity finishes once the dialog is
			// gone.
			activity.alertDialog.setOnDismissListener(new DialogFinishListener(this));
			activity.alertDialog.dismiss();
			activity.alertDialog = null;
		}
	}

}
