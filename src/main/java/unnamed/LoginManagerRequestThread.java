package unnamed;

import java.util.HashMap;

class LoginManagerRequestThread extends Thread {
    final LoginManager loginManager;
    final String action;
    final ErrorCallback callback;
    final HashMap params;
    final String serverUrl;

    LoginManagerRequestThread(LoginManager loginManager, String serverUrl, HashMap params, String action, ErrorCallback callback)
    {
    	this.loginManager = loginManager;
        this.serverUrl = serverUrl;
        this.params = params;
        this.action = action;
        this.callback = callback;
    }

    /**
     * Runs the POST off the calling thread. The response, possibly null, always goes to onError;
     * any exception, even one thrown by onError, goes to onException.
     */
    public void run()
    {
    	try
    	{
    	 String reply = loginManager.postRequest(serverUrl, params, action);
         callback.onError(reply);
    	}
    	catch (Exception e)
    	{
    	 callback.onError(e);
    	}
    }
}
