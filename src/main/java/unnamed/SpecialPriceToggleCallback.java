package unnamed;

import project.MyAction.activity.DKSpecialPricePage;

/**
 * While loading is set, a toggle runs the search, and otherwise it runs the normal load.
 */
public class SpecialPriceToggleCallback implements ActionCallback {
    final DKSpecialPricePage page;

    public SpecialPriceToggleCallback(DKSpecialPricePage page) {
        super();
        this.page = page;
    }

    @Override
    public void onAction() {
        if (DKSpecialPricePage.isLoading(page)) {
            DKSpecialPricePage.callRequestSearchGoods(page);
        } else {
            DKSpecialPricePage.callRequestGoods(page);
        }
    }
}
