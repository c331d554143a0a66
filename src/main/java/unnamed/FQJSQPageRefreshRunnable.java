/*
 * Runnable that, when run, calls the page's onScreenChanged with index 0.
 */
package unnamed;

import project.wyjq.activity.FQJSQPage;

public class FQJSQPageRefreshRunnable  implements Runnable {
    final FQJSQPage page;

    public FQJSQPageRefreshRunnable(FQJSQPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.onScreenChanged(0);
        return;
    }
}
