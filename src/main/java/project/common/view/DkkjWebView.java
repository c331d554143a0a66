/*
 * Configures a WebView for a hosted web page: the constructor turns on scripts, DOM storage, zoom
 * and geolocation, turns off the cache, tags the user agent and empties the cookie store. setup
 * then stores the host context and progress bar, installs the chrome and page clients, and loads
 * the first URL. openUrl and loadUrlWithParams percent-decode a URL and strip "amp;" before
 * loading, and openUrl posts postData when it is set. The cookie helpers write into the shared
 * CookieManager and sync it.
 */
package project.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

import unnamed.AppConfig;
import unnamed.AppLog;
import unnamed.ClientInitializer;
import unnamed.DkkjWebViewClient;
import unnamed.LogWriter;
import unnamed.PayWebChromeClient;
import unnamed.PhoneUtil;
import unnamed.ScreenConfig;
import unnamed.StringUtils;
import unnamed.WebDownloadListener;

/**
 * WEB容器控件
 */
@SuppressLint("SetJavaScriptEnabled")
public class DkkjWebView extends WebView {

	private DkkjWebviewFoot footer;
	private String currentUrl;
	private String pendingUrl;
	private PayWebChromeClient chromeClient;
	private CookieManager cookieManager;
	public DkkjProgressBar progressBar = null;
	public String baseUrl = null;
	public LogWriter listener = null;
	private Context context;
	/**
	 * When non-empty, openUrl sends a POST with this body instead of a GET; it stays in effect for
	 * every later openUrl until it is replaced.
	 */
	String postData = "";
	Map<String, String> headers = new HashMap<String, String>();
	
	public DkkjWebView(Context context) {
		super(context);
		init(context);
	}

	public DkkjWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Static accessors that set or read private state; setPendingUrl returns the URL it stores.
	 */
	public static String setPendingUrl(DkkjWebView view, String url){
		view.pendingUrl = url;
		return url;
	}
	
	public static DkkjWebviewFoot getFooter(DkkjWebView view){
		return view.footer;
	}
	
	private void init(Context context){
		 this.setFadingEdgeLength(0);
		 this.setHorizontalFadingEdgeEnabled(true);
		 this.setScrollContainer(true);
		 this.getSettings().setAllowFileAccess(true);
		 this.getSettings().setPluginState(WebSettings.PluginState.ON);//设置webview支持插件
		 this.getSettings().setJavaScriptEnabled(true);//支持js
		 this.getSettings().setSupportZoom(true);
		 this.getSettings().setBuiltInZoomControls(true);// 支持缩放
		 this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
		 this.getSettings().setDefaultTextEncodingName("utf-8");//设置编码格式
		 this.getSettings().setDomStorageEnabled(true);
		 this.getSettings().setGeolocationEnabled(true);//允许定位
		 this.requestFocus();
		 this.setBackgroundColor(Color.WHITE);
		 this.setDownloadListener(new WebDownloadListener(this));
		 //不显示滚动条
		 this.setHorizontalScrollBarEnabled(false);
		 this.setVerticalScrollBarEnabled(false);
		 
		 // Caching is turned off and the existing cache is cleared, so loads go to the network.
		 this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
		 this.clearCache(true);
		 this.destroyDrawingCache();
		 this.getSettings().setUseWideViewPort(true);
		 this.getSettings().setLoadWithOverviewMode(true);
		 // The user agent keeps the WebView's default and appends " DKKJ/" plus the app version.
		 String ua = this.getSettings().getUserAgentString();
		 this.getSettings().setUserAgentString(ua + " DKKJ/" + AppConfig.versionName);
		 // The cookie sync manager is created before use, and all session and persistent cookies
		 // are removed, so each new instance starts with no cookies.
		 CookieSyncManager.createInstance(this.getContext());
		 cookieManager = CookieManager.getInstance();
		 cookieManager.setAcceptCookie(true);
		 cookieManager.removeSessionCookie();
		 cookieManager.removeAllCookie();
		 CookieSyncManager.getInstance().sync();
	}
	
	public static Context getHostContext(DkkjWebView view){
		return view.context;
	}
	
	/**
	 * getContext() is cast to Activity, so the view must be created with an Activity context; the
	 * progress bar must be set before this call because the chrome client is built from it.
	 */
	private void initClients(){	
		chromeClient = new PayWebChromeClient(progressBar);//自定义WebChromeClient
		chromeClient.setActivity((Activity) getContext());//给PayWebChromeClient设置所在的Activity
		this.setWebChromeClient(chromeClient);//设置WebChromeClient
		this.setWebViewClient(new DkkjWebViewClient(this));//设置WebViewClient
		openUrl(currentUrl);//开始加载网页
	}
	
