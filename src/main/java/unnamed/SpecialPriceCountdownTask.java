package unnamed;

import project.MyAction.activity.DKSpecialPricePage;

/**
 * Advances all item countdowns once per second.
 */
public class SpecialPriceCountdownTask implements Runnable {

    final DKSpecialPricePage page;

    public SpecialPriceCountdownTask(DKSpecialPricePage page) {
        super();
        this.page = page;
    }

    @Override
    public void run() {
        // 倒计时的具体逻辑
        if (!page.loadScheduled) {
        }
        for (int i = 0; i < page.itemViews.size(); i++) {
            if (page.itemViews.get(i) != null) {
                if (!page.itemViews.get(i).ended) {
                    page.itemViews.get(i).tick();
                } else {
                    // An ended slot is set to null rather than removed, so indexes stay aligned
                    // with itemIds. A null slot is skipped later, so itemCount drops once per
                    // item.
                    page.itemIds.set(i, "2");
                    page.itemViews.set(i, null);
                    page.itemCount--;
                }
            }
        }
        // Stops rescheduling when no live countdown is left.
        if (page.itemCount > 0) {
            // 刷新倒计时
            DKSpecialPricePage.getUiHandler(page).postDelayed(this, 1000);
        }
        DKSpecialPricePage.getAdapter(page).notifyDataSetChanged();
    }
}
