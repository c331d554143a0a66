/*
 * Dialog click handler that cancels the client's exit dialog and then finishes the client,
 * whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelix.creditspace.Client;

public class ExitDialogListener implements android.content.DialogInterface.OnClickListener
{
	final Client client;

	public ExitDialogListener(Client c)
	{
		client = c;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		client.exitDialog.cancel();
		client.finish();
	}
}
