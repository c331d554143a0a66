package unnamed;

import android.view.View;

import com.lanvelix.creditspace.MyFeedbackActivity;

/**
 * Finishes the activity without dismissing anything first.
 */
public class FinishClickListener3 implements View.OnClickListener {
	final MyFeedbackActivity activity;
	
    public FinishClickListener3(MyFeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void onClick(View view) {
        activity.finish();
    }
}
