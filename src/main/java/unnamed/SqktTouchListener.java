/*
 * Touch listener for sqkt_first_view that calls onScreenChanged(8) on the hosting DkkjBaseActivity
 * when a touch ends, but only if the view's context is one.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import project.common.activity.DkkjBaseActivity;
import project.wyjq.view.sqkt_first_view;

public class SqktTouchListener implements View.OnTouchListener {
    final sqkt_first_view view;

    public SqktTouchListener(sqkt_first_view view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && this.view.getContext() instanceof DkkjBaseActivity) {
            ((DkkjBaseActivity) this.view.getContext()).onScreenChanged(8);
        }

        // Returns false so the view still receives and handles the touch.
        return false;
    }
}
