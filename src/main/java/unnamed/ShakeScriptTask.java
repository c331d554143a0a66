package unnamed;

import com.lanvelix.creditspace.Client;

public class ShakeScriptTask implements Runnable
{
	final Client client;

	public ShakeScriptTask(Client c)
	{
		client = c;
	}

	public synchronized void showWhenIdle()
	{
		// Skipped while a confirm or warning dialog is showing.
		if (!((client.confirmDialog != null) && (client.confirmDialog.isShowing())) && !((client.warningDialog != null) && (client.warningDialog.isShowing())))
		{
			if ((!Client.lockEnabled)
					&& TouchGate.getInstance().isEnabled() && PollingController.getInstance().isRunning())
			{
				if (Client.lockEnabled)
				{
					return;
				}
				Client.lockEnabled = true;
				callPageScript();
				try
				{
					// The lock is held for at least 2000 ms: defaultDelay 500 gives 2000 and 3000
					// gives 3000. This blocks the calling thread.
					long delay = Client.defaultDelay > 2000 ? Client.defaultDelay : 2000;
					Thread.currentThread().sleep(delay);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				// Also released after an interrupt.
				Client.lockEnabled = false;
			}
		}
	}

	public void callPageScript()
	{
		if (PageNavigator.getInstance().getCurrentPage() != null)
		{
			ScriptPage scriptPage = PageNavigator.getInstance().getCurrentPage().animator;
			if (scriptPage != null && scriptPage.getOnShake() != null)
			{
				ActionDispatcher.dispatch(scriptPage.getOnShake().getFunctionName() + "();", "");
			}
		}

	}

	public void run()
	{
		this.showWhenIdle();
	}

}
