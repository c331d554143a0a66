package unnamed;

import android.widget.AbsListView;

import project.MyAction.activity.DKSpecialPricePage;

/**
 * Tells the adapter whether the list is flinging.
 */
public class ScrollStateListener implements AbsListView.OnScrollListener {

    final DKSpecialPricePage page;

    public ScrollStateListener(DKSpecialPricePage page) {
        super();
        this.page = page;
    }

    @Override
    public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                DKSpecialPricePage.getAdapter(page).setFlinging(false);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                DKSpecialPricePage.getAdapter(page).setFlinging(false);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                // Flinging is true only in the fling state. Idle and touch scroll both clear it.
                DKSpecialPricePage.getAdapter(page).setFlinging(true);
                break;
        }
        // The adapter is notified on every state change, so rows redraw once a fling stops.
        DKSpecialPricePage.getAdapter(page).notifyDataSetChanged();
    }
}
