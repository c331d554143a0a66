/*
 * Dismisses the FeedbackActivity alert dialog when one exists and clears the activity's reference
 * to it, so a repeated click finds null and does nothing.
 */
package unnamed;

import android.view.View;

import com.lanvelix.creditspace.FeedbackActivity;

/**
 * Listener for dismissing the alert dialog popup.
 */
public class ClearPopupClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    public ClearPopupClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (FeedbackActivity.getAlertDialog(activity) != null) {
            FeedbackActivity.getAlertDialog(activity).dismiss();
            FeedbackActivity.setAlertDialog(activity, null);
        }
    }
}
