package unnamed;

import android.view.View;

import com.lanvelix.creditspace.MyFeedbackActivity;

/**
 * Dismisses the error dialog and clears the reference so it is not dismissed twice, then finishes
 * the activity.
 */
public class MyFeedbackCloseClickListener implements View.OnClickListener {
	final MyFeedbackActivity activity;
	
    public MyFeedbackCloseClickListener(MyFeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void onClick(View view) {
        if (MyFeedbackActivity.getDialog(activity) != null) {
            MyFeedbackActivity.getDialog(activity).dismiss();
            MyFeedbackActivity.setDialog(activity, null);
        }
        activity.finish();
    }
}
