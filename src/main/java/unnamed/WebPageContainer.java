/*
 * Hosts a WebPageView for a sign-in flow beneath a thin progress bar, built like WebContainer:
 * initView posts WebViewInitTask to the main thread, and destroy hands teardown to WebPageHandler.
 * layoutView must run first, because when the provider is sina it starts authorization and creates
 * the WeiboAuthHandler that the init task passes to the web view. getUrl returns authUrl, taken
 * from the auth config or set through setUrl.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;

import com.lanvelix.creditspace.Client;

public class WebPageContainer extends Component {


	protected String contextValue;
	protected String authUrl;
	protected String provider;
	/**
	 * Set only by layoutView, from the forcelogin property compared case-insensitively with
	 * "true".
	 */
	protected boolean forceLogin ;
	WeiboAuthHandler authListener= null;
	WebPageView webView;
	Handler uiHandler;
	protected WeiboAuthConfig authHelper;
	protected PercentComponent toolbar = null;
	protected Boolean toolbarVisible = true;
	String tag = "WebPage";

	Handler webHandler = new WebPageHandler(this, Looper.getMainLooper());

	public WebPageContainer()
	{
	}

	@Override
	public boolean isInteractive() {
		return webView.canGoBack();
	}

	@Override
	public boolean isScrollable()
	{
		return webView.canGoForward();
	}

	@Override
	public void onShow()
	{
		// Go back; the next onResume will not show the progress bar
		try {
			webView.goBack();
			setToolbarVisible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onHide()
	{
		try {
			webView.stopLoading();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onResume()
	{
		try {
			webView.reload();
			showToolbar();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void clearWebCache() { // 清除WebView特定缓存

		try {
			// Clears all of the app's cookies through the shared CookieManager, then the web
			// view's memory and disk cache.
			CookieSyncManager.createInstance(webView.getContext());
			CookieManager.getInstance().removeAllCookie();
			webView.clearCache(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setToolbarVisible(Boolean visible)
	{
		toolbarVisible = visible;
	}

	@Override
	public void destroy(boolean alive)
	{
		// Returns at once; WebPageHandler later clears the layout, releases both views and calls
		// destroyBase.
		webHandler.sendEmptyMessage(0);
	}


	@Override
	public void onTouchEnd() {
		try {
			// Moves forward in history and hides the bar now, also suppressing it for the next
			// onResume.
			webView.goForward();
			setToolbarVisible(false);
			((ProgressView) toolbar.getView()).setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getContextValue() {
		return contextValue;
	}

	public void initView() {
		AppLog.logInfo(tag, "" + ClientHolder.getInstance().getClient().getCacheDir().getPath());
		
		view = new RelativeLayout(page.getHost().getContext());
		view.setPadding(0, 0, 0, 0);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				getLayoutWidth(), getLayoutHeight());

		view.setLayoutParams(params);
		
		DisplayMetrics dm = new DisplayMetrics();
		((Client)(ClientHolder.getInstance().getListener().getContext())).getWindowManager().getDefaultDisplay().getMetrics(dm);//创建一个对象Display，通过getMetrics方法获取给定属性


		toolbar = new PercentComponent();
		toolbar.setPage(page);
		toolbar.properties.put(AttributeNames.attrSize, "fill,pageheight*0.015");
		toolbar.layoutView();
		toolbar.setEnabled(true);

		
		int width = ScreenConfig.screenWidth;
		// Bar height in pixels is 1.5% of screen height, truncated: 1280 gives 19.2, so 19.
		double height = ScreenConfig.screenHeight * 0.015;
		RelativeLayout.LayoutParams toolbarLayout = new RelativeLayout.LayoutParams(width, (int) height);
		toolbarLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		toolbar.applyFullWidth();
		// WebViewInitTask anchors the web view below the view with this id.
		toolbar.getView().setId(20030110);

		((ProgressView) toolbar.getView()).setVisibility(View.VISIBLE);
		((RelativeLayout) view).addView(toolbar.getView(), toolbarLayout);

		uiHandler = new Handler(Looper.getMainLooper()); // 调用主线程的UiHandler
		// The web view is created on a later main-loop pass, so webView is null until then.
		uiHandler.post(new WebViewInitTask(this));
	}
	
	public void hideToolbar() {
		if (toolbar != null) {
			((ProgressView) toolbar.getView()).setVisibility(View.GONE);
		}
	}

	/**
	 * If onShow or onTouchEnd cleared the flag, this call only resets it, so the bar reappears on
	 * the following call.
	 */
	public void showToolbar() {
		if (toolbar != null && toolbarVisible && toolbar.getView() != null) {
			((ProgressView) toolbar.getView()).setVisibility(View.VISIBLE);
		} else if (!toolbarVisible) {
			toolbarVisible = true;
		}
	}

	@Override
	public void applyFullWidth()
	{
		if (view == null) {
			initView();
		}
	}

	@Override
	public void layoutView() {

		setWrapContent();
		contextValue = properties.get(AttributeNames.attrContext);
		// Both provider and forcelogin must be present, since equalsIgnoreCase is called on them
		// directly.
		provider = properties.get("provider");
		String forcelogin = properties.get("forcelogin");
		if(forcelogin.equalsIgnoreCase("true")) {
			forceLogin =true;
		}else
		{
			forceLogin = false;
		}

		// For sina, authorization starts during layout, using ScreenConfig.pendingUrl and
		// currentUrl, and authUrl is read from the config afterwards; other providers leave
		// authUrl unset.
		if(provider.equalsIgnoreCase("sina")) {
			String redirectUrl = ScreenConfig.pendingUrl;
			String currentUrl = ScreenConfig.currentUrl;
			authHelper = WeiboAuthConfig.create(redirectUrl,currentUrl);
			authHelper.forceLogin = forceLogin;
			authListener = new WeiboAuthHandler();
			authHelper.authorize(ClientHolder.getInstance().getClient(), authListener);
			authUrl = authHelper.url;
		}
	}

	@Override
	public void setUrl(String value)
	{
		authUrl = value;
	}

	
	public void onProgress(int progress){
		// Updates the bar only for 0..100 and redraws the web view when loading reaches 100.
		if (toolbar != null && progress >= 0 && progress <= 100) {
			((ProgressView) toolbar.getView()).setProgress(progress);
		}
		if (progress == 100) {//progressbar加载完毕，立即重绘页面
			webView.invalidate();
		}
	}

	@Override
	public void onEditTextSet(String value) {

		// A non-empty value is loaded as a URL, but only after the init task has created the web
		// view.
		if (webView != null) {
			try {
				if (!(StringUtils.isEmpty(value))) {
					webView.loadUrl(value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String getUrl() {
		return authUrl;
	}

	// Runs the base class teardown once the views have been released
	void destroyBase(boolean alive) {
		// Gives WebPageHandler access to the base destroy, which this class's override hides.
		super.destroy(alive);
	}

}
