package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import project.MyAction.activity.DKSpecialPricePage;

/**
 * Handles list load results. what == 0 carries the data map, 1 only refreshes the load button, 3
 * hides the header and 4 shows it.
 */
public class SpecialPriceDataHandler extends Handler {

    final DKSpecialPricePage page;

    public SpecialPriceDataHandler(DKSpecialPricePage page) {
        super();
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                // ***************加载数据的处理***************//
                case 0:
                    // The empty layout is hidden first and shown again below only if no goods
                    // remain.
                    DKSpecialPricePage.getEmptyLayout(page).setVisibility(View.GONE);
                    HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                    // A null map does nothing here apart from the finally block.
                    if (map != null) {
                        boolean success = (Boolean) map.get("result");
                        if (success) {
                            // 获取数据
                            DKSpecialPricePage.setCachedGoods(page, (ArrayList<GoodsInfo>) map.get("datalist"));
                            DKSpecialPricePage.setActType(page, (String) MapUtil.getValueOrDefault(map, "actType", ""));
                            DKSpecialPricePage.setActName(page, (String) MapUtil.getValueOrDefault(map, "actName", ""));

                            // 装载具体数据到控件上
                            if (DKSpecialPricePage.getCachedGoods(page) != null
                                    && DKSpecialPricePage.getCachedGoods(page).size() > 0) {
                                // Each new item is registered with the page before the goods list
                                // grows.
                                for (int i = 0; i < DKSpecialPricePage.getCachedGoods(page).size(); i++) {
                                    page.addGoodsItem((GoodsInfo) DKSpecialPricePage.getCachedGoods(page).get(i));
                                }
                                DKSpecialPricePage.getGoods(page).addAll(DKSpecialPricePage.getCachedGoods(page));
                                // The snapshots below are taken once, from the first non-empty
                                // load. onSearchReset restores the normal listing from them.
                                if (DKSpecialPricePage.getPendingGoods(page) == null) {
                                    DKSpecialPricePage.setPendingGoods(page, new ArrayList<GoodsInfo>(DKSpecialPricePage.getGoods(page)));
                                }
                                if (page.cachedItemViews == null) {
                                    page.cachedItemViews = new ArrayList<CountdownModel>(page.itemViews);
                                }
                                if (page.cachedItemIds == null) {
                                    page.cachedItemIds = new ArrayList<String>(page.itemIds);
                                }
                                if (page.cachedItemCount == 0) {
                                    page.cachedItemCount = page.itemCount;
                                }
                                DKSpecialPricePage.getAdapter(page).setGoodsList(DKSpecialPricePage.getGoods(page));
                                DKSpecialPricePage.getAdapter(page).notifyDataSetChanged();
                                // The page index advances only after a non-empty page.
                                DKSpecialPricePage.incrementPageIndex(page);
                                DKSpecialPricePage.getListView(page).setVisibility(View.VISIBLE);
                            } else {
                                // 没有商品
                                DKSpecialPricePage.getAdapter(page).setGoodsList(DKSpecialPricePage.getGoods(page));
                                DKSpecialPricePage.getAdapter(page).notifyDataSetChanged();
                            }
                            // 获取数据的页码
                            if (map.get("count") != null) {
                                // A non-numeric "count" throws here, and the exception is caught
                                // and printed below.
                                int pc = Integer.parseInt(map.get("count").toString());
                                DKSpecialPricePage.setPageCount(page, pc);
                                AppLog.logVerbose(getClass().getName(), "pageCount_1=" + DKSpecialPricePage.getPageCount(page));
                            }
                            DKSpecialPricePage.callUpdateLoadButton(page);
                            // 如果数据为空，则显示缺省页面
                            if (DKSpecialPricePage.getGoods(page) == null || DKSpecialPricePage.getGoods(page).size() == 0) {
                                DKSpecialPricePage.getListView(page).setVisibility(View.GONE);
                                DKSpecialPricePage.getEmptyLayout(page).setVisibility(View.VISIBLE);
                            }
                            // Paging values are cached only outside search mode and only while
                            // they are still 1.
                            if (page.cachedPageCount == 1) {
                                if (!DKSpecialPricePage.isLoading(page)) {
                                    page.cachedPageCount = DKSpecialPricePage.getPageCount(page);
                                }
                            }
                            if (page.cachedPageIndex == 1) {
                                if (!DKSpecialPricePage.isLoading(page)) {
                                    page.cachedPageIndex = DKSpecialPricePage
                                            .getPageIndex(page);
                                }
                            }
                        } else {
                            // On false, "desc" is shown as the error.
                            String errorMsg = (String) map.get("desc");
                            page.showMessageDialog(errorMsg, "确定");
                        }
                    }
                    break;
                case 1:
                    DKSpecialPricePage.callUpdateLoadButton(page);
                    break;
                case 3:
                    if (page.headLayout != null) {
                        page.headLayout.setLayoutVisibility(View.GONE);
                    }
                    page.dismissLoadingDialog(page.loadingDialog);
                    break;
                case 4:
                    if (page.headLayout != null) {
                        page.headLayout.setLayoutVisibility(View.VISIBLE);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs for every message and after any exception. It closes the loading dialog,
            // triggers the next load and ends the load-more state.
            page.dismissLoadingDialog(page.loadingDialog);
            DKSpecialPricePage.callScheduleLoad(page);
            DKSpecialPricePage.getListView(page).finishLoadMore();
        }
    }
}
