/*
 * Retries a failed submit: hides the error container shown by FeedbackHandler and calls the
 * activity's submit routine again.
 */
package unnamed;

import android.view.View;

import com.lanvelix.creditspace.FeedbackActivity;

/**
 * Listener hiding the error and submitting the feedback again.
 */
public class ResetClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    public ResetClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FeedbackActivity.getErrorContainer(activity).setVisibility(View.GONE);
        FeedbackActivity.callSubmitFeedback(activity);
    }
}
