package unnamed;

import project.MyAction.activity.DKSpecialPricePage;

/**
 * Marks the item's status as "1" and lets the view update itself.
 */
public class SpecialPriceSaleStartCallback implements CountdownStartCallback {

    final DKSpecialPricePage page;
    final CountdownModel view;
    final GoodsInfo item;

    public SpecialPriceSaleStartCallback(DKSpecialPricePage page, CountdownModel view, GoodsInfo item) {
        super();
        this.page = page;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onSelected() {
        // itemIds and itemViews are parallel lists. The view must still be present, because the
        // countdown task nulls ended slots and indexOf would then give -1.
        page.itemIds.set(page.itemViews.indexOf(view), "1");
        view.handleStatus(page.itemIds.get(page.itemViews.indexOf(view)), item.remainStartTime, item.remainEndTime);
        DKSpecialPricePage.getAdapter(page).notifyDataSetChanged();
    }
}
