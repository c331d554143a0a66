/*
 * Base activity that runs a request cycle and shared screen setup for the pages built on it.
 * startRequest records the page tag and dialog flags, wires the handler and LoginPopupManager
 * through initHandler, optionally shows a LoadingDialog, then starts a DataRequestThread. Outside
 * callback classes read those flags through the static accessors and call refreshScreenOf, which
 * posts either message 1 plus a dismiss runnable or a NetworkCheckTask to the handler. onCreate
 * fills screen sizes from LocalStorage and runs initProperties only while ScreenConfig.orientation
 * is still 0, and onDestroy cancels pending handler messages and open sessions. The dialog helpers
 * share the confirmListener, cancelListener and alertDialog fields, so each new dialog overwrites
 * the previous references.
 */
package project.common.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnelix.input.KeyboardInstance;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import project.common.view.DkkjWebViewLayout;

import unnamed.ClientStartupConfig;
import unnamed.CardApplyDialog;
import unnamed.ConfirmDialog;
import unnamed.DataRequestThread;
import unnamed.BaseMessageDismissClickListener;
import unnamed.BaseErrorDismissFinishClickListener;
import unnamed.BaseNoticeDismissFinishClickListener;
import unnamed.FinishOnDismissListener;
import unnamed.ImageCache;
import unnamed.ActivityKeyboardHelper;
import unnamed.LoadingDialog;
import unnamed.LocalStorage;
import unnamed.AppLog;
import unnamed.PopupResultCallback;
import unnamed.LoginStateListener;
import unnamed.BaseActivityLogoutClickListener;
import unnamed.LogWriter;
import unnamed.NetworkCheckTask;
import unnamed.NetworkSession;
import unnamed.LoginPopupManager;
import unnamed.CancelLoadingClickListener;
import unnamed.RetryLoadClickListener;
import unnamed.ScreenConfig;
import unnamed.ServerActionListener;
import unnamed.ServicePasswordDialog;
import unnamed.SessionStorage;
import unnamed.StringUtils;
import unnamed.BaseActivityDismissLoadingRunnable;
import unnamed.UiHelper;
import unnamed.UmengAnalytics;

/**
 * 此类是后续所有业务逻辑Activity的父类，主要用于协调与服务通信、加载UI组件、参数设置、刷新状态、结果回传的处理
 */
public class DkkjBaseActivity extends Activity {
	private String pageTagValue;// 等待框提示语
	private boolean progressEnabled = true;// 是否弹出进度框
	/**
	 * Holds the hasbackPress value from the latest startRequest, the same flag handed to the
	 * LoadingDialog.
	 */
	private boolean loadingEnabled;
	/**
	 * Chooses the branch in refreshScreen: true sends message 1 and dismisses loading, false posts
	 * a NetworkCheckTask.
	 */
	private boolean finishOnError = false;
	protected String defaultFlag = "true";
	public LoadingDialog loadingDialog;
	/**
	 * The same map object last passed to startRequest.
	 */
	public HashMap requestParams;
	public ConfirmDialog alertDialog;
	public CardApplyDialog dismissDialog;
	public ServicePasswordDialog progressHelper;
	public View.OnClickListener confirmListener, cancelListener;
	public int screenWidth, screenHeight;
	public Handler handler;// 界面操作Handler
	public String loginFlag = "false";
	public boolean isRefreshing = false;
	public LoginPopupManager popupManager;
	/**
	 * Sessions that cancelRequests closes one by one; initial capacity is 2.
	 */
	public List<NetworkSession> requestList = new ArrayList<NetworkSession>(2);
	/**
	 * Registered on popupManager every time initHandlerWithDialog runs.
	 */
	public PopupResultCallback requestCallback = new LoginStateListener(this);
	public String webUrl = null;
	public LogWriter resultListener = new ServerActionListener(this);
	/**
	 * Set from startRequest's description and used as the analytics page name in onResume and
	 * onPause; null until the first request.
	 */
	public String pageTag;

