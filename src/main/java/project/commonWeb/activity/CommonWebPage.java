/*
 * Activity that hosts a WebView whose URL, title, cookie, footer and right header button come from
 * a parsed server response. initData chooses cookie mode or session mode from pageName, and
 * initState hides the web view until a response arrives. onResult passes the response map to
 * applyParams. applyParams installs either the given cookie or the stored JSESSIONID values for
 * the URL's host, then loads the page and shows the view. onActivityResult returns picked file
 * URIs to the upload callbacks held by the web chrome client.
 */
package project.commonWeb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import project.common.activity.DkkjBaseNewActivity;
import project.common.view.DkkjHeadLayout;
import project.common.view.DkkjWebViewLayout;

import unnamed.StringUtils;
import unnamed.AppConfig;
import unnamed.ScreenConfig;
import unnamed.LogWriter;
import unnamed.ActivityNavigator;
import unnamed.PayWebChromeClient;
import unnamed.WebJsBridge;
import unnamed.WebPageLoader;
import unnamed.XmlResultParser;
import unnamed.AppLog;
import unnamed.ExecutableStep;

/**
 * 通用Web页面
 * 
 */
public class CommonWebPage extends DkkjBaseNewActivity implements
		View.OnClickListener {
	public static int MODE_COOKIE = 1;
	public static int MODE_SESSION = 2;
	// 设置模式类型（1为cookie模式，2为session模版）
	public static int pageMode = MODE_COOKIE;
	DkkjHeadLayout headLayout = null;
	public DkkjWebViewLayout webViewLayout = null;
	public String cookieName = "";
	public String cookieValue = "";
	public String webUrl = "";
	String title = "";
	String footVisible = "";
	String rightBtnText = "";
	String rightBtnUrl = "";
	/**
	 * Message what value that makes handleMessage restart the load.
	 */
	public int reloadWhat = 100;
	private String acceptType;
	public ValueCallback<Uri[]> filePathCallback;
	private ValueCallback uploadMessage;
	public String pendingUrl = null;
	public LogWriter webViewListener = new WebJsBridge(this);
	private PayWebChromeClient chromeClient;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_commonwebpage;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// A saved pageName is restored with "_jsp_" replaced by "_asy_", so "a_jsp_b" becomes
		// "a_asy_b". Any pageName containing "dkkjCommonActivity" switches to session mode.
		if (savedInstanceState != null
				&& savedInstanceState
						.containsKey("configProcess_jsp_insertLoginState_")) {
			pageName = ((String) savedInstanceState
					.get("configProcess_jsp_insertLoginState_"));
			pageName = pageName.replaceAll("_jsp_", "_asy_");
		}
		pageMode = MODE_COOKIE;
		if (!StringUtils.isEmpty(pageName)
				&& pageName.contains("dkkjCommonActivity")) {
			pageMode = MODE_SESSION;
		}
	}

	@Override
	protected void releaseResources() {
		if (headLayout != null) {
			headLayout.destroyDrawingCache();
			headLayout.release();
			headLayout = null;
		}
		if (webViewLayout != null) {
			// History is cleared before destroy, and the field is set to null so later calls can
			// test for it.
			webViewLayout.getWebView().clearHistory();
			webViewLayout.getWebView().destroy();

			webViewLayout = null;
		}
	}

	@Override
	protected boolean shouldShowHead() {
		return false;
	}

	@Override
	protected boolean shouldShowFoot() {
		return true;
	}

	@Override
	protected String getPageName() {
		return pageName;
	}

	@Override
	protected void resetParams() {
	}

	@Override
	protected void onFinishCleanup() {
	}

	@Override
	protected Message buildMessage(String result) {
		Message msg = Message.obtain();
		msg.what = 0;
		msg.obj = XmlResultParser.getInstance()
				.parseResponse(result.getBytes());

		return msg;
	}

	@Override
	protected void onDataReceived(HashMap<String, Object> map) {
	}

	@Override
	protected void initViews() {
		headLayout = (DkkjHeadLayout) findViewById(R.id.dkkj_head_layout);
		headLayout.adjustLayout(ScreenConfig.screenWidth,
				ScreenConfig.screenHeight);
		headLayout.setTitle("动卡空间");
		headLayout.setLeftClickListener(this);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initState() {
		webViewLayout = (DkkjWebViewLayout) findViewById(R.id.dkkj_common_webview);
		// Kept invisible until applyParams has set cookies and started the load.
		webViewLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * 开始加载页面请求
	 */
	public static void startLoadPage(CommonWebPage page) {
		page.loadPage();
	}

	public static DkkjBaseNewActivity getHostActivity(CommonWebPage page) {
		return page.activity;
	}

	private void loadPage() {
		setHandler(null);
		dataHandler.setListener(new WebPageLoader(this));
		dataHandler.showPopup();
	}

	@Override
	protected void handleMessage(Message msg) {
		if (msg != null) {
			// reloadWhat (100) restarts the load. what 10 runs a ExecutableStep carried in obj.
			if (msg.what == reloadWhat) {
				startLoad();
			} else if (msg.what == 10 && msg.obj instanceof ExecutableStep) {
				((ExecutableStep) msg.obj).execute();
			}
		}
	}

	@Override
	protected void onResult(HashMap<String, Object> map) {
		applyParams(map);
	}

	/**
	 * Only keys present in the map overwrite fields, so a missing key keeps the earlier value,
	 * which starts as "". Cookies are installed before load so that the first request already
	 * carries them.
	 */
	private void applyParams(HashMap<String, Object> data) {
		if (data.containsKey("title")) {
			title = (String) data.get("title");
		}
		if (data.containsKey("cookieName")) {
			cookieName = (String) data.get("cookieName");
		}
		if (data.containsKey("cookieValue")) {
			cookieValue = (String) data.get("cookieValue");
		}
		if (data.containsKey("webUrl")) {
			webUrl = (String) data.get("webUrl");
		}
		if (data.containsKey("foot")) {
			footVisible = (String) data.get("foot");
		}
		if (data.containsKey("rightBtn")) {
			rightBtnText = (String) data.get("rightBtn");
		}
		if (data.containsKey("rightBtnUrl")) {
			rightBtnUrl = (String) data.get("rightBtnUrl");
		}
		headLayout.setTitle(title);
		webViewLayout.setVisibility(View.VISIBLE);
		if (pageMode == MODE_COOKIE) {
			setCookie(webViewLayout, cookieName, cookieValue, webUrl);
		}
		if (pageMode == MODE_SESSION) {
			syncCookies(webUrl);
		}
		webViewLayout.load(webUrl);
		webViewLayout.setWebViewListener(webViewListener);
		if ("true".equals(footVisible)) {
			webViewLayout.addFoot();
		} else {
			webViewLayout.hideFoot();
		}
		// The button shows for any non-empty text except "false". Visibility 0 is View.VISIBLE.
		if (!"false".equals(rightBtnText) && !StringUtils.isEmpty(rightBtnText)) {
			headLayout.setRightText(rightBtnText);
			headLayout
					.setRightButtonVisibility(0);
			headLayout.setRightClickListener(this);
		}
		// The cast requires the web view's chrome client to be a PayWebChromeClient;
		// onActivityResult reads the upload callbacks from it.
		chromeClient = (PayWebChromeClient) webViewLayout.getWebView().getWebChromeClient();
	}

	@Override
	public void onBackPressed() {
		if (webViewLayout.getWebView().canGoBack()) {
			// In session mode the page's own JavaScript onReturn handles going back instead of
			// WebView history. With no history left, the activity finishes.
			if (pageMode == MODE_SESSION) {
				webViewLayout.getWebView().loadUrl("javascript:onReturn()");
			} else {
				webViewLayout.getWebView().goBack();
			}
		} else {
			finish();
		}
	}

	/**
	 * 将sessionMap中每个会话的JSESSIONID写入到webview中
	 * 
	 * @param url
	 */
	public void syncCookies(String url) {
		// For each stored session, the value is split on ";" and the first part whose name starts
		// with JSESSIONID is kept: "JSESSIONID=abc;Path=/" gives "JSESSIONID=abc". If no part
		// matches, an empty string is still set for the host. A malformed URL sets nothing.
		URL domainUrl = null;
		try {
			domainUrl = new URL(url);
			String domain = domainUrl.getHost().toString();
			for (Map.Entry<String, String> entry : AppConfig.getSessionMap()
					.entrySet()) {
				String cookieValue = entry.getValue();
				String[] arrays = cookieValue.split(";");
				String sessString = "";
				for (int i = 0; i < arrays.length; i++) {
					if (arrays[i].split("=")[0]
							.startsWith("JSESSIONID")) {
						sessString = arrays[i];
						break;
					}
				}
				webViewLayout.getWebView().setCookie(domain, sessString);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right: {

			// The same rightBtnUrl is passed for both arguments of openUrl.
			ActivityNavigator.openUrl(this, rightBtnUrl, rightBtnUrl);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		AppLog.logVerbose("tagtag","mChromeClient=="+chromeClient);
		// The callbacks are read again from chromeClient each time. Until applyParams has run,
		// chromeClient is null and results are dropped.
		if (chromeClient != null) {
			acceptType = chromeClient.getAcceptType();
			uploadMessage = chromeClient.getUploadMessage();
			filePathCallback = chromeClient.getFilePathCallback();

			AppLog.logVerbose("tagtag","mUploadMessage=="+uploadMessage);
			if (requestCode == 1) {
				if (null == uploadMessage) return;
				// A cancelled pick or a missing Intent sends null, which still completes the
				// pending upload.
				Uri result = intent == null || resultCode != RESULT_OK ? null
						: intent.getData();
				uploadMessage.onReceiveValue(result);
				uploadMessage = null;
			} else if (requestCode == 2) {
				if (null == filePathCallback) return;
				Uri[] results = null;
				// Check that the response is a good one
				if (resultCode == RESULT_OK) {
					// On success with no Intent, acceptType is parsed as the result URI. Otherwise
					// the Intent's data string is used, and a null string leaves results null.
					if (intent == null) {
						if (acceptType != null) {
							results = new Uri[] { Uri.parse(acceptType) };
						}
					} else {
						String dataString = intent.getDataString();
						if (dataString != null) {
							results = new Uri[] { Uri.parse(dataString) };
						}
					}
				}
				filePathCallback.onReceiveValue(results);
				// Each callback is used once and then cleared.
				filePathCallback = null;
			}
		}
	}

}
