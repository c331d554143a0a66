/*
 * Touch listener that returns false for every event, so the view handles touches as usual; the
 * stored right view goes unread.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lanvelix.MapTag.UITag.DkkjMyRight.SDkkjMyRightView;

public class NoOpTouchListener implements View.OnTouchListener {

    public NoOpTouchListener(final SDkkjMyRightView rightView) {
        this.rightView = rightView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    final SDkkjMyRightView rightView;
}
