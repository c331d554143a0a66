package unnamed;

import android.content.DialogInterface;

/**
 * After the dialog shows, posts the server refresh with a 300 ms delay through the client. Skipped
 * when there is no client.
 */
class ShowListener implements DialogInterface.OnShowListener {
	final SmsVerifyDialog owner;
	final ExecutableStep showTask;

	ShowListener(SmsVerifyDialog owner, ExecutableStep showTask) {
		this.owner = owner;
		this.showTask = showTask;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		if (ClientHolder.getInstance().getDkkjClient() != null)
			ClientHolder.getInstance().getDkkjClient().postMessageDelayed(showTask, 300);
	}
}
