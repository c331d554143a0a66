/*
 * A Task that builds and loads one WebPage request for its PageController owner, using the URL,
 * parameters, method and flags set on it beforehand. onFinish cancels a request that was started
 * and drops the references, while clearCallback drops them without cancelling.
 */
package unnamed;

import com.lanvelix.creditspace.Client;

public class HttpRequestThread extends Task {

	private PageController owner = null;
	private WebPage request = null;
	private boolean useCache = false;

	private boolean useSession = false;

	String url;
	String requestParams;

	private String headerName = "";

	private String headerValue = "";
	/**
	 * Copied into the WebPage's autoLoad field; RequestLauncher.start sets it from its canCancel
	 * argument.
	 */
	public boolean retry = true;
	boolean cancelable = false;
	String method = "POST";
	String logTag = "cancelRequestThread";

	public void setUrl(String url) {
		this.url = url;
	}

	public void setOwner(PageController o) {
		owner = o;
	}

	public void setCancelable(boolean c) {
		cancelable = c;
	}

	@Override
	public void execute() {
		AppLog.logInfo("stream", "MyThread :=");
		request = new WebPage(owner);
		request.setEnterAnim(url);
		request.setExitAnim(requestParams);
		// owner.getContext() is cast to Client here and on the next line, so owner must be set and
		// its context must be a Client.
		request.getSection(((Client) owner.getContext()).startUrl);
		request.online = ((Client) owner.getContext()).loadingFlag;
		request.setReady(useCache);
		request.setCancelled(useSession);
		request.setTitle(headerName);
		request.setBaseUrl(headerValue);
		request.setRequestMethod(method, cancelable);
		request.autoLoad = retry;
		request.load();
	}

	public void setRequestParams(String request) {
		requestParams = request;
	}

	@Override
	public void clearCallback() {
		owner = null;
		request = null;
		super.clearCallback();
	}

	public void setMethod(String method) {
		this.method = method;
	}

	@Override
	public void onFinish() {
		// Does nothing when no request was made, or after an earlier call, since request is then
		// null.
		if (request != null) {
			request.cancel();
			owner = null;
			request = null;
			AppLog.logInfo(logTag, logTag);
		}
	}
}
