/*
 * Handler that sets the owner's progress dialog maximum from the message's what field, with no
 * null check on the dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MaxMessageHandler extends Handler
{
	final DownloadController owner;
	MaxMessageHandler(DownloadController owner, Looper l) {
		super(l);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		final int li_size = message.what;
		owner.progressDialog.setMax(li_size);
	}

}
