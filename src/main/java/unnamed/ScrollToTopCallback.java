package unnamed;

import project.MyAction.activity.DKSpecialPricePage;

/**
 * Returns the list to the first row.
 */
public class ScrollToTopCallback implements ScrollCallback {
    final DKSpecialPricePage page;

    public ScrollToTopCallback(DKSpecialPricePage page) {
        super();
        this.page = page;
    }

    @Override
    public void onLoadMoreComplete() {
        DKSpecialPricePage.getListView(page).smoothScrollToPosition(0);
        // setSelection puts row 0 in place at once, whatever happens to the smooth scroll.
        DKSpecialPricePage.getListView(page).setSelection(0);
    }
}
