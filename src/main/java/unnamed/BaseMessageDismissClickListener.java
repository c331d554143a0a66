package unnamed;

import android.view.View;

import project.common.activity.DkkjBaseActivity;

public class BaseMessageDismissClickListener implements View.OnClickListener {

	final DkkjBaseActivity activity;

	public BaseMessageDismissClickListener(DkkjBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Dismisses the alert and clears the field; the activity stays open.
		if (activity.alertDialog != null) {
			activity.alertDialog.dismiss();
			activity.alertDialog = null;
		}
	}

}
