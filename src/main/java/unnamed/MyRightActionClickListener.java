package unnamed;

import android.view.View;

import com.lanvelix.MapTag.UITag.DkkjMyRight.SDkkjMyRightView;

public class MyRightActionClickListener implements View.OnClickListener {
    final SDkkjMyRightView view;

    public MyRightActionClickListener(SDkkjMyRightView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when getLoginAccount returns null; otherwise its value is dispatched as
        // an action.
        if (SDkkjMyRightView.getLoginAccount(view) != null) {
            ActionDispatcher.dispatchSilently(SDkkjMyRightView.getLoginAccount(view));
        }
    }
}
