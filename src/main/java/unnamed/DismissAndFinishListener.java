/*
 * Click handler that dismisses and clears the activity's current dialog, if there is one, and then
 * finishes the activity.
 */
package unnamed;

import android.view.View;

import com.lanvelix.creditspace.BillDetailActivity;

public class DismissAndFinishListener implements android.view.View.OnClickListener
{
	final BillDetailActivity activity;

	public DismissAndFinishListener(BillDetailActivity owner)
	{
		activity = owner;
	}

	public void onClick(View v)
	{
		if (BillDetailActivity.getCurrentDialog(activity) != null)
		{
			BillDetailActivity.getCurrentDialog(activity).dismiss();
			BillDetailActivity.setCurrentDialog(activity, null);
		}
		activity.finish();
	}
}
