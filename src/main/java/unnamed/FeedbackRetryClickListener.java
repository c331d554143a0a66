package unnamed;

import android.view.View;

import com.lanvelix.creditspace.MyFeedbackActivity;

/**
 * Drops the error dialog and reloads the current pageIndex. The index only advances on success, so
 * the failed page is retried.
 */
public class FeedbackRetryClickListener implements View.OnClickListener {
	final MyFeedbackActivity activity;
	
    public FeedbackRetryClickListener(MyFeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void onClick(View view) {
        if (MyFeedbackActivity.getDialog(activity) != null) {
            MyFeedbackActivity.getDialog(activity).dismiss();
            MyFeedbackActivity.setDialog(activity, null);
        }
        MyFeedbackActivity.invokeShowLoading(activity, true);
        MyFeedbackActivity.invokeLoadPage(activity, activity.pageIndex);
    }
}
