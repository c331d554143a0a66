/*
 * Touch listener that tints the right view's action button while it is pressed and sets it to dark
 * gray when the gesture ends.
 */
package unnamed;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.lanvelix.MapTag.UITag.DkkjMyRight.SDkkjMyRightView;

public class MyRightTouchListener implements View.OnTouchListener {

    public MyRightTouchListener(final SDkkjMyRightView rightView) {
        this.rightView = rightView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            rightView.actionButton.setTextColor(0xFF0078B6);
            break;
        // Values 1 and 3 are ACTION_UP and ACTION_CANCEL.
        case 1:
        case 3:
        case MotionEvent.ACTION_OUTSIDE:
            rightView.actionButton.setTextColor(Color.DKGRAY);
            break;
        }

        // Returning false leaves the event unconsumed, so click handling on the view still runs.
        return false;
    }


    final SDkkjMyRightView rightView;
}
