package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelix.creditspace.BillDetailActivity;
import com.lanvelix.creditspace.DkkjClient;

public class BillDetailLogoutClickListener implements android.view.View.OnClickListener
{
	final BillDetailActivity activity;

	public BillDetailLogoutClickListener(BillDetailActivity owner)
	{
		activity = owner;
	}

	/**
	 * Dialogs are closed before finishing so none outlives the activity. The login flag is cleared
	 * before returning to DkkjClient.
	 */
	public void onClick(View v)
	{
		if (BillDetailActivity.getLoadingDialog(activity) != null && BillDetailActivity.getLoadingDialog(activity).isShowing())
		{
			BillDetailActivity.getLoadingDialog(activity).dismiss();
			BillDetailActivity.setLoadingDialog(activity, null);
		}
		if (BillDetailActivity.getCurrentDialog(activity) != null)
		{
			BillDetailActivity.getCurrentDialog(activity).dismiss();
			BillDetailActivity.setCurrentDialog(activity, null);
		}
		activity.finish();
		SessionStorage.putValue("loginFlag", "false");
		Intent intent = new Intent(activity, DkkjClient.class);
		// CLEAR_TOP reuses an existing DkkjClient and removes the activities above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
