/*
 * Runnable that resets the page's tab bar background to bottom_fenqi, then calls
 * onScreenChanged(0) on the page.
 */
package unnamed;

import project.wyjq.activity.WYJQSjjPage;

public class BackgroundReloadTask implements Runnable {
    final WYJQSjjPage page;

    public BackgroundReloadTask(WYJQSjjPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.tabBar.setBackgroundResource(R.drawable.bottom_fenqi);
        page.onScreenChanged(0);
    }
}
