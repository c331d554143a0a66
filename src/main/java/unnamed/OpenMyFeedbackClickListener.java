/*
 * Opens MyFeedbackActivity from the feedback page with a custom enter and exit transition, and
 * hides the hot icon that FeedbackHandler shows when isRed is true.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelix.creditspace.FeedbackActivity;
import com.lanvelix.creditspace.MyFeedbackActivity;

/**
 * Listener for opening the My Feedback page.
 */
public class OpenMyFeedbackClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    public OpenMyFeedbackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MyFeedbackActivity.class));
        activity.overridePendingTransition(R.layout.zoominfromright,
                R.layout.zoomouttoleft);
        FeedbackActivity.getHotIcon(activity).setVisibility(View.GONE);
    }
}
