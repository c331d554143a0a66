/*
 * Scrolls the month strip horizontally to its far end using the timeline container's measured
 * width, so it must run after layout has measured that container.
 */
package unnamed;

import com.lanvelix.creditspace.BillDetailActivity;

public class ScrollToEndRunnable implements Runnable
{
	final BillDetailActivity activity;

	public ScrollToEndRunnable(BillDetailActivity owner)
	{
		activity = owner;
	}

	public void run()
	{
		BillDetailActivity.getMonthScrollView(activity).smoothScrollTo(BillDetailActivity.getTimelineContainer(activity).getMeasuredWidth() - 1, 0);
	}
}
