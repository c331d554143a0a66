/*
 * Watches the contact field. Any edit hides the feedback error container, and each text change
 * shows the clear-contact button when the field holds text and hides it when the field is empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lanvelix.creditspace.FeedbackActivity;

/**
 * Text watcher for the optional contact info field.
 */
public class ContactWatcher implements TextWatcher {
    final FeedbackActivity activity;

    public ContactWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Hides the error after every edit so a stale submit error does not stay under changed
        // input.
        FeedbackActivity.getErrorContainer(activity).setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // Reads the field's current text rather than the s argument; for example, deleting the
        // last character gives length 0 and hides the button.
        if (FeedbackActivity.getContactEdit(activity).getText().toString().length() != 0) {
            FeedbackActivity.getClearContactButton(activity).setVisibility(View.VISIBLE);
            FeedbackActivity.getClearContactButton(activity).setFocusable(true);
        } else {
            FeedbackActivity.getClearContactButton(activity).setVisibility(View.GONE);
            FeedbackActivity.getClearContactButton(activity).setFocusable(true);
        }
    }
}
