package unnamed;

import android.view.View;

import com.lanvelix.creditspace.Client;

public class ClientBackClickListener implements android.view.View.OnClickListener
{
	final Client client;

	public ClientBackClickListener(Client c)
	{
		client = c;
	}

	/**
	 * Same as message 1 in ClientMessageHandler: finish with action 0.
	 */
	public void onClick(View v)
	{
		client.finishWithAction(0);
	}
}
