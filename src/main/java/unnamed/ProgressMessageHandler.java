/*
 * Handler that moves the owner's progress dialog to the value in arg1 and skips the update while
 * the dialog is null.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ProgressMessageHandler extends Handler
{
	final DownloadController owner;
	ProgressMessageHandler(DownloadController owner, Looper l) {
		super(l);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message)
	{
		final int li_size = message.arg1;
		if (owner.progressDialog != null)
		{
			owner.progressDialog.setProgress(li_size);
		}
	}

}
