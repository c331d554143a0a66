/*
 * An abstract activity that runs a fixed startup order in onCreate and drives network requests for
 * its subclasses. onCreate measures the screen once per process, builds shared dialogs, reads
 * cached screen size and login flag, then calls the subclass hooks initData, initView,
 * initListeners, afterInit and loadData. startRequest stores the request settings in fields,
 * optionally shows a loading dialog and starts a SyncRequestThread. The public static accessors
 * and call* bridges let other classes read those private fields and invoke the protected hooks.
 * onDestroy releases subclass resources, cancels pending work and nulls the handlers, which later
 * makes postResult return early.
 */
package com.pelrarel.modules;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import com.ixnelix.input.KeyboardInstance;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AppLog;
import unnamed.BaseInfoCallback;
import unnamed.LoginPopupManager;
import unnamed.V4ActivityLoadingCancelClickListener;
import unnamed.CardApplyDialog;
import unnamed.ActivityFinishOnDismissListener;
import unnamed.V4DismissLoadingRunnable;
import unnamed.NetworkCheckRunnable;
import unnamed.V4ActivityLoginCallback;
import unnamed.ConfirmDialog;
import unnamed.DismissDialogClickListener;
import unnamed.V4ActivityRetryClickListener;
import unnamed.LogoutClickListener;
import unnamed.V4BaseConfirmDismissClickListener;
import unnamed.ResponseHandler;
import unnamed.SyncRequestThread;
import unnamed.LogWriter;
import unnamed.ServicePasswordDialog;
import unnamed.MapUtil;
import unnamed.ActivityKeyboardHelper;
import unnamed.UmengAnalytics;
import unnamed.ClientStartupConfig;
import unnamed.UiHelper;
import unnamed.LoadingDialog;
import unnamed.PopupResultCallback;
import unnamed.LocalStorage;
import unnamed.SessionStorage;
import unnamed.StringUtils;
import unnamed.NetworkSession;
import unnamed.ScreenConfig;
import unnamed.ImageCache;

public abstract class DkkjV4BaseActivity extends Activity
{
	/**
	 * Assigned at the start of onCreate and cleared in onDestroy.
	 */
	protected DkkjV4BaseActivity self;
	private String loadingMessage;
	public Handler uiHandler;//主线程的handler对象
	public String requestUrl;//存放的请求url
    public int screenWidth, screenHeight;
    /**
     * Replaced in onCreate by the session's "loginFlag" value.
     */
    public String loginFlag = "false";
	private boolean showProgress = true;//是否显示加载动画
	private boolean needsRefresh;
    public HashMap<String, String> requestParams;
	private boolean cacheEnabled = false;
	public LoadingDialog loadingDialog;//加载界面
	protected String reloadOnResume = "true";
	public CardApplyDialog popupDialog;
	public ConfirmDialog currentDialog;
	public View.OnClickListener confirmListener, cancelListener;
	public boolean isLoading = false;
	public ServicePasswordDialog menuDialog;
	/**
	 * cancelRequests closes every session held here.
	 */
	public List<NetworkSession> requestList = new ArrayList<NetworkSession>(2);
	public LoginPopupManager loader;
	/**
	 * Set in processData to each payload just before it is dispatched.
	 */
	String lastData = "";//上一条数据

	// 网络请求完成后,返回的结果
	public Handler dataHandler = new ResponseHandler(this);

	// 指定接受数据结构的处理方式
	public PopupResultCallback resultCallback = new V4ActivityLoginCallback(this);;

	public String extraData = null;

	public LogWriter infoCallback = new BaseInfoCallback(this);

	public static String getLoadingMessage(DkkjV4BaseActivity a)
	{
		return a.loadingMessage;
	}

	public static void handleData(DkkjV4BaseActivity a, String data)
	{
		a.processData(data);
	}

	public static void handleResultMap(DkkjV4BaseActivity a, HashMap map)
	{
		a.showResultDialog(map);
	}

	/**
	 * 处理数据请求发送的对象
	 */
	private void processData(String data)
	{

		AppLog.logVerbose(this.getClass().getName(), "processData");
		Message msg = new Message();
		// 从当前DkkjBaseActivity派生的各子类的方法
		msg = buildMessage(data);
		// lastData is updated before the message is sent, so whatever handles it can already read
		// the new payload.
		lastData = data;
		dataHandler.sendMessage(msg);
	}

	public static boolean getShowProgress(DkkjV4BaseActivity a)
	{
		return a.showProgress;
	}

