/*
 * On confirm in the no-network prompt, dismisses and clears the client's stored alert dialog, then
 * opens the SMS bank page in the Client activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.lanvelix.creditspace.Client;

class SmsBankConfirmListener implements View.OnClickListener {
	final SmsBankDialogTask dialogTask;
	
	SmsBankConfirmListener(SmsBankDialogTask dialogTask) {
		this.dialogTask = dialogTask;
	}

	@Override
	public void onClick(View view) {
		if (ClientHolder.getInstance().getDkkjClient().alertDialog != null) {
			ClientHolder.getInstance().getDkkjClient().alertDialog.dismiss();
			ClientHolder.getInstance().getDkkjClient().alertDialog = null;
		}
		// The task's context must be an Activity, or this cast throws.
		Activity activity = (Activity) dialogTask.context;
		Class<?> cls = Client.class;
		String url = "setting_jsp_SMSBank.action";
		DebouncedPageNavigator.openPage(activity, cls, url, 0, 0, true);
	}
}
