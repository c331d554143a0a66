package unnamed;

public class RequestLauncher2 {

	public static void startRequest(
			String urlString,
			RequestParams params,
			String httpMethod,
			FileSelectionListener listener) {
		new RequestThread(urlString, httpMethod, params, listener).start();		
	}
}
