package unnamed;

import com.lanvelix.creditspace.MyFeedbackActivity;

/**
 * Load-more requests the current pageIndex, which the handler advances after each loaded page.
 */
public class MyFeedbackLoadMoreListener implements ActionCallback {
	final MyFeedbackActivity activity;
	
    public MyFeedbackLoadMoreListener(MyFeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void onAction() {
        AppLog.logInfo("feedback ", " btnLoad . onload more");
        MyFeedbackActivity.invokeLoadPage(activity, activity.pageIndex);
    }
}
