/*
 * Runs one script call off the caller's thread: ComponentScriptHandler.invokeAsync calls setup
 * with a DialogResult, a method name and arguments, then start, and run passes a WaitingCallback
 * built on this thread to the shared Client.
 */
package unnamed;

import com.lanvelix.creditspace.Client;

public class ClientCallThread extends Thread {

	String methodName = "";
	Object[] params = null;

	DialogResult flag;

	final ComponentScriptHandler handler;

	public ClientCallThread(ComponentScriptHandler scriptHandler) {
		super();
		handler = scriptHandler;
	}

	public void setup(DialogResult holder, String methodName,
			Object[] parameters) {

		this.methodName = methodName;
		this.params = parameters;
		flag = holder;
	}

	@Override
	public void run() {

		Client client = ClientHolder
				.getInstance().getClient();
		WaitingCallback wcb = new WaitingCallback(this);

		// Without a Client, nothing runs.
		if (client != null) {
			try {

				client.execute(wcb);

			} catch (Exception e) {
				e.printStackTrace();
				AppLog.logDebug("bug", methodName + " "
						+ e.getMessage());
			}
		}
	}
}
