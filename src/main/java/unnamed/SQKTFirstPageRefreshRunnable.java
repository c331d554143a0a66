/*
 * Runnable that, when run, calls the page's onScreenChanged with index 0.
 */
package unnamed;

import project.wyjq.activity.SQKTFirstPage;

public class SQKTFirstPageRefreshRunnable  implements Runnable{
    final SQKTFirstPage page;

    public SQKTFirstPageRefreshRunnable (SQKTFirstPage page){
        this.page = page;
    }

    @Override
    public void run() {
        page.onScreenChanged(0);
    }
}