	public static boolean getNeedsRefresh(DkkjV4BaseActivity a)
	{
		return a.needsRefresh;
	}

	/**
	 * Bridges for ResponseHandler to the protected hooks the subclasses implement.
	 */
	public static void callDataLoaded(DkkjV4BaseActivity a, HashMap<String, Object> result)
	{
		a.onDataLoaded(result);
	}

	public static void callResult(DkkjV4BaseActivity a, HashMap<String, Object> result)
	{
		a.onResult(result);
	}

	public static void callMessage(DkkjV4BaseActivity a, Message msg)
	{
		a.onMessage(msg);
	}

	public static boolean callCheckState(DkkjV4BaseActivity a)
	{
		return a.checkState();
	}

	private void showResultDialog(HashMap<String, Object> result)
	{
		if (result != null)
		{
			// A missing "desc" falls back to a generic failure text.
			String desc = (String) MapUtil.getValueOrDefault(result, "desc", "获取数据失败");
			// A missing "result" key or a true value opens the two-button reload dialog; only an
			// explicit false gets the single-button confirm dialog. For example {"result": false,
			// "desc": "x"} shows a confirm dialog reading "x".
			if (!result.containsKey("result") || ((Boolean) result.get("result")))
			{
				showMessageDialog(1, desc);
			}
			else
			{
				showConfirmDialog(desc, 1, "确定");
			}
		}
	}

	public static boolean getCacheEnabled(DkkjV4BaseActivity a)
	{
		return a.cacheEnabled;
	}

	/**
	 * 通知handler,是否有本地缓存控制
	 */
	public static void notifyHandler(DkkjV4BaseActivity activity)
	{
		activity.postResult();
	}

