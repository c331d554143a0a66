package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * UI-thread handler of the Client (Client.pageState). BillPageView posts its load results and
 * delayed work here; viewRef holds the bill view registered by BillPageView.initialize, weakly so
 * a dropped view can be collected.
 */
public class BillPageHandler extends Handler {
	public WeakReference<BillPageView> viewRef;

	/**
	 * MESSAGE_RECV_BILL_DATA carries the map of XmlResponseParser.parseBillInfo (or the cached
	 * first page of a month); MESSAGE_BILL_REQUEST_FAILED a failed request. Results for a dropped
	 * view are ignored.
	 */
	@Override
	public void handleMessage(Message msg) {
		final BillPageView view = viewRef == null ? null : viewRef.get();
		if (view == null || (msg.what != R.id.MESSAGE_RECV_BILL_DATA && msg.what != R.id.MESSAGE_BILL_REQUEST_FAILED)) {
			return;
		}
		view.refreshTags();
		HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
		if (result == null || !Boolean.TRUE.equals(result.get("result")) || Boolean.FALSE.equals(result.get("billresult"))) {
			String desc = result == null ? null : (String) (result.get("desc") != null ? result.get("desc") : result.get("billdesc"));
			view.setLoadingState(view.detailShown, view.loadState);
			showError(view, StringUtils.isEmpty(desc) ? "当前网络不给力,请检查网络配置" : desc);
			return;
		}
		boolean firstPage = view.loadState != BillPageView.STATE_LOADING_MORE || result.get("fromcache") != null;
		if (!view.tagsLoaded && !StringUtils.isEmpty((String) result.get("MonthInfo"))) {
			view.setTagList((String) result.get("MonthInfo"));
		}
		ArrayList<BillItem> items = (ArrayList<BillItem>) result.get("datalist");
		boolean hasNext = Boolean.TRUE.equals(result.get("hasnext"));
		if (!StringUtils.isEmpty((String) result.get("url"))) {
			view.baseUrl = (String) result.get("url");
		}
		if (firstPage) {
			view.billItems = items == null ? new ArrayList<BillItem>() : new ArrayList<BillItem>(items);
			view.bindCardData((BillCardInfo) result.get("cardinfo"));
			String month = view.monthKeys[view.selectedTag] + (view.needsRefresh ? "" : "_f");
			if (result.get("fromcache") == null && view.billCache.get(month) == null) {
				HashMap<String, Object> entry = new HashMap<String, Object>(result);
				entry.put("pageindex", Integer.valueOf(1));
				view.billCache.put(month, entry);
			}
		} else if (items != null) {
			view.billItems.addAll(items);
		}
		view.showBillItems(items, firstPage);
		if (view.needsRefresh) {
			view.currentPage++;
		} else {
			view.subPageIndex++;
		}
		view.setLoadingState(hasNext, firstPage ? BillPageView.STATE_INIT : BillPageView.STATE_LOADING_MORE);
	}

	/** The error with 取消 and 重新加载, which restarts the load that failed. */
	private void showError(final BillPageView view, String message) {
		final ConfirmDialog[] dialog = new ConfirmDialog[1];
		View.OnClickListener close = new View.OnClickListener() {
			public void onClick(View v) {
				dialog[0].dismiss();
				if (v == dialog[0].confirmButton) {
					view.resumeLoad();
				}
			}
		};
		dialog[0] = new ConfirmDialog(ClientHolder.getInstance().getClient(), "提示", message, 2, close, close,
				new String[] { "取消", "重新加载" });
		dialog[0].show();
	}
}
