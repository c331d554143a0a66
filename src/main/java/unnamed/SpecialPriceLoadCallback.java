package unnamed;

import android.view.View;

import project.MyAction.activity.DKSpecialPricePage;

/**
 * Switches the list between search mode and the saved normal listing.
 */
public class SpecialPriceLoadCallback implements SearchCallback {

    final DKSpecialPricePage page;

    public SpecialPriceLoadCallback(DKSpecialPricePage page) {
        super();
        this.page = page;
    }

    @Override
    public void onSearchStart() {
        // Search starts from page 1 with loading set, after the current state is reset.
        DKSpecialPricePage.callResetState(page);
        DKSpecialPricePage.setPageIndex(page, 1);
        DKSpecialPricePage.setLoading(page, true);
        DKSpecialPricePage.callRequestSearchGoods(page);
    }

    @Override
    public void onSearchResult(String dataString) {
        // 不执行任何动作
    }

    @Override
    public void onSearchReset() {
        // Reset restores the saved state and shows the pendingGoods snapshot taken on the first
        // non-empty load.
        DKSpecialPricePage.setLoading(page, false);
        DKSpecialPricePage.setPageIndex(page, 1);
        DKSpecialPricePage.callRestoreState(page);
        DKSpecialPricePage.getEmptyLayout(page).setVisibility(View.GONE);
        DKSpecialPricePage.getListView(page).setVisibility(View.VISIBLE);
        DKSpecialPricePage.getAdapter(page).setGoodsList(DKSpecialPricePage.getPendingGoods(page));
        DKSpecialPricePage.getAdapter(page).notifyDataSetChanged();
        DKSpecialPricePage.callUpdateLoadButton(page);
    }
}