	// 供外部回调类访问私有状态的静态方法
	public static String getPageTagValue(DkkjBaseActivity activity) {
		return activity.pageTagValue;
	}

	public static boolean isProgressEnabled(DkkjBaseActivity activity) {
		return activity.progressEnabled;
	}

	public static boolean isLoadingEnabled(DkkjBaseActivity activity) {
		return activity.loadingEnabled;
	}

	public static boolean isFinishOnError(DkkjBaseActivity activity) {
		return activity.finishOnError;
	}

	public static void refreshScreenOf(DkkjBaseActivity activity) {
		activity.refreshScreen();
	}

	public boolean isBackEnabled() {
		return true;
	}

	/**
	 * 处理业务服务返回数据
	 * 
	 * @param value
	 */
	public void processData(String value) {
		// The base implementation only logs the class name and ignores the value.
		AppLog.logVerbose(getClass().getName(), "processData");
	}

	/**
	 * 刷新页面
	 * 
	 * @param what
	 */
	public void onScreenChanged(int what) {

	}

	/**
	 * 按键处理
	 */
	public boolean handleKeyEvent(KeyEvent event) {
		return false;
	}

	/**
	 * 弹出错误消息框
	 * 
	 * @param what
	 *            错误类型
	 * @param message
	 *            要显示的错误信息
	 */
	public void showErrorDialog(int what, String message) {
		// Only 1 and 2 show a dialog; any other value does nothing and leaves alertDialog
		// unchanged.
		switch (what) {
		case 1:
			cancelListener = new BaseErrorDismissFinishClickListener(this);
			confirmListener = new RetryLoadClickListener(this);
			// Blank replies and replies starting with "<html>" or "<HTML>", such as an HTML error
			// page in place of data, are replaced by a generic network message; other casings like
			// "<Html>" pass through.
			if (StringUtils.isEmpty(message) || message.trim().startsWith("<html>") || message.trim().startsWith("<HTML>"))
				message = "当前网络不给力,请检查网络配置";
			// The array gives title, message, the count "2" and both button labels joined by '#';
			// retry goes to confirmListener, the dismiss-and-finish listener to the cancel slot.
			alertDialog = UiHelper.getInstance().showPopupDialog(this, new Object[] { "提示", message, "2", "取消#重新加载" }, confirmListener, cancelListener);
			break;
		case 2: {
			cancelListener = new BaseActivityLogoutClickListener(this);
			// A one-button notice: the logout listener fills the first listener slot and the
			// second is null.
			alertDialog = UiHelper.getInstance().showPopupDialog(this, new Object[] { "登录提示", "您的账号已经在别处登录，请重新登录！\\r\\n如非本人操作，请尽快重置电话服务密码。如有其它疑问，请咨询示例银行客服中心。", "1", "确定" }, cancelListener, null);
			break;
		}
		}
	}

	/**
	 * 弹出提示等待框
	 * 
	 * @param context
	 *            Context对象
	 * @param message
	 *            要在等待框中显示的文字
	 * @param isRefreshing
	 *            传递给等待框的标识
	 */
	public void showLoadingDialog(Context context, String message, boolean isRefreshing) {
		Drawable logo = context.getResources().getDrawable(R.drawable.loading_icon);
		Drawable background = context.getResources().getDrawable(R.drawable.center_button);
		Drawable buttonBg = context.getResources().getDrawable(R.drawable.shdh_list_item_style);

		// The previous dialog is cancelled first so only the newest loading dialog stays on
		// screen.
		if (loadingDialog != null)
			loadingDialog.cancel();
		loadingDialog = new LoadingDialog(context, background, logo, buttonBg, message, false, isRefreshing, new CancelLoadingClickListener(this));
		loadingDialog.show();
	}

