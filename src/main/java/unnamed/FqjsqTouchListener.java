/*
 * Touch listener for fqjsq_view that calls onScreenChanged(8) on the hosting DkkjBaseActivity when
 * a touch ends, and only when the view's context is such an activity.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import project.common.activity.DkkjBaseActivity;
import project.wyjq.view.fqjsq_view;

public class FqjsqTouchListener implements View.OnTouchListener {
    final fqjsq_view view;

    public FqjsqTouchListener(fqjsq_view view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && this.view.getContext() instanceof DkkjBaseActivity) {
            (( DkkjBaseActivity) this.view.getContext()).onScreenChanged(8);
        }

        // Returns false so the touched view still handles the event itself.
        return false;
    }
}
