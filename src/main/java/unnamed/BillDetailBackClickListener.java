package unnamed;

import android.view.View;

import com.lanvelix.creditspace.BillDetailActivity;

/**
 * Closes the bill detail screen by finishing the activity.
 */
public class BillDetailBackClickListener implements android.view.View.OnClickListener
{
	final BillDetailActivity activity;

	public BillDetailBackClickListener(BillDetailActivity owner)
	{
		activity = owner;
	}

	public void onClick(View v)
	{
		activity.finish();
	}
}
