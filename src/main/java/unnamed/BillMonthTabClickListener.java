package unnamed;

import android.view.View;

import com.lanvelix.creditspace.BillDetailActivity;

public class BillMonthTabClickListener implements android.view.View.OnClickListener
{
	final BillDetailActivity activity;

	public BillMonthTabClickListener(BillDetailActivity owner)
	{
		activity = owner;
	}

	public void onClick(View v)
	{
		// Each tab's tag must be its Integer index; any other tag type throws.
		int index = ((Integer) v.getTag()).intValue();
		BillDetailActivity.accessSelectMonth(activity, index);
	}
}
