package unnamed;

import android.view.View;

import project.common.activity.DkkjBaseActivity;

public class BaseErrorDismissFinishClickListener implements View.OnClickListener {

	final DkkjBaseActivity activity;

	public BaseErrorDismissFinishClickListener(DkkjBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.alertDialog != null) {
			// The listener is set before dismiss so the activity finishes once the dialog closes.
			// Clearing the field stops a second dismiss.
			activity.alertDialog.setOnDismissListener(new DialogExitListener(this));
			activity.alertDialog.dismiss();
			activity.alertDialog = null;
		}

	}

}
