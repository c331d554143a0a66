package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import project.common.view.DkkjWebView;

public class DkkjWebViewClient extends WebViewClient {

	final DkkjWebView webView;
	
	public DkkjWebViewClient(DkkjWebView webView){
		this.webView = webView;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		// Passes the view's current title, not the url argument, to setPendingUrl.
		DkkjWebView.setPendingUrl(webView, webView.getTitle());
		AppLog.logVerbose(getClass().getName(), "onPageFinished,url="+url);
		try{
			if(webView.progressBar!=null)webView.progressBar.hideProgress();
            webView.invalidate();
            if(DkkjWebView.getFooter(webView)!=null)DkkjWebView.getFooter(webView).updateButtons();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		try{
			AppLog.logVerbose(getClass().getName(), "onPageStarted,url="+url);
			if(webView.progressBar!=null)webView.progressBar.showProgress();
			if(DkkjWebView.getFooter(webView)!=null)DkkjWebView.getFooter(webView).setLoading();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		try{
			// Every SSL error cancels the load rather than proceeding.
			handler.cancel();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Stays true on every path except an empty map command, so the WebView never loads these
		// URLs itself; the view's own load methods do.
		boolean isJsCall = true;
		String URL = url.toLowerCase();
		int urlPrefixPos = URL.indexOf("map://");
	    if(urlPrefixPos > -1 && urlPrefixPos < 5){
	    	AppLog.logVerbose("sxy", "shouldOverrideUrlLoading:" + URL);
	    	int end = URL.lastIndexOf(")");
			URL = (end + 1 >= urlPrefixPos + 6) ? url.substring(urlPrefixPos + 6, end + 1) : "";
			if (!StringUtils.isEmpty(URL)) {
				// Commands are matched case-sensitively, since URL now holds original-case text.
				if (URL.startsWith("LoginShop") || URL.startsWith("doLogin")) {
					int posBegin = URL.indexOf("(");
					int posEnd = URL.lastIndexOf(")");
					// The single argument is stored on the view with both kinds of quote stripped,
					// so "doLogin('x')" stores x.
					webView.baseUrl = URL.substring(posBegin + 1, posEnd);
					webView.baseUrl = webView.baseUrl.replace("\"", "");
					webView.baseUrl = webView.baseUrl.replace("'", "");
					AppLog.logVerbose(getClass().getName(), "callbackUrl=" + webView.baseUrl);
					if (webView.listener != null) {
						webView.listener.print(webView.baseUrl);
					}
				} else if (URL.startsWith("PayComm") || URL.startsWith("QueryRight")) {
					int posBegin = URL.indexOf("(");
					int posEnd = URL.lastIndexOf(")");
					String args[] = URL.substring(posBegin + 1, posEnd).split(",");
					// Only calls with exactly three comma-separated arguments reach the listener;
					// others are dropped silently.
					if (args != null && args.length == 3 && webView.listener != null) {
						webView.listener.printf(URL, (Object[]) args);
					}
				} else if (URL.startsWith("contacts")) {
					int posBegin = URL.indexOf("(");
					int posEnd = URL.lastIndexOf(")");
					String args[] = URL.substring(posBegin + 1, posEnd).split(",");
					if (args != null && args.length == 2 && webView.listener != null) {
						webView.listener.printf(URL, (Object[]) args);
					}
				} else if (URL.startsWith("showPopupWindowByServerPwd")) {
					int posBegin = URL.indexOf("(");
					int posEnd = URL.lastIndexOf(")");
					webView.baseUrl = URL.substring(posBegin + 1, posEnd);
					webView.baseUrl = webView.baseUrl.replace("\"", "");
					webView.baseUrl = webView.baseUrl.replace("'", "");
					if (webView.listener != null) {
						webView.listener.printf(URL, webView.baseUrl);
					}
				} else if (URL.startsWith("showPopupWindowByBindCard")) {
					if (webView.listener != null) {
						webView.listener.printf(URL);
					}
				} else if (URL.startsWith("getHeader")) {
					int posBegin = URL.indexOf("(");
					int posEnd = URL.lastIndexOf(")");
					String callbackFunction = URL.substring(posBegin + 1, posEnd).replace("\"", "").replace("'", "");
					// The argument is spliced into a javascript: URL only when it is a plain or
					// dotted identifier such as app.onHeader; anything else is ignored.
					if (callbackFunction.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*")) {
						webView.loadUrl("javascript:" + callbackFunction + "('" + webView.buildUserInfo() + "')");
					}
				} else {
					int posBegin = URL.indexOf("(");
					int posEnd = URL.lastIndexOf(")");
					String args[] = URL.substring(posBegin + 1, posEnd).split(",");
					if (webView.listener != null) {
						webView.listener.printf(URL, (Object[]) args);
					}
				}
	    	} else {
				isJsCall = false;
			}
	    } else if(url.contains("tel:")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			// Opens the dialer with the number filled in; returning true keeps the WebView from
			// loading the tel: link.
			DkkjWebView.getHostContext(webView).startActivity(intent);
		} else {
	    	Map<String,String> mapCustomHeader = new HashMap<String, String>(5);
	        mapCustomHeader.put("MAP_CLIENTID", ClientInitializer.prefixedId);
	    	// The view redoes the load with the MAP_CLIENTID header added, and returning true
	    	// makes the WebView drop its own request.
	    	webView.loadUrlWithParams(url, mapCustomHeader);
	    }
	    return isJsCall;
	}

}
