/*
 * Shared single instance that wraps an action call in a DispatchTask and passes it to execute on
 * the Client cast from the global listener's context. When run, that task calls handleCall with
 * the same action and arguments.
 */
package unnamed;

import com.lanvelix.creditspace.Client;

public final class ScriptDispatcher
{

	private static ScriptDispatcher INSTANCE=new ScriptDispatcher();
	public static ScriptDispatcher getInstance()
	{
		return INSTANCE;
	}

    ScriptMenu localStore=new ScriptMenu();

    public void postCall(String action, Object[] args)
    {
    	Client host=(Client) ClientHolder.getInstance().getListener().getContext();
    	host.execute(new DispatchTask(this,action, args));
    }

    public void handleCall(String action, Object[] args)
    {
    }
}
