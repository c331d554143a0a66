package unnamed;

import project.MyAction.activity.DKSpecialPricePage;

/**
 * Marks the item's status as "2" and lets the view update itself.
 */
public class SpecialPriceSaleEndCallback implements CountdownEndCallback {

    final DKSpecialPricePage page;
    final CountdownModel view;
    final GoodsInfo item;

    public SpecialPriceSaleEndCallback(DKSpecialPricePage page, CountdownModel view, GoodsInfo item) {
        super();
        this.page = page;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onDeselected() {
        // itemIds and itemViews are parallel lists. The view must still be present, because the
        // countdown task nulls ended slots and indexOf would then give -1.
        page.itemIds.set(page.itemViews.indexOf(view), "2");
        view.handleStatus(page.itemIds.get(page.itemViews.indexOf(view)), item.remainStartTime, item.remainEndTime);
        DKSpecialPricePage.getAdapter(page).notifyDataSetChanged();
    }
}
