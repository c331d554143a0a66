/*
 * Runs on the UI thread and applies results posted by the bill detail worker threads to the
 * activity. Message 0 carries a parsed response map. On success it renders the months, the card
 * summary and the bill items, updates paging for whichever currency view showRmb selects, and
 * caches a month's first page. On failure it hides the load-more control and shows the server's
 * description. Messages 7 and 9 set or clear the card logo, 88 opens the login dialog and 97
 * reports a network error.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;

import com.lanvelix.creditspace.BillDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class BillDetailHandler extends Handler
{
	final BillDetailActivity activity;

	public BillDetailHandler(BillDetailActivity owner)
	{
		activity = owner;
	}

	@Override
	public void handleMessage(final Message msg)
	{
		final BillDetailActivity activity = this.activity;
		switch (msg.what)
		{
			case 0:
			{
				// A null map skips all rendering but still dismisses the loading dialog below.
				HashMap<?, ?> mResult = (HashMap<?, ?>) msg.obj;
				if (mResult != null)
				{
					// The map must hold a Boolean under "result"; a missing key throws on
					// unboxing.
					if (((Boolean) mResult.get("result")).booleanValue())
					{
						String backmonth = (String) mResult.get("currentMonth");
						BillDetailActivity.accessInitMonths(activity, backmonth);
						final BillSummary summary = (BillSummary) mResult.get("card");
						BillDetailActivity.accessShowBillSummary(activity, summary);
						activity.cachedItems = (ArrayList) mResult.get("datalist");
						BillDetailActivity.accessAddBillItems(activity, activity.cachedItems, activity.loadingFlag);
						// The count is compared with the page index below, so it acts as the
						// number of pages; it is stored in the counter of the active view only.
						if (mResult.get("count") != null)
						{
							if (activity.showRmb)
							{
								activity.pendingRequest = (Integer) mResult.get("count");
							}
							else
							{
								activity.pendingCode = (Integer) mResult.get("count");
							}
						}
						if (!(mResult.get("url") == null || "".equals(mResult.get("url"))))
						{
							activity.pendingText = (String) mResult.get("url");
						}
						// More pages remain while the page just answered is below the count: with
						// count 3, the responses for pages 1 and 2 keep loading on, and the
						// response for page 3 sees 3 < 3 and turns it off.
						if (activity.showRmb)
						{
							activity.isLoading = activity.pageIndex < activity.pendingRequest;
						}
						else
						{
							activity.isLoading = activity.pageIndexAlt < activity.pendingCode;
						}
						BillDetailActivity.getLoadButton(activity).setNoMore(!activity.isLoading);
						if (activity.showRmb)
						{
							// Only page 1 of a month is cached, under the selected month key, and
							// an existing entry is never overwritten; the entry reuses the
							// response's count, datalist and card keys.
							if (BillDetailActivity.getMonthKeys(activity) != null
									&& activity.pageIndex == 1
									&& activity.responseCache.get(BillDetailActivity.getMonthKeys(activity)[activity.selectedIndex]) == null)
							{
								final HashMap<String, Object> cacheEntry = new HashMap<String, Object>();
								cacheEntry.put("count", activity.pendingRequest);
								cacheEntry.put("datalist", activity.cachedItems);
								cacheEntry.put("card", summary);
								activity.responseCache.put(BillDetailActivity.getMonthKeys(activity)[activity.selectedIndex], cacheEntry);
								AppLog.logVerbose("handler-info", BillDetailActivity.getMonthKeys(activity)[activity.selectedIndex] + " : 保存到缓存RMB");
							}
							// Incremented only after the cache check, which needs the index of the
							// page just answered.
							activity.pageIndex++;
						}
						else
						{
							// This view caches under the same month key with "_f" appended, so the
							// two views never share an entry.
							if (BillDetailActivity.getMonthKeys(activity) != null
									&& activity.pageIndexAlt == 1
									&& activity.responseCache.get(BillDetailActivity.getMonthKeys(activity)[activity.selectedIndex] + "_f") == null)
							{
								HashMap<String, Object> cacheEntry = new HashMap<String, Object>();
								cacheEntry.put("count", activity.pendingCode);
								cacheEntry.put("datalist", activity.cachedItems);
								cacheEntry.put("card", summary);
								activity.responseCache.put(BillDetailActivity.getMonthKeys(activity)[activity.selectedIndex] + "_f", cacheEntry);
								AppLog.logVerbose("handler-info", BillDetailActivity.getMonthKeys(activity)[activity.selectedIndex] + "_f : 保存到缓存DO");
							}
							activity.pageIndexAlt++;
						}
						activity.firstPage = false;
					}
					else
					// 加载账单信息失败
					{
						// A failed response stops further paging and hides the load-more control
						// before the error text is shown.
						activity.isLoading = false;
						BillDetailActivity.getLoadButton(activity).setNoMore(true);
						BillDetailActivity.getLoadButton(activity).setVisibility(android.view.View.GONE);
						String desc = (String) mResult.get("desc");
						BillDetailActivity.accessShowErrorDialog(activity, desc);
					}
				}
				// Runs for success, failure and a null map alike.
				if (BillDetailActivity.getLoadingDialog(activity) != null && BillDetailActivity.getLoadingDialog(activity).isShowing())
				{

					BillDetailActivity.getLoadingDialog(activity).dismiss();
				}
				break;
			}
			case 7:
				// A recycled bitmap cannot be drawn, so it is skipped just like a null one.
				if (BillDetailActivity.getBankBitmap(activity) != null && !BillDetailActivity.getBankBitmap(activity).isRecycled())
					if (BillDetailActivity.getCardImageView(activity) != null)
					{
						BillDetailActivity.getCardImageView(activity).setImageBitmap(BillDetailActivity.getBankBitmap(activity));
					}
				break;
			case 9:
				if (BillDetailActivity.getCardImageView(activity) != null)
					BillDetailActivity.getCardImageView(activity).setImageDrawable(new ColorDrawable(0));
				break;
			case 88:
				BillDetailActivity.accessShowLoginDialog(activity);
				break;
			case 97:
				if (BillDetailActivity.getLoadingDialog(activity) != null)
				{
					BillDetailActivity.getLoadingDialog(activity).cancel();
				}
				// Once the activity is finishing no error dialog is shown; only a log line is
				// written.
				if (!activity.isFinishing())
				{
					BillDetailActivity.accessShowErrorDialog(activity, "当前网络不给力,请检查网络配置");
				}
				else
				{
					AppLog.logVerbose("dialog-info", "activity is finished !");
				}
				break;
		}
	}
}
