package unnamed;

import com.lanvelix.creditspace.Client;

public class ShakeScriptTrigger implements ShakeListener
{
	final Client client;

	public ShakeScriptTrigger(Client c)
	{
		client = c;
	}

	/**
	 * Starts exitTask on a new thread only if polling runs, touch is enabled, the page has onShake
	 * and the lock is free.
	 */
	public void onShake()
	{
		if (PollingController.getInstance().isRunning() && TouchGate.getInstance().isEnabled()
				&& PageNavigator.getInstance().getCurrentPage() != null)
		{
			ScriptPage scriptPage = PageNavigator.getInstance().getCurrentPage().animator;
			if (scriptPage != null && scriptPage.getOnShake() != null)
			{
				if (!Client.lockEnabled)
				{
					new Thread(client.exitTask).start();
				}
			}
		}
	}
}
