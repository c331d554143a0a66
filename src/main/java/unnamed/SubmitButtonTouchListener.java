/*
 * Sets the submit button's pressed-state text color by hand. On press it sets one color; on
 * release, cancel or outside it restores the color FeedbackCounterWatcher uses, chosen by whether
 * the feedback field has text.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lanvelix.creditspace.FeedbackActivity;

/**
 * Touch listener for changing submit button color on press/release.
 */
public class SubmitButtonTouchListener implements View.OnTouchListener {
    final FeedbackActivity activity;

    public SubmitButtonTouchListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Action values follow MotionEvent: 0 is ACTION_DOWN, 1 ACTION_UP, 3 ACTION_CANCEL and
            // 4 ACTION_OUTSIDE.
            case 0:
                FeedbackActivity.getSubmitButton(activity).setTextColor(-16746314);
                break;

            case 1:
            case 3:
            case 4:
                int length = FeedbackActivity.getFeedbackEdit(activity).getText()
                        .toString().length();
                FeedbackActivity.getSubmitButton(activity).setTextColor(
                        length > 0 ? -13421773 : -7829368);
                break;
        }
        // Returning false leaves the event unconsumed so the button's click handling still runs.
        return false;
    }
}
