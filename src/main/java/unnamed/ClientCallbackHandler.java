package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lanvelix.creditspace.Client;

public class ClientCallbackHandler extends Handler
{
	final Client client;

	public ClientCallbackHandler(Client c)
	{
		client = c;
	}

	/**
	 * msg.obj must be a ExecutableStep, and the reference is dropped after it runs.
	 */
	public void handleMessage(Message msg)
	{
		((ExecutableStep) msg.obj).run();
		msg.obj = null;
	}
}
