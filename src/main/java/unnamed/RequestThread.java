/*
 * Runs one request off the calling thread and reports the outcome to the listener, passing the
 * "pic" parameter as a separate argument.
 */
package unnamed;

final class RequestThread extends Thread {
	final String url;
	final String httpMethod;
	final RequestParams params;
	final WeiboRequestListener callback;
	
	RequestThread(String url, String httpMethod, RequestParams params, WeiboRequestListener callback) {
		super();
		this.url = url;
		this.httpMethod = httpMethod;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			// The response text goes to the listener's onError, and a WeiboException goes to
			// onSelected.
			String response = WeiboApi.request(url, httpMethod, params, params.getValue("pic"));
			callback.onError(response);
		} catch (WeiboException e) {
			callback.onSelected(e);
		}
	}
}
