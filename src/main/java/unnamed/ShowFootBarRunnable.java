package unnamed;

import project.wyjq.activity.SjjApplyOpenPage;

/**
 * Posted task that asks the apply page to switch to screen 0.
 */
public class ShowFootBarRunnable implements Runnable {
    final SjjApplyOpenPage page;

    public ShowFootBarRunnable(SjjApplyOpenPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.onScreenChanged(0);
    }
}
