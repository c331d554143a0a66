package unnamed;

import android.view.View;

import com.lanvelix.creditspace.MyFeedbackActivity;

/**
 * Finishes the activity without dismissing anything first.
 */
public class MyFeedbackBackClickListener implements View.OnClickListener {
	final MyFeedbackActivity activity;
	
    public MyFeedbackBackClickListener(MyFeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void onClick(View view) {
        activity.finish();
    }
}
