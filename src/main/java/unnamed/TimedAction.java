/*
 * Action callback bound to a BillPageView. Its behaviour depends on the owner's detailShown flag
 * when the callback fires.
 */
package unnamed;

/**
 * 定时回调
 * <p/>
 * detailShown为true时：若轮询运行，暂停轮询→唤醒→清除requesting→调用startBillLoad(true)；
 * 否则延迟300ms后将页面平滑滚动至顶部。
 */
class TimedAction implements ActionCallback {
    final BillPageView owner;

    TimedAction(BillPageView owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        // When the detail is shown but polling is not running, nothing happens.
        if (owner.detailShown) {
            if (PollingController.getInstance().isRunning()) {
                PollingController.getInstance().setIdle();
                PollingController.getInstance().wake();
                // requesting is reset before startBillLoad(true) runs, so the load begins with the
                // flag cleared.
                owner.requesting = false;
                owner.startBillLoad(true);
            }
        } else {
            owner.getUiHandler().postDelayed(new SmoothScrollRunnable(this), 300);
        }
    }
}
