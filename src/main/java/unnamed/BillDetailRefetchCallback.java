package unnamed;

import com.lanvelix.creditspace.BillDetailActivity;

public class BillDetailRefetchCallback implements PopupResultCallback
{
	final BillDetailActivity activity;

	public BillDetailRefetchCallback(BillDetailActivity owner)
	{
		activity = owner;
	}

	public void onFailure()
	{
	}

	/**
	 * Always requests RMB ("1") at pageIndex, whatever showRmb is.
	 */
	public void onSuccess()
	{
		BillDetailActivity.accessFetchBills(activity, activity.pageIndex,
				BillDetailActivity.getMonthKeys(activity) == null ? "" : BillDetailActivity.getMonthKeys(activity)[activity.selectedIndex],
				false, "1");
	}
}
