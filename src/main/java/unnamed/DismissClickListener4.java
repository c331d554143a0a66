package unnamed;

import android.view.View;

import project.common.activity.DkkjBaseActivity;

public class DismissClickListener4 implements View.OnClickListener {

	final DkkjBaseActivity activity;

	public DismissClickListener4(DkkjBaseActivity activity) {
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
