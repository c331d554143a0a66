/*
 * Keeps the feedback form in step with the feedback field. Each change hides the error container,
 * updates the remaining-count label, and enables the submit button, with a matching text color,
 * only when the field is non-empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lanvelix.creditspace.FeedbackActivity;

/**
 * Text watcher updating the remaining character counter of the feedback field.
 */
public class FeedbackCounterWatcher implements TextWatcher {
    final FeedbackActivity activity;

    public FeedbackCounterWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        FeedbackActivity.getErrorContainer(activity).setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        int length = FeedbackActivity.getFeedbackEdit(activity).getText().toString().length();
        // The label shows 200 minus the current length; for example, 37 characters gives "163 字".
        FeedbackActivity.getLabelText(activity).setText(
                (200 - length) + " 字");
        FeedbackActivity.getSubmitButton(activity).setEnabled(length > 0);
        // SubmitButtonTouchListener restores these same two colors on release, so both places must
        // change together.
        FeedbackActivity.getSubmitButton(activity).setTextColor(
                length > 0 ? -13421773 : -7829368);
    }
}
