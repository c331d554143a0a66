/*
 * Runnable that sets the page's tab bar background to bottom_fenqi and then calls
 * onScreenChanged(0), the same steps as BackgroundReloadTask.
 */
package unnamed;

import project.wyjq.activity.WYJQSjjPage;

public class ResetBackgroundReloadTask implements Runnable {
    final WYJQSjjPage page;

    public ResetBackgroundReloadTask(WYJQSjjPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.tabBar.setBackgroundResource(R.drawable.bottom_fenqi);
        page.onScreenChanged(0);
    }
}
