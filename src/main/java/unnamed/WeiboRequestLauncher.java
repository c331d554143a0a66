package unnamed;

public class WeiboRequestLauncher {

	public static void startRequest(
			String urlString,
			RequestParams params,
			String httpMethod,
			WeiboRequestListener listener) {
		new RequestThread(urlString, httpMethod, params, listener).start();		
	}
}
