/*
 * Applies the results of shop list requests, dropping any message that arrives once the page is
 * finishing. For what 0, the map's "datalist" goes into the display list, "typemap" refreshes type
 * names and codes, "update_time" is saved to preferences and "count" sets the total pages. The
 * load button is then refreshed and the loading dialog dismissed. What 1 shows a network failure
 * toast and disables the load button.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import project.PreferencialAround.activity.DKPreferencialPage;

public class PreferencialHandler extends Handler {
	final DKPreferencialPage page;
	
	public PreferencialHandler(DKPreferencialPage page) {
		this.page = page;
	}
	
	@Override
	public void handleMessage(Message m) {
		if (this == null) {
			AppLog.logError("handler-info", "handler is null, return ");
			return;
		} else if (page.isFinishing()) {
			AppLog.logError("handler-info", "activiy is finishing, return ");
			return;
		}
		switch (m.what) {
		case 0:
			HashMap<String, Object> shoplist = (HashMap<String, Object>) m.obj;
			if (shoplist != null) {
				DKPreferencialPage.setLoadedItems(page, (ArrayList<MerchantInfo>) shoplist
						.get("datalist"));
				if (DKPreferencialPage.getLoadedItems(page) != null
						&& DKPreferencialPage.getLoadedItems(page).size() > 0) {
					// When end-reached is false, as search and picker set it for a fresh request,
					// the list is replaced; RefreshListener sets it to true so new items are
					// appended.
					if (!DKPreferencialPage.isEndReached(page)) {
						DKPreferencialPage.getDisplayItems(page).clear();
					}
					DKPreferencialPage.setCurrentPage(page,
							DKPreferencialPage.getRequestPageIndex(page));
					DKPreferencialPage.getDisplayItems(page).addAll(
							DKPreferencialPage.getLoadedItems(page));
					// The current page ends one past the page just loaded; for example, loading
					// page 1 leaves it at 2, which is the page RefreshListener requests next.
					DKPreferencialPage.incrementCurrentPage(page);
				} else {
					// An empty first page clears the list, while an empty later page keeps what is
					// already shown.
					if (DKPreferencialPage.getRequestPageIndex(page) == 1) {
						DKPreferencialPage.getDisplayItems(page).clear();
						DKPreferencialPage.setCurrentPage(page,
								DKPreferencialPage.getRequestPageIndex(page));
					}
				}
				DKPreferencialPage.getAdapter(page).setData(
						DKPreferencialPage.getDisplayItems(page), DKPreferencialPage.getSearchKeyword(page));
				DKPreferencialPage.getAdapter(page).notifyDataSetChanged();
				
				if(shoplist.get("typemap")!=null){
					HashMap<String,Object> typemap=(HashMap<String,Object>)shoplist.get("typemap");
					DKPreferencialPage.setTypeList(page, (ArrayList<String>) typemap.get("type") );
					DKPreferencialPage.setAreaNames(page, (ArrayList<String>) typemap.get("code") );
				}
				
				if(!StringUtils.isBlank((String)shoplist.get("update_time"))){
					DKPreferencialPage.getCityPrefs(page).edit().putString("update_time", (String)shoplist.get("update_time")).commit();
				}
				
				if(shoplist.get("count")!=null){
					DKPreferencialPage.setTotalPages(page, Integer.parseInt(shoplist.get("count").toString()));
					AppLog.logError("pageCount_1",
							"************* pageCount_1  = "
									+ DKPreferencialPage.getTotalPages(page));
				}
				// 保存当前列表，供搜索重置时恢复
				if(!DKPreferencialPage.isLoadingMore(page)){
					DKPreferencialPage.getMoreItems(page).clear();
					DKPreferencialPage.getMoreItems(page).addAll(
							DKPreferencialPage.getDisplayItems(page));
					DKPreferencialPage.setPendingPage(page, DKPreferencialPage.getCurrentPage(page));
					DKPreferencialPage.setTotalCount(page,DKPreferencialPage.getTotalPages(page));
				}
			}
			DKPreferencialPage.updateLoadButton(page);
			page.dismissLoadingDialog(page.loadingDialog);
			break;
		case 1:
			Toast.makeText(page.getApplicationContext(), "网络连接失败",
					Toast.LENGTH_SHORT).show();
			DKPreferencialPage.getLoadButton(page).setEnabled(false);
			DKPreferencialPage.updateLoadButton(page);
			break;
		default:
			break;
		}
	}
}
