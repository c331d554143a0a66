/*
 * Routes two message codes from the client: 0 runs back handling and 1 finishes with action 0;
 * other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lanvelix.creditspace.Client;

public class ClientMessageHandler extends Handler
{
	final Client client;

	public ClientMessageHandler(Client c)
	{
		client = c;
	}

	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 0:
				client.handleBack();
				break;
			case 1:
				client.finishWithAction(0);
				break;
		}
	}
}
