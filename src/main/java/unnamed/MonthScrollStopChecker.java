package unnamed;

import com.lanvelix.creditspace.BillDetailActivity;

public class MonthScrollStopChecker implements Runnable
{
	final BillDetailActivity activity;

	public MonthScrollStopChecker(BillDetailActivity owner)
	{
		activity = owner;
	}

	public void run()
	{
		int scrollX = BillDetailActivity.getMonthScrollView(activity).getScrollX();
		// Equal positions 300 ms apart mean the strip has stopped. Otherwise remember the new
		// position and check again.
		if (activity.retryCount == scrollX)
			AppLog.logInfo("scroll", "scroll  stoped !!!!");
		else
		{
			activity.retryCount = BillDetailActivity.getMonthScrollView(activity).getScrollX();
			BillDetailActivity.getUiHandler(activity).postDelayed(activity.reloadTask, 300);
		}
	}
}
