/*
 * On the keyboard's Done action, calls showKeyboard and recalculates interest on sqkt_first_view.
 * Inside a DkkjBaseActivity it then calls onScreenChanged(0) and posts a DelayedActivityTask 150
 * ms later.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import project.common.activity.DkkjBaseActivity;
import project.wyjq.view.sqkt_first_view;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final sqkt_first_view view;

    public SearchEditorActionListener(sqkt_first_view view) {
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_DONE) {
            view.showKeyboard();
            view.calculateInterest();

            if (view.getContext() instanceof DkkjBaseActivity) {
                ((DkkjBaseActivity) view.getContext()).onScreenChanged(0);
                ((DkkjBaseActivity) view.getContext()).handler.postDelayed(new DelayedActivityTask(this), 150);
            }

            // Returns true only for Done, so other editor actions keep their default handling.
            return true;
        }

        return false;
    }
}
