/*
 * Scrolls the scroll view of the TimedAction's owner back to position 0,0.
 */
package unnamed;

/**
 * 平滑滚动Runnable - 将页面平滑滚动至顶部
 */
class SmoothScrollRunnable implements Runnable {
    final TimedAction owner;

    SmoothScrollRunnable(TimedAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.scrollView.smoothScrollTo(0, 0);
    }
}
