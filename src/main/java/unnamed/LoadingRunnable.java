/*
 * Runnable that puts the right view into its empty-or-tab state, then starts a rights fetch with a
 * loading message.
 */
package unnamed;

import com.lanvelix.MapTag.UITag.DkkjMyRight.SDkkjMyRightView;

public class LoadingRunnable implements Runnable {

    public LoadingRunnable(final SDkkjMyRightView rightView) {
        this.rightView = rightView;
    }

    @Override
    public void run() {
        rightView.showEmptyOrTab(true);
        rightView.fetchRights("加载中......", true);
    }

    final SDkkjMyRightView rightView;
}
