/*
 * Handles replies and state messages for the order list page, which pages through two tabs of
 * orders. Message 0 carries one page of results, which is appended to the current tab's list
 * before the adapter is redrawn. Message 1 only updates the footer, message 3 hides the head
 * layout and message 4 shows it. Every case except 4 closes the loading dialog. Messages that
 * arrive after the page starts finishing are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import project.MyAction.activity.DKOrderPage;

public class OrderListHandler extends Handler {
	final DKOrderPage page;
	public OrderListHandler(DKOrderPage page) {
		super();
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		if (this==null){
			AppLog.logError("handler-info", "handler is null, return ");
			return;
		}
		if(page.isFinishing()){
			AppLog.logError("handler-info", "activiy is finishing, return ");
			return;
		}
		switch (msg.what) {
		case 0: {

			HashMap<String, Object> resultMap = (HashMap<String, Object>) msg.obj;
			if (resultMap != null && resultMap.size() > 0) {
				if (((Boolean) resultMap.get("result")).booleanValue()) {
					// Tab 1 is the processing list and tab 2 the completed list. A reply for any
					// other tab is ignored, but the loading dialog still closes.
					if (DKOrderPage.getCurrentTab(page) == 1) {
						DKOrderPage.setOrderList(page,(ArrayList<OrderItem>) resultMap.get("datalist"));
						// The page counter advances only when the reply had entries, so an empty
						// reply leaves it where it was.
						if (DKOrderPage.getOrderList(page) != null && DKOrderPage.getOrderList(page).size() > 0){
							DKOrderPage.getProcessingList(page).addAll(DKOrderPage.getOrderList(page));
							DKOrderPage.nextProcessingPage(page);
						}
						// The adapter gets the whole accumulated list, not just the new page, so
						// earlier pages stay visible.
						DKOrderPage.getAdapter(page).setItems(DKOrderPage.getProcessingList(page));
						DKOrderPage.getAdapter(page).notifyDataSetChanged();
						if (resultMap.get("count") != null)
							DKOrderPage.setProcessingPageCount(page,Integer.parseInt(resultMap.get("count")
									.toString()));
						// The footer is updated after the page count is stored, so it reflects the
						// new count.
						DKOrderPage.updateFooterState(page);

					} else if (DKOrderPage.getCurrentTab(page) == 2) {
						DKOrderPage.setOrderList(page,(ArrayList<OrderItem>) resultMap.get("datalist"));
						if (DKOrderPage.getOrderList(page) != null && DKOrderPage.getOrderList(page).size() > 0){
							DKOrderPage.getCompletedList(page).addAll(DKOrderPage.getOrderList(page));
							DKOrderPage.nextCompletedPage(page);
						}
						DKOrderPage.getAdapter(page).setItems(DKOrderPage.getCompletedList(page));
						DKOrderPage.getAdapter(page).notifyDataSetChanged();
						if (resultMap.get("count") != null)
							DKOrderPage.setCompletedPageCount(page,Integer.parseInt(resultMap.get("count")
									.toString()));
						DKOrderPage.updateFooterState(page);
					}

				} else {
					String errorMsg = (String) resultMap.get("desc");
					// A false "result" leaves both lists and counters untouched and only shows the
					// "desc" text.
					page.showMessageDialog(errorMsg, "确定");
				}
			}
			page.dismissLoadingDialog(page.loadingDialog);
			break;
		}
		case 1:
			if (DKOrderPage.getCurrentTab(page) == 1) {
				DKOrderPage.updateFooterState(page);
			} else if (DKOrderPage.getCurrentTab(page) == 2) {
				DKOrderPage.updateFooterState(page);
			}
			page.dismissLoadingDialog(page.loadingDialog);
			break;
		case 3:
			if (DKOrderPage.getHeadLayout(page) != null)
				DKOrderPage.getHeadLayout(page).setLayoutVisibility(View.GONE);
			page.dismissLoadingDialog(page.loadingDialog);
			break;
		case 4:
			if (DKOrderPage.getHeadLayout(page) != null)
				DKOrderPage.getHeadLayout(page).setLayoutVisibility(View.VISIBLE);
			break;

		}
	}
	
}
