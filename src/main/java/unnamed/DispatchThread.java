/*
 * Thread that runs one dispatchAction for a page. Afterwards it wakes PollingController, unless
 * the client is already finishing.
 */
package unnamed;

final class DispatchThread extends Thread {
	final WebPage form;
	final String  action;
	final String  arg;
	final byte	  mode;
	
	DispatchThread(WebPage form, String action, String url, byte method) {
		this.form = form;
		this.action = action;
		this.arg = url;
		this.mode = method;
	}
	
	public void run() {
		try{
			ActionDispatcher.dispatchAction(form,action,arg,mode);
		}catch(Exception e){
			e.printStackTrace();
		}
		// wake is skipped only while a client exists and is marked finishing.
		if(ClientHolder.getInstance().getClient() == null ||!((ClientHolder.getInstance().getClient()).finishing))
		{
			AppLog.logDebug("test", "窗口解锁");
			PollingController.getInstance().wake();
		}
	}
}
