/*
 * When the list end is reached, it requests the next page of the active view if more pages remain;
 * otherwise it scrolls the content back to the top. Month keys must already be loaded here,
 * because they are indexed without a null check.
 */
package unnamed;

import com.lanvelix.creditspace.BillDetailActivity;

public class ScrollEndCallback implements ActionCallback
{
	final BillDetailActivity activity;

	public ScrollEndCallback(BillDetailActivity owner)
	{
		activity = owner;
	}

	public void onAction()
	{
		if (activity.isLoading)
		{
			BillDetailActivity.accessFetchBills(activity, activity.showRmb ? activity.pageIndex : activity.pageIndexAlt,
					BillDetailActivity.getMonthKeys(activity)[activity.selectedIndex], true, activity.showRmb ? "1" : "2");
		}
		else
			BillDetailActivity.getScrollView(activity).smoothScrollTo(0, 0);
	}
}
