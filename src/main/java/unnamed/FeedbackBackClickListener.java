package unnamed;

import android.view.View;

import com.lanvelix.creditspace.FeedbackActivity;

/**
 * Listener for finishing the activity via back button.
 */
public class FeedbackBackClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    public FeedbackBackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes only this activity. Unlike the client's exit, no session flag is set.
        activity.finish();
    }
}
