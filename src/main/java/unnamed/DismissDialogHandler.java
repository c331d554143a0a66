/*
 * Dismisses the client's confirmation dialog on any message, but only while it exists and is
 * showing; the message itself is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lanvelix.creditspace.Client;

public class DismissDialogHandler extends Handler
{
	final Client client;

	public DismissDialogHandler(Client c)
	{
		client = c;
	}

	public void handleMessage(Message msg)
	{
		if (client.confirmDialog != null && client.confirmDialog.isShowing())
			client.confirmDialog.dismiss();
	}
}
