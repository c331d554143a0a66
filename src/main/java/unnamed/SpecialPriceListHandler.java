package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import project.MyAction.activity.DKSpecialPricePage;

/**
 * Applies paged list results. 10 appends a page, and 11 replaces the list after a pull-down
 * refresh.
 */
public class SpecialPriceListHandler extends Handler {

    final DKSpecialPricePage page;

    public SpecialPriceListHandler(DKSpecialPricePage page) {
        super();
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                // ***************上滑加载*************************//
                case 10:
                    if (DKSpecialPricePage.getAdapter(page) != null) {
                        // 装载更多的数据
                        DKSpecialPricePage.getAdapter(page).items.addAll((ArrayList<GoodsInfo>) msg.obj);
                        DKSpecialPricePage.getAdapter(page).notifyDataSetChanged();
                    }
                    // Load-more is ended even when there is no adapter.
                    DKSpecialPricePage.getListView(page).finishLoadMore();

                    break;
                // ***********下拉刷新****************************//
                case 11:
                    if (DKSpecialPricePage.getAdapter(page) != null) {
                        // 刷新数据
                        DKSpecialPricePage.getAdapter(page).items = (ArrayList<GoodsInfo>) msg.obj;
                        DKSpecialPricePage.getAdapter(page).notifyDataSetChanged();
                    }
                    // The refresh is ended even when there is no adapter.
                    DKSpecialPricePage.getListView(page).finishRefresh();
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppLog.logDebug("DKSpecialPrice", "mHandler_handlerMessage");
        }
    }
}
