/*
 * Shows a web page named by intent extras, inside a web view layout under a title bar. onCreate
 * reads title, url, showfoot and an optional cookie holder. It sets the cookie for the URL's host,
 * sets up the footer, then clears the web view's cache, history and form data and loads the URL
 * with caching off. Text passed to processData is parsed into a map and sent to resultHandler as
 * what=0.
 */
package project.common.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.HashMap;

import project.common.view.DkkjHeadLayout;
import project.common.view.DkkjWebViewLayout;

import unnamed.DataHolder;
import unnamed.LoanResponseParser;
import unnamed.ScreenConfig;
import unnamed.StringUtils;
import unnamed.WapDetailMessageHandler;

public class DkkjWapDetailPage extends DkkjBaseActivity implements View.OnClickListener {

	RelativeLayout container = null;
	
	LinearLayout footerLayout = null;
	
	DkkjHeadLayout headLayout = null;
	
	public DkkjWebViewLayout webView = null;
	
	private String url = null;
	
	private String title =null;
	/**
	 * 标识是否要添加底部导航栏
	 */
	private boolean showFooter = false;
	
	Handler resultHandler = new WapDetailMessageHandler(this);

	private String getBundleString(Bundle bundle, String key) {
		// Returns null for a null bundle, a missing key, a null value, or a value whose text is
		// empty.
		if (bundle != null && bundle.containsKey(key)) {
			Object value = bundle.get(key);
			if (value != null && !StringUtils.isEmpty(value.toString()))
				return bundle.get(key).toString();
			else
				return null;
		}
		return null;
	}

	private void refreshScreen() {
		headLayout = (DkkjHeadLayout) findViewById(R.id.headLayout);
		webView = (DkkjWebViewLayout) findViewById(R.id.webView);

	}

	/**
	 * 装载Url
	 * 
	 * @param url
	 */
	private void loadUrl(String url) {
		webView.load(url);
		webView.setWebViewListener(resultListener);
	}

	/**
	 * 初始化标题栏
	 */
	private void initHeader() {
		headLayout.adjustLayout(ScreenConfig.screenWidth,
				ScreenConfig.screenHeight);

		if (StringUtils.isEmpty(title)) {
			title = "活动详情";
		}
		headLayout.setTitle(title);
		headLayout.setLeftClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The custom transition is applied right after finishing.
		overridePendingTransition(R.layout.zoominfromleft, R.layout.zoomouttoright);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_actionwap_detail);
		refreshScreen();
		Bundle bundle = this.getIntent().getExtras();
		title = getBundleString(bundle, "title");
		url = getBundleString(bundle, "url");
		// The footer is shown unless showfoot is exactly "false"; a missing extra means it is
		// shown.
		showFooter = !"false".equals(getBundleString(bundle, "showfoot"));
		// cookiemap must hold a DataHolder wrapping a map with cookieName and cookieValue strings.
		DataHolder dataHolder = bundle != null ? (DataHolder) bundle.get("cookiemap") : null;
		if (dataHolder != null) {
			HashMap<String, Object> cookieMap = (HashMap<String, Object>) dataHolder.getData();
			if (cookieMap != null) {
				String cookieName = (String) cookieMap.get("cookieName");
				String cookieValue = (String) cookieMap.get("cookieValue");
				setCookie(webView, cookieName, cookieValue, url);
			}
		}
		if(showFooter){
			webView.addFoot();
		}else {
			webView.setFootEnabled(false);
		}
		initHeader();
		if (!StringUtils.isEmpty(url)) {
			// The web view is cleared before loading so nothing cached or stored from earlier
			// pages is reused.
			webView.getWebView().clearCache(true);
			webView.getWebView().clearHistory();
			webView.getWebView().clearView();
			webView.getWebView().clearFormData(); 
			webView.getWebView().getSettings().setCacheMode(
					WebSettings.LOAD_NO_CACHE);
			loadUrl(url);
		}
	
	}

	@Override
	public void processData(String data) {
		// 初始化一个消息对象
		Message msg = Message.obtain();
		msg.what = 0;
		// 解析数据
		HashMap<String, Object> totalResultMap = LoanResponseParser.getInstance()
				.parseCookieResult(data.getBytes());
		msg.obj = totalResultMap;
		this.resultHandler.sendMessage(msg);
	}
}