	/**
	 * Joins the prefixed id, version, IP address, channel and a device string with "###"; the
	 * device string is "Resolution=w,h;Product Model: model,sdk,release;" followed by "#*#" and
	 * the SIM info.
	 */
	public String buildUserInfo(){
		String screen = "Resolution=" + ScreenConfig.screenWidth + "," + ScreenConfig.screenHeight;
		String mobile = "Product Model: " + Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE + ";";
		String temp = screen + ";" + mobile;
		temp += "#*#" + PhoneUtil.getSimInfo();
		return ClientInitializer.prefixedId + "###" + AppConfig.versionName + "###" + ScreenConfig.ipAddress + "###" + AppConfig.channelId + "###" + temp;
	}
	
	//初始化
	public void setup(Context context, DkkjProgressBar progressBar, String url){
		// The order matters: context, progress bar and URL are stored before initClients reads
		// them and loads the URL.
		this.context = context;
		this.progressBar = progressBar;
		currentUrl = url;
		initClients();
	}
	
	public void setListener(LogWriter listener){
		this.listener = listener;
	}
	
	public void setPostData(String postData){
		this.postData = postData;
	}
	
	public void setCookie(String url, String value){
		// Skipped when the manager is missing or the URL or value is empty; the sync pushes the
		// cookie to storage.
		if ((cookieManager == null) || (StringUtils.isEmpty(url)) || (StringUtils.isEmpty(value))) {
			return;
		} 
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, value);
		CookieSyncManager.getInstance().sync();
	}
	
	public void setCookieForDomain(String name, String value, String domain){
		// Writes "name=value" using the domain string as the cookie's URL; only name and value are
		// checked for emptiness.
		if ((cookieManager == null) || (StringUtils.isEmpty(name)) || (StringUtils.isEmpty(value))) {
			return;
		} 
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(domain, name + "=" + value);
		CookieSyncManager.getInstance().sync();
	}
	
	public void loadHtmlData(String baseUrl, String html, String mimeType, String encoding){
		try {
			// Failures are printed and not rethrown.
			this.loadDataWithBaseURL(baseUrl, html, mimeType, encoding, "");
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	public void loadUrlWithParams(String url, Map<String, String> params){
		try
	    {
	      // Uses the same decoding and "amp;" removal as openUrl; a non-null map is sent as extra
	      // HTTP request headers, and postData is not used here.
	      if (!StringUtils.isEmpty(url))
	      {
	        String str = URLDecoder.decode(url, "UTF-8");
	        str = str.replace("amp;", "");
	        currentUrl = str;
	        if (params != null)
	          loadUrl(this.currentUrl, params);
	        else
	          loadUrl(this.currentUrl);
	      }
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	}
	
	public void setFooter(DkkjWebviewFoot footer){
		this.footer = footer;
	}
	
	public void clearCookies(){
		CookieSyncManager.createInstance(getContext());
		CookieManager manager = CookieManager.getInstance();
		manager.removeAllCookie();
	}
	
	public void openUrl(String url){
		try{
			if (!StringUtils.isEmpty(url)){
				// The URL is percent-decoded once, then every "amp;" is removed, so an escaped
				// "&amp;" ends as "&". For example, "a%3D1%26amp%3Bb%3D2" becomes "a=1&b=2". A "+"
				// decodes to a space. Malformed escapes throw, the exception is swallowed, and
				// nothing loads.
				String str = URLDecoder.decode(url, "UTF-8");
				str = str.replace("amp;", "");
				currentUrl = str;
				// postData also has "amp;" removed and is sent as UTF-8 bytes.
				if (!StringUtils.isEmpty(this.postData)){
					  this.postData = this.postData.replace("amp;", "");
				      AppLog.logDebug("webdebug", "postData" + this.postData);
				      postUrl(str, EncodingUtils.getBytes(this.postData, "utf-8"));
				}else{
					loadUrl(str);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Returns the custom client created in setup, or null before setup is called.
	 */
	public WebChromeClient getWebChromeClient(){
		return chromeClient;
	}
	
	public void loadHtml(String html){
		try {
			// Loads the markup as UTF-8 HTML with no base URL.
			loadHtmlData(null, html, "text/html", "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
}
