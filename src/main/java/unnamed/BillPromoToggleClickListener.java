package unnamed;

import android.view.View;

/**
 * 切换按钮点击监听器
 * <p/>
 * 轮询运行时：暂停轮询→唤醒→反转needsRefresh→标记tagDirty和requesting→
 * 重置分页→清空列表→调用startBillLoad(false)
 */
class BillPromoToggleClickListener implements View.OnClickListener {
    final BillPageView owner;

    BillPromoToggleClickListener(BillPageView owner) {
        this.owner = owner;
    }

    @Override
    public synchronized void onClick(View view) {
        // Clicks are ignored unless polling is running.
        if (!PollingController.getInstance().isRunning())
            return;
        PollingController.getInstance().setIdle();
        PollingController.getInstance().wake();
        owner.needsRefresh = !owner.needsRefresh;
        owner.tagDirty = true;
        owner.requesting = true;
        // Paging restarts at page 1 and the old rows are removed, so startBillLoad(false)
        // refills an empty list.
        owner.currentPage = 1;
        owner.subPageIndex = 1;
        owner.billListLayout.removeAllViews();
        owner.startBillLoad(false);
    }
}
