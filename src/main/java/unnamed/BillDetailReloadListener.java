/*
 * Retry handler: it dismisses and clears any current dialog, shows the loading dialog and requests
 * the current page again for the active view. The last argument is "1" for the showRmb view and
 * "2" otherwise.
 */
package unnamed;

import android.view.View;

import com.lanvelix.creditspace.BillDetailActivity;

public class BillDetailReloadListener implements android.view.View.OnClickListener
{
	final BillDetailActivity activity;

	public BillDetailReloadListener(BillDetailActivity owner)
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
		BillDetailActivity.accessShowLoadingDialog(activity, true);
		// An empty month key is sent while month keys are not loaded yet.
		BillDetailActivity.accessFetchBills(activity, activity.showRmb ? activity.pageIndex : activity.pageIndexAlt,
				BillDetailActivity.getMonthKeys(activity) == null ? "" : BillDetailActivity.getMonthKeys(activity)[activity.selectedIndex],
				true, activity.showRmb ? "1" : "2");
	}
}
