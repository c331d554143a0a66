/*
 * Starts a walking route search to the store location and shows a loading dialog. The walking
 * result callback in RouteSearchListener dismisses page.loadingDialog.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import project.PreferencialAround.activity.DKStoreLocatePage;

public class WalkingSearchClickListener implements OnClickListener {

    final DKStoreLocatePage page;

    public WalkingSearchClickListener(DKStoreLocatePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        DKStoreLocatePage.startWalkingRoute(page, page.storeLocation);
        page.showLoadingDialog(page, "正在加载...", true);
    }
}