	/**
	 * 初始化主界面处理器
	 * 
	 * @param handler
	 *            启动、内部处理器
	 */
	public void initHandler(Handler handler) {
		initHandlerWithDialog(handler, loadingDialog);
	}

	/**
	 * 使用指定的等待框初始化主界面处理器
	 */
	public void initHandlerWithDialog(Handler pHandler, LoadingDialog loadingDialog) {
		// A null handler keeps the current one, normally the main-thread Handler built in
		// onCreate.
		if (pHandler != null)
			handler = pHandler;
		// The LoginPopupManager is built only once, so the dialog argument matters only on the first
		// call; later calls just swap the handler and re-register the callback.
		if (popupManager == null)
			popupManager = new LoginPopupManager(this, handler, loadingDialog);
		// setCallback dereferences popupManager, so it has to follow the construction above.
		setCallback(requestCallback);
	}

	/**
	 * 弹出信息框
	 * 
	 * @param message
	 *            信息框显示的信息
	 * @param type
	 *            信息类型
	 */
	public void showDialogByType(String message, int type, String buttonText) {
		// Only type 1 is handled; other types show nothing.
		switch (type) {
		case 1:
			confirmListener = new BaseNoticeDismissFinishClickListener(this);
			if (StringUtils.isEmpty(message) || message.trim().startsWith("<html>") || message.trim().startsWith("<HTML>"))
				message = "当前网络不给力,请检查网络配置";
			alertDialog = UiHelper.getInstance().showPopupDialog(this, new Object[] { "提示", message, "1", buttonText }, confirmListener, null);
			break;
		}
	}

	/**
	 * 显示提示框(当前界面)
	 * 
	 * @param message
	 *            弹出框提示
	 * @param buttonText
	 *            按钮文字
	 */
	public void showMessageDialog(String message, String buttonText) {
		// Uses BaseMessageDismissClickListener instead of the finish listener used by type 1 of
		// showDialogByType; the empty/HTML message check is the same.
		confirmListener = new BaseMessageDismissClickListener(this);
		if (StringUtils.isEmpty(message) || message.trim().startsWith("<html>") || message.trim().startsWith("<HTML>"))
			message = "当前网络不给力,请检查网络配置";
		alertDialog = UiHelper.getInstance().showPopupDialog(this, new Object[] { "提示", message, "1", buttonText }, confirmListener, null);
	}

	/**
	 * 发送请求(进入loading界面)
	 * 
	 * @param params
	 *            请求参数
	 * @param description
	 *            请求标识，同时作为页面统计标签
	 * @param handler
	 *            处理类
	 * @param logFlag
	 *            等待框中显示的文字
	 * @param progressEnabled
	 *            是否弹出等待框
	 * @param hasbackPress
	 *            传递给等待框的标识
	 * @param isFinishPage
	 *            刷新界面时是否先发送消息1
	 */
	public void startRequest(HashMap params, String description, Handler handler, String logFlag, boolean progressEnabled, boolean hasbackPress, boolean isFinishPage) {
		// The fields are set before the thread starts because callbacks read them back through the
		// static accessors while the request runs.
		requestParams = params;
		pageTag = description;
		this.loadingEnabled = hasbackPress;
		this.pageTagValue = logFlag;
		this.finishOnError = isFinishPage;
		this.progressEnabled = progressEnabled;
		// initHandler runs before showLoadingDialog, so a LoginPopupManager built here receives
		// the dialog held before this request, which is null on the first request of a fresh
		// activity.
		initHandler(handler);
		if (progressEnabled) {
			showLoadingDialog(this, logFlag, hasbackPress);
		}
		// The description serves both as the request identifier given to the thread and as the
		// analytics page tag.
		DataRequestThread request = new DataRequestThread(this, description, params);
		request.start();
	}

