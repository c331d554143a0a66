package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import project.PreferencialAround.activity.DKStoreLocatePage;

/**
 * 导航按钮点击事件
 */
public class DrivingRouteClickListener implements OnClickListener {

    final DKStoreLocatePage page;

    public DrivingRouteClickListener(DKStoreLocatePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // Starts a driving route search to the store. The route callbacks dismiss
        // page.loadingDialog.
        DKStoreLocatePage.startDrivingRoute(page, page.storeLocation);
        page.showLoadingDialog(page, "正在加载...", true);
    }
}
