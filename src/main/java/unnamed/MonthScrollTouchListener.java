package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lanvelix.creditspace.BillDetailActivity;

public class MonthScrollTouchListener implements android.view.View.OnTouchListener
{
	final BillDetailActivity activity;

	public MonthScrollTouchListener(BillDetailActivity owner)
	{
		activity = owner;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		// On ACTION_UP (1), record the month strip's position. A check 300 ms later shows whether
		// scrolling has stopped.
		if (event.getAction() == 1)
		{
			activity.retryCount = BillDetailActivity.getMonthScrollView(activity).getScrollX();
			BillDetailActivity.getUiHandler(activity).postDelayed(activity.reloadTask, 300);
		}
		return false;
	}
}
