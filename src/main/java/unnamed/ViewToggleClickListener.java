/*
 * Switches between the showRmb view and the other currency view, swaps the status icon to match
 * and reloads bills for the newly selected view.
 */
package unnamed;

import android.view.View;

import com.lanvelix.creditspace.BillDetailActivity;

public class ViewToggleClickListener implements android.view.View.OnClickListener
{
	final BillDetailActivity activity;

	public ViewToggleClickListener(BillDetailActivity owner)
	{
		activity = owner;
	}

	public void onClick(View v)
	{
		activity.showRmb = !activity.showRmb;
		BillDetailActivity.getStatusImageView(activity).setImageBitmap(
				activity.showRmb ? BillDetailActivity.getRmbBitmap(activity) : BillDetailActivity.getFrnBitmap(activity));
		BillDetailActivity.accessReloadBills(activity, activity.showRmb);
	}
}
