package unnamed;

import project.wyjq.activity.SjjApplyOpenPage;

/**
 * Posted task that asks the apply page to switch to screen 0.
 */
public class ReloadRunnable2 implements Runnable {
    final SjjApplyOpenPage page;

    public ReloadRunnable2(SjjApplyOpenPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.onScreenChanged(0);
    }
}
