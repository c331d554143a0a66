/*
 * Handler on a given Looper that handles download messages for a DownloadController. A null
 * payload cancels the download at once, the string "cancel" closes the progress dialog and then
 * cancels, and any other string only closes the dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CancelMessageHandler extends Handler
{
	final DownloadController owner;
	CancelMessageHandler(DownloadController owner, Looper l) {
		super(l);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.obj == null)
		{
			owner.cancelDownload();
			return;
		}

		if (message.obj instanceof String)
		{
			owner.progressDialog.cancel();
			String ls_data = (String) message.obj;
			if (ls_data.equals("cancel"))
			{
				owner.cancelDownload();
			}
		}
	}
}
