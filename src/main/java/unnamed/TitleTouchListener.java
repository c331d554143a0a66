/*
 * Gives press feedback on the info-query title inside the right view: the title changes color on
 * press and returns to gray on release, cancel or an outside touch.
 */
package unnamed;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvelix.MapTag.UITag.DkkjMyRight.SDkkjMyRightView;

public class TitleTouchListener implements View.OnTouchListener {

    public TitleTouchListener(final SDkkjMyRightView rightView) {
        this.rightView = rightView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ((TextView) this.rightView.findViewById(R.id.my_right_dkkj_info_query_title)).setTextColor(0xFF0078B6);
                break;
            // Values 1 and 3 are ACTION_UP and ACTION_CANCEL.
            case 1:
            case 3:
            case MotionEvent.ACTION_OUTSIDE:
                ((TextView) this.rightView.findViewById(R.id.my_right_dkkj_info_query_title)).setTextColor(Color.GRAY);
                break;
        }
        // Returning false keeps the event unconsumed, so other handling on the view continues.
        return false;
    }

    final SDkkjMyRightView rightView;
}
