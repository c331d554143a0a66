/*
 * Runnable that calls onScreenChanged(0) on the page and does nothing else.
 */
package unnamed;

import project.wyjq.activity.WYJQSjjPage;

public class ReloadTask implements Runnable {
    final WYJQSjjPage page;

    public ReloadTask(WYJQSjjPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.onScreenChanged(0);
    }
}
