/*
 * Checks the owner's horizontal scroll position through owner.pendingState, the reading stored by
 * the previous step. ScrollTouchListener seeds that reading when the finger lifts.
 */
package unnamed;

/**
 * 滚动停止检测Runnable - 判断卡片列表是否已停止滚动
 * <p/>
 * 比较上次记录的scrollX位置与当前scrollX位置，若无变化则认为已停止；
 * 若有变化则记录当前位置，并延迟300ms后再次检测。
 */
class ScrollStopChecker implements Runnable {
    final BillPageView owner;

    ScrollStopChecker(BillPageView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int scrollX = owner.tagScrollView.getScrollX();
        // 判断是否滚动停止
        if (owner.pendingState == scrollX) {
            AppLog.logInfo("scroll", "scroll  stoped !!!!");
        } else {
            // 否则记录当前滚动位置，延迟300ms后重新检测
            owner.pendingState = owner.tagScrollView.getScrollX();
            owner.getUiHandler().postDelayed(owner.refreshTask, 300);
        }
    }
}
