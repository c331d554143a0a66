package unnamed;

import android.view.View;

import com.lanvelix.MapTag.UITag.DkkjMyRight.SDkkjMyRightView;

public class MyRightTabClickListener implements View.OnClickListener {

    public MyRightTabClickListener(final SDkkjMyRightView rightView) {
        this.rightView = rightView;
    }

    @Override
    public void onClick(View view) {
        this.rightView.onTabSelected(view.getId());
        // onTabSelected runs for every id; ids not matched below go straight to loadData.
        switch(view.getId()) {
            case R.id.activity_tab:
                this.rightView.currentTab = 1;
                // updateTabState gets 2 for the list tab and 1 for the gallery tab.
                this.rightView.updateTabState(2);
                // A non-empty fallbackAccount or pendingAccount is dispatched instead of showing or
                // loading data.
                if (!StringUtils.isEmpty(rightView.fallbackAccount)) {
                    ActionDispatcher.dispatchSilently(rightView.fallbackAccount);
                    return;
                }

                // Existing data is shown without reloading only when the activity and card cache
                // ids are equal.
                if(rightView.itemContainer.getChildCount() > 0 && rightView.lastActivityAccount != null && rightView.lastActivityAccount.equals(rightView.lastCardAccount)) {
                    rightView.showEmptyOrTab(false);
                    return;
                }
                break;
            case R.id.card_tab:
                this.rightView.currentTab = 2;
                this.rightView.updateTabState(1);
                if (!StringUtils.isEmpty(rightView.pendingAccount)) {
                    ActionDispatcher.dispatchSilently(rightView.pendingAccount);
                    return;
                }

                if(rightView.galleryItems != null && rightView.lastCardAccount != null && rightView.lastCardAccount.equals(rightView.lastActivityAccount)) {
                    rightView.showEmptyOrTab(false);
                    return;
                }
                break;
        }

        rightView.loadData();
    }


    final SDkkjMyRightView rightView;
}
