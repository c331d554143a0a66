package unnamed;

import android.view.View;

import com.lanvelix.creditspace.FeedbackActivity;

/**
 * Listener for clearing the contact input text field.
 */
public class ClearFeedbackContactClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    public ClearFeedbackContactClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Setting empty text fires ContactWatcher, which then hides the clear button.
        FeedbackActivity.getContactEdit(activity).setText("");
    }
}
