/*
 * Click handler that calls cancelPending on the rights view it was built with, whatever view it is
 * attached to.
 */
package unnamed;

import android.view.View;

import com.lanvelix.MapTag.UITag.DkkjMyRight.SDkkjMyRightView;

public class RightsCloseListener implements View.OnClickListener {
    final SDkkjMyRightView view;

    public RightsCloseListener(SDkkjMyRightView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.cancelPending();
    }
}