	/**
	 * 初始化界面
	 */
	private void initContentView()
	{
		// A layout id of 0 means the subclass builds no content view here, and inflation errors
		// are printed rather than thrown.
		if (getLayoutId() != 0)
		{
			try
			{
				setContentView(getLayoutId());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * @return 资源文件的id
	 */
	protected abstract int getLayoutId();

	/**
	 * 构成的消息发送的对象
	 */
	protected abstract Message buildMessage(String data);

	/**
	 * 根据是否启用缓存,通过handler发送通知并执行相应的任务
	 */
	private void postResult()
	{
		// uiHandler is null after onDestroy, so a result arriving late does nothing.
		if (uiHandler == null)
		{
			AppLog.logError("DkkjBaseActivity-info", "handler is null, return ");
			return;
		}
		if (isFinishing())
		{
			AppLog.logError("DkkjBaseActivity-info", "activiy is finishing, return ");
			return;
		}

		if (cacheEnabled)
		{
			// With caching on, message 1 is sent and the loading dialog dismissal is queued behind
			// it; without caching only the network check runnable is posted.
			uiHandler.sendEmptyMessage(1);
			uiHandler.post(new V4DismissLoadingRunnable(this));
		}
		else
		{
			uiHandler.post(new NetworkCheckRunnable(this));
		}
	}

	/**
	 * 初始化screen的属性
	 */
	public void initScreenProperties(int marginDp)
	{
		// 执行一次
		try
		{
			// onCreate calls this only while ScreenConfig.orientation is 0, so setting it to 1
			// makes later activities skip the measurement.
			ScreenConfig.orientation = 1;
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			int screenWidth = metrics.widthPixels;
			int screenHeight = metrics.heightPixels;
			// 高要比宽大
			if (screenWidth > screenHeight)
			{
				screenWidth = metrics.heightPixels;
				screenHeight = metrics.widthPixels;
			}

			// Saved as strings so that onCreate can read them back into screenWidth and
			// screenHeight.
			LocalStorage.putValue("screen_width", screenWidth + "");
			LocalStorage.putValue("screen_height", screenHeight + "");
			ScreenConfig.screenWidth = screenWidth;
			ScreenConfig.screenHeight = screenHeight;
			ScreenConfig.density = metrics.density;
			// Converts dp to pixels with rounding: 25 dp at density 1.5 gives 37.5 + 0.5 = 38 px.
			ScreenConfig.marginTop = (int) (marginDp * ScreenConfig.density + 0.5f);

			ClientStartupConfig.getInstance().loadServerConfig(this, ScreenConfig.marginTop);

			UmengAnalytics.setDurationTracking(false);
			UmengAnalytics.setDebugMode(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			AppLog.logDebug("propertyInit_error", "propertyInit_error");

		}
	}

	public void showMessageDialog(int kind, String msg)
	{
		switch (kind)
		{
		case 1:
			confirmListener = new DismissDialogClickListener(this);
			cancelListener = new V4ActivityRetryClickListener(this);
			// Empty text or text starting with an HTML tag is replaced by a network hint.
			String message = (StringUtils.isEmpty(msg) || msg.trim().startsWith("<html>")
					|| msg.trim().startsWith("<HTML>")) ? "当前网络不给力,请检查网络配置" : msg;
			currentDialog = UiHelper.getInstance().showPopupDialog(
					this,
					new Object[] { "提示", message, "2", "取消#重新加载" }, cancelListener,
					confirmListener);
			break;
		case 2:
			confirmListener = new LogoutClickListener(this);
			currentDialog = UiHelper.getInstance().showPopupDialog(
					this,
					new Object[] {
							"登录提示",
							"您的账号已经在别处登录，请重新登录！\\r\\n如非本人操作，请尽快重置电话服务密码。如有其它疑问，请咨询示例银行客服中心。",
							"1", "确定" }, confirmListener, null);
			break;
		}
	}

	/**
	 * 显示加载dialog
	 */
	public void showLoading(Context act, String text, boolean isButtonCancelable)
	{
		Drawable loadingImage = act.getResources().getDrawable(R.drawable.loading_img);
		Drawable dialogBg = act.getResources().getDrawable(R.drawable.loading_bg);
		Drawable loadingButtonImage = act.getResources().getDrawable(R.drawable.loading_button);
		// Cancels any earlier loading dialog before replacing the field, so at most one is
		// tracked.
		if (loadingDialog != null)
		{
			loadingDialog.cancel();
		}
		// startRequest passes its isRefresh flag as isButtonCancelable.
		loadingDialog = new LoadingDialog(act, dialogBg, loadingImage, loadingButtonImage, text, false,
				isButtonCancelable, new V4ActivityLoadingCancelClickListener(this));
		loadingDialog.show();
	}

	protected abstract void initData(Bundle intent);

	public void setHandler(Handler handler)
	{
		initLoader(handler, loadingDialog);
	}

	public void initLoader(Handler uiHandler, LoadingDialog dialog)
	{
		// A null handler keeps the current uiHandler.
		if (uiHandler != null)
		{
			this.uiHandler = uiHandler;
		}
		// The loader is built only once, so later handlers or dialogs passed here do not reach an
		// existing loader; only its callback is reset each time.
		if (loader == null)
		{
			loader = new LoginPopupManager(this, this.uiHandler, dialog);
		}
		setLoaderCallback(resultCallback);
	}

	/**
	 * 由子类实现消息的处理
	 */
	protected abstract void onMessage(Message result);

	/**
	 * 显示网络请求或其它操作失败后的提示信息dialog
	 * 
	 * @param msg
	 *            显示的信息
	 * @param kind
	 *            dialog的种类
	 * @param buttonText
	 *            dialog上button的显示文本
	 */
	public void showConfirmDialog(String msg, int kind, String buttonText)
	{
		switch (kind)
		{
		case 1:
			cancelListener = new V4BaseConfirmDismissClickListener(this);
			String message = (StringUtils.isEmpty(msg) || msg.trim().startsWith("<html>")
					|| msg.trim().startsWith("<HTML>")) ? "当前网络不给力,请检查网络配置" : msg;
			currentDialog = UiHelper.getInstance().showPopupDialog(this, new Object[] { "提示", message, "1", buttonText },
					cancelListener, null);
			break;
		}
	}

	protected abstract void onDataLoaded(HashMap<String, Object> result);

	/**
	 * 发送异步请求服务器
	 */
	public void startRequest(HashMap<String, String> param, String action, Handler handler, String dialogText,
			boolean isShowProgress, boolean isRefresh, boolean saveCache)
	{
		// All request settings are stored before the thread starts, so the static getters return
		// this request's values while it runs.
		requestParams = param;
		requestUrl = action;
		needsRefresh = isRefresh;
		loadingMessage = dialogText;
		cacheEnabled = saveCache;
		showProgress = isShowProgress;
		setHandler(handler);
		if (isShowProgress)
		{
			showLoading(this, dialogText, isRefresh);
		}
		// Each call starts a new thread; earlier ones are not stopped here.
		new SyncRequestThread(this, action, param).start();
	}

	/**
	 * 设置loader的回调
	 * 
	 * @param loaderCallBack
	 *            要设置返回的方法
	 */
	public void setLoaderCallback(PopupResultCallback loaderCallBack)
	{
		// loader must exist already; initLoader creates it before calling this.
		loader.setListener(loaderCallBack);
	}

	/**
	 * 关闭加载dialog
	 */
	public void dismissLoading(LoadingDialog loadingDialog)
	{
		// Acts on the dialog passed in, not on the loadingDialog field.
		if (loadingDialog != null)
		{
			loadingDialog.cancel();
		}
	}

	/**
	 * 初始化View
	 */
	protected abstract void initView();

	protected abstract void onResult(HashMap<String, Object> result);

	protected abstract void initListeners();

	/**
	 * Joins each pair as "&key=value" with both parts URL-encoded in UTF-8, including a leading
	 * '&'. {"a": "1 2"} encodes to "&a=1+2". The order follows the HashMap's iteration order.
	 * Returns null if writing fails.
	 */
	public byte[] encodeParams(HashMap<String, String> value)
	{
		byte[] encoded = null;
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			Iterator iter = value.entrySet().iterator();
			while (iter.hasNext())
			{
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				String val = (String) entry.getValue();
				String format = String.format("&%s=%s", URLEncoder.encode(key, "utf-8"),
						URLEncoder.encode(val, "utf-8"));
				bos.write(format.getBytes());
			}
			encoded = bos.toByteArray();
			bos.flush();
			bos.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return encoded;
	}

	/**
	 * 在onCreate中于initData、initView、initListeners之后调用
	 */
	protected abstract void afterInit();

	/**
	 * 加载数据
	 */
	protected abstract void loadData();

	protected abstract boolean checkState();

	@Override
	public void finish()
	{
		try
		{
			// Keyboard cleanup errors are ignored so the activity still finishes.
			ActivityKeyboardHelper.getInstance().hideKeyboard(this);
			KeyboardInstance.clear();
		}
		catch (Exception e)
		{
		}
		super.finish();
		// The slide-out animation is applied after super.finish().
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	protected abstract void release();

	public void cancelRequests()
	{
		AppLog.logError("cancleRequest-info", "-------取消请求------");
		try
		{
			if (uiHandler != null)
			{
				// Clears pending messages with what 0 and 1; 1 is the one postResult sends when
				// caching is on.
				uiHandler.removeMessages(0);
				uiHandler.removeMessages(1);
			}
			if (requestList != null && requestList.size() > 0)
			{
				for (NetworkSession hc : requestList)
				{
					hc.closeConnection();
					AppLog.logVerbose("DkkjBaseActivity", "cancleRequest,requestList.size" + requestList.size());
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * 依次调用：initContentView/initData/initView/initListeners/afterInit/loadData
	 */
	@Override
	protected void onCreate(Bundle intent)
	{
		// self is set before super.onCreate so it is available as early as possible.
		self = this;
		super.onCreate(intent);
		// Only the first activity in the process measures the screen and preloads images.
		if (ScreenConfig.orientation == 0)
		{
			initScreenProperties(25);
			ImageCache.getInstance().preloadResources();
		}
		popupDialog = new CardApplyDialog(this);
		popupDialog.setOnDismissListener(new ActivityFinishOnDismissListener(this));
		menuDialog = new ServicePasswordDialog(this);

		String swidth = LocalStorage.getValue("screen_width").toString();
		// An empty stored value becomes "0" before parsing.
		swidth = swidth.trim().equals("") ? "0" : (String) LocalStorage.getValue("screen_width");
		screenWidth = Integer.valueOf(swidth).intValue();
		String sheight = LocalStorage.getValue("screen_height").toString();
		sheight = sheight.trim().equals("") ? "0" : (String) LocalStorage.getValue("screen_height");
		screenHeight = Integer.valueOf(sheight).intValue();

		loginFlag = (String) SessionStorage.getValue("loginFlag");

		// This default handler is used until startRequest supplies a non-null one.
		uiHandler = new Handler();

		// The hooks run in this fixed order, so loadData can rely on views and listeners being
		// ready.
		initContentView();
		initData(this.getIntent().getExtras());
		initView();
		initListeners();
		afterInit();
		loadData();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Subclass release runs first, then pending requests are cancelled, then the handlers are
		// nulled so later results are ignored.
		release();
		cancelRequests();
		uiHandler = null;
		dataHandler = null;
		self = null;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Analytics pages are named after requestUrl, which is null until a request has been made.
		UmengAnalytics.endPage(requestUrl);
		UmengAnalytics.pauseSession(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		UmengAnalytics.startPage(requestUrl);
		UmengAnalytics.resumeSession(this);
	}
}
