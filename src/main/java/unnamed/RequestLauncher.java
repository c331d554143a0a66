/*
 * Starts each HTTP request as an HttpRequestThread run on a new Thread, keeping the latest one so
 * that cancel or release can finish it. Both start methods reset the listener's busy flag first.
 */
package unnamed;

public class RequestLauncher {

	private HttpRequestThread thread;
	private PageController listener;

	public RequestLauncher(PageController listener) {
		this.listener = listener;
	}

	public void release() {
		listener = null;
		thread.onFinish();
		thread = null;
	}

	public void start(String method, boolean cancelable, Boolean canCancel) {
		listener.busy = false;
		thread = new HttpRequestThread();
		// canCancel becomes the thread's retry flag.
		thread.retry = canCancel;
		thread.setOwner(listener);
		thread.setCancelable(cancelable);
		thread.setMethod(method);

		Thread t = new Thread(thread);
		t.start();
	}

	public void startWithParams(String method, boolean cancelable, Object[] params) {
		Boolean canCancel = Boolean.valueOf(true);
		boolean hasCanCancelParam = false;
		String url = null;
		String requestParams = null;

		// A "cancancel:" entry sets canCancel to false only for the value false, in any letter
		// case, and to true for anything else; the last such entry wins.
		for (Object obj : params) {
			if (obj.toString().startsWith("cancancel:")) {
				String tmp = obj.toString().replace("cancancel:", "");
				hasCanCancelParam = true;
				if (tmp.equalsIgnoreCase("false")) {
					canCancel = Boolean.valueOf(false);
				} else {
					canCancel = Boolean.valueOf(true);
				}
			}
		}

		listener.busy = false;
		thread = new HttpRequestThread();
		thread.setOwner(listener);
		// URL and parameters come from positions 1 and 2, e.g. {"op", "/path", "a=1",
		// "cancancel:false"} gives "/path" and "a=1"; for other lengths the thread keeps a null
		// URL.
		if (params != null && (params.length == 3 || (params.length == 4 && hasCanCancelParam))) {
			url = params[1].toString();
			requestParams = params[2].toString();
			thread.setUrl(url);
			thread.setRequestParams(requestParams);
		}
		thread.setCancelable(cancelable);
		thread.setMethod(method);

		Thread t = new Thread(thread);
		t.start();
	}

	public void cancel() {
		thread.onFinish();
	}
}