	/**
	 * 向界面处理器投递刷新任务
	 */
	private void refreshScreen() {
		// With no handler or a finishing activity nothing is posted, so replies that arrive after
		// finish are dropped.
		if (handler == null) {
			AppLog.logError("DkkjBaseActivity-info", "handler is null, return ");
			return;
		} else if (isFinishing()) {
			AppLog.logError("DkkjBaseActivity-info", "activiy is finishing, return ");
			return;
		} else if (finishOnError) {
			// Message 1 is queued ahead of the dismiss runnable on the same handler.
			handler.sendEmptyMessage(1);
			handler.post(new BaseActivityDismissLoadingRunnable(this));
		} else
			handler.post(new NetworkCheckTask(this));
	}

	/**
	 * 设置页面Cookie
	 * 
	 * @param cookieName
	 * @param cookieValue
	 * @param url
	 */
	public void setCookie(DkkjWebViewLayout pWebView, String cookieName, String cookieValue, String url) {
		try {
			// Any of the three strings being empty means a silent return with no cookie set.
			if (StringUtils.isEmpty(cookieName) || StringUtils.isEmpty(cookieValue) || StringUtils.isEmpty(url)) {
				return;
			} else {
				AppLog.logVerbose(getClass().getName(), "cookieName=" + cookieName);
				// For a URL whose host is h and path /a/b, h goes to loadWithParams and /a/b is
				// saved in SessionStorage under "path".
				URL strUrl = new URL(url);
				String domainName = strUrl.getHost().toString();

				SessionStorage.putValue("path", strUrl.getPath());
				AppLog.logVerbose("域名", "" + domainName);
				pWebView.loadWithParams(cookieName, cookieValue, domainName);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Web界面赋值Cookie
	 * 
	 * @param pWebView
	 *            视界面
	 */
	public void setWebViewCookie(DkkjWebViewLayout pWebView, HashMap<String, Object> websitesInfo) {
		try {
			// Returns silently when the map is null or empty, the view is null, a cookie key is
			// missing or webUrl is empty; the URL comes from the webUrl field, so it must be set
			// before this call.
			if (websitesInfo == null || websitesInfo.size() == 0 || pWebView == null) {
				return;
			} else if (!websitesInfo.containsKey("cookieName") || !websitesInfo.containsKey("cookieValue") || StringUtils.isEmpty(webUrl)) {
				return;
			} else {
				AppLog.logVerbose(getClass().getName(), "checkAndSetWebViewCookie");
				String cookieName = (String) websitesInfo.get("cookieName");
				String cookieValue = (String) websitesInfo.get("cookieValue");
				AppLog.logVerbose(getClass().getName(), "cookieName=" + cookieName);
				URL strUrl = new URL(webUrl);
				String domainName = strUrl.getHost().toString();
				AppLog.logVerbose("域名", "" + domainName);
				// The cookie is applied before load so that loading webUrl already carries it.
				pWebView.loadWithParams(cookieName, cookieValue, domainName);
				pWebView.load(webUrl);

			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置请求回调
	 * 
	 * @param callback
	 */
	public void setCallback(PopupResultCallback callback) {
		popupManager.setListener(callback);
	}

	/**
	 * 关闭等待框
	 * 
	 * @param dialog
	 */
	public void dismissLoadingDialog(LoadingDialog dialog) {
		if (dialog != null)
			dialog.cancel();
	}

	/**
	 * 取消请求
	 */
	public void cancelRequests() {
		AppLog.logError("cancleRequest-info", "-------取消请求------");
		try {
			if (handler != null) {
				// Drops queued messages 0 and 1 so no pending refresh reaches a page being torn
				// down.
				handler.removeMessages(0);
				handler.removeMessages(1);
			}
			if (requestList == null || requestList.size() <= 0)
				return;
			// Each session's connection is closed but the list itself is not cleared; an exception
			// stops the loop and is only printed.
			for (NetworkSession session : requestList) {
				session.closeConnection();
				AppLog.logVerbose("DkkjBaseActivity", "cancleRequest,requestList.size" + requestList.size());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化Activity对应属性
	 * 
	 * @param barHeightNot
	 *            高度值(dp)，按屏幕密度换算后存入ScreenConfig.marginTop
	 */

	public void initProperties(int barHeightNot) {
		try {
			// Setting orientation to 1 is what keeps onCreate from calling initProperties again in
			// later activities.
			ScreenConfig.orientation = 1;
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int screenWidth = metrics.widthPixels;
			int screenHeight = metrics.heightPixels;
			// After the swap the local screenWidth is the longer side, so "screen_width" and
			// ScreenConfig.screenWidth receive the shorter side: a 1080x1920 display stores width
			// 1080 and height 1920 whichever way it is held.
			if (screenWidth < screenHeight) {
				int tempValue = screenHeight;
				screenHeight = screenWidth;
				screenWidth = tempValue;
			}
			LocalStorage.putValue("screen_width", screenHeight + "");
			LocalStorage.putValue("screen_height", screenWidth + "");	
			ScreenConfig.screenWidth = screenHeight;
			ScreenConfig.screenHeight = screenWidth;			
			ScreenConfig.density = metrics.density;
			// Converts dp to px with rounding: 25 dp at density 2.0 gives 25*2+0.5=50.5, cast to
			// 50; at density 1.5 it gives 38.
			ScreenConfig.marginTop = (int) (barHeightNot * ScreenConfig.density + 0.5f);
			ClientStartupConfig.getInstance().loadServerConfig(this, ScreenConfig.marginTop);
			UmengAnalytics.setDurationTracking(false);
			UmengAnalytics.setDebugMode(true);
			
		} catch (Exception e) {
			// Any failure is only logged; values assigned before it keep their new state.
			e.printStackTrace();
			AppLog.logDebug("propertyInit_error", "propertyInit_error");
		}
	}

	/**
	 * 对Map参数进行URL编码，格式为&key=value
	 * 
	 * @param params
	 * @return 编码后的字节数组，出错时返回null
	 */
	public byte[] encodeParams(HashMap<String, String> params) {
		ByteArrayOutputStream bos = null;
		byte[] requestBuf = null;
		try {
			bos = new ByteArrayOutputStream();
			// Every pair is written with a leading '&', so {a="b c"} becomes "&a=b+c"; order
			// follows HashMap iteration, and an empty map yields an empty array.
			Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();
			Map.Entry<String, String> entry;
			while (entries.hasNext()) {
				entry = entries.next();
				bos.write(String.format("&%s=%s", URLEncoder.encode(entry.getKey(), "utf-8"), URLEncoder.encode(entry.getValue(), "utf-8")).getBytes());
			}
			// close on a ByteArrayOutputStream has no effect, so taking the bytes before closing
			// returns the complete buffer.
			requestBuf = bos.toByteArray();
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return requestBuf;
	}

	/**
	 * 对号码做脱敏处理，保留首尾部分，中间以*****代替
	 */
	private String maskText(String type, String value) {
		String result;
		// The long form keeps 4 leading and 4 trailing characters: an 18-character number becomes
		// its first 4, "*****", then its last 4.
		if (type == "1") {
			int length = value.length();
			result = value.substring(0, 4) + "*****" + value.substring(length - 4, length);
		} else {
			int length = value.length();
			// The short form for length 8: prefix 8/4+1=3, suffix 8-3-4=1, leaving 3 leading and 1
			// trailing characters; for length 12 it is 4 and 2.
			int prefixLength = length / 4 + 1;
			int suffixLength = length - prefixLength - length / 2;
			result = value.substring(0, prefixLength) + "*****" + value.substring(length - suffixLength, length);
		}
		return result;
	}

	/**
	 * 存储身份证信息
	 * 
	 * @param idenNum
	 *            如果为空则不保存
	 */
	public void saveIdentityNum(String idenNum) {
		if (StringUtils.isEmpty(idenNum))
			return;
		// The plain number is stored under QUERY_IDEN_NUM and the masked copy under
		// SHIELD_QUERY_IDEN_NUM.
		LocalStorage.putValue("QUERY_IDEN_NUM", idenNum);
		String shieldedName = null;
		// Lengths under 15 select the short form "2"; 15 or more select the 4+4 form "1".
		String lengthFlag = (idenNum.length() < 15 ? "2" : "1");
		shieldedName = maskText(lengthFlag, idenNum);
		LocalStorage.putValue("SHIELD_QUERY_IDEN_NUM", shieldedName);
	}

	/**
	 * 获取身份证号码
	 * 
	 * @return
	 */
	public String getIdentityNum() {
		// Returns the plain value saved by saveIdentityNum.
		return LocalStorage.getValue("QUERY_IDEN_NUM").toString();
	}

	/**
	 * 获取脱敏后的身份证号码
	 * 
	 * @return
	 */
	public String getShieldedIdentityNum() {
		return LocalStorage.getValue("SHIELD_QUERY_IDEN_NUM").toString();
	}

	@Override
	public void finish() {
		try {
			// Keyboard cleanup failures are swallowed so super.finish still runs.
			ActivityKeyboardHelper.getInstance().hideKeyboard(this);
			KeyboardInstance.clear();
		} catch (Exception e) {

		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Only an activity created while orientation is still 0 measures the screen and preloads
		// images.
		if (ScreenConfig.orientation == 0) {
			initProperties(25);
			ImageCache.getInstance().preloadResources();
		}
		dismissDialog = new CardApplyDialog(this);
		// Dismissing this dialog triggers FinishOnDismissListener bound to this activity.
		dismissDialog.setOnDismissListener(new FinishOnDismissListener(this));
		progressHelper = new ServicePasswordDialog(this);
		// Reads the sizes saved by initProperties, so the field screenWidth holds the shorter
		// side; a blank stored value becomes 0.
		screenWidth = Integer.valueOf(LocalStorage.getValue("screen_width").toString().trim().equals("") ? "0" : (String) LocalStorage.getValue("screen_width"));
		screenHeight = Integer.valueOf(LocalStorage.getValue("screen_height").toString().trim().equals("") ? "0" : (String) LocalStorage.getValue("screen_height"));
		loginFlag = (String)SessionStorage.getValue("loginFlag");	
		// Created in onCreate on the main thread, so work posted by refreshScreen runs on the UI
		// thread unless startRequest supplied another handler.
		handler = new Handler();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages and open sessions are cleared once the activity is destroyed.
		cancelRequests();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// pageTag is still null here if no request was started.
		UmengAnalytics.endPage(pageTag);
		UmengAnalytics.pauseSession(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengAnalytics.startPage(pageTag);
		UmengAnalytics.resumeSession(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		LayoutInflater layoutInflater = this.getLayoutInflater();
		RelativeLayout topLayoutView = (RelativeLayout) layoutInflater.inflate(R.layout.base_top_layout_3, null);
		// The overlay height is 1.5% of ScreenConfig.screenWidth plus bottomBarHeight: a width of
		// 720 gives 10 (10.8 truncated) plus the bar height, and the shadow image gets the same 10
		// px.
		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) (ScreenConfig.screenWidth * 0.015) + ScreenConfig.bottomBarHeight);
		
        ImageView shadowImageView = (ImageView) topLayoutView.findViewById(R.id.shadow_image_top);
        RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams) shadowImageView.getLayoutParams();
        imageViewParams.height = (int) (ScreenConfig.screenWidth * 0.015);
        shadowImageView.setImageResource(R.drawable.shadow_top);
        
		// The overlay sits on top of the page layout, and bringToFront keeps the shadow above the
		// overlay's other children.
		this.addContentView(topLayoutView, topParams);
		shadowImageView.bringToFront();
	}
}
