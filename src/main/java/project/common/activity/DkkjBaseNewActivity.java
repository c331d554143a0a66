/*
 * Abstract activity base that runs a fixed startup sequence and the data-loading round trip for
 * its subclasses. onCreate sets up screen metrics once, creates the dialogs and the layout, then
 * calls the subclass hooks in order and ends with startLoad, which picks the page name and starts
 * a load. A load writes params, pageName and the loading flags into fields, builds the
 * LoginPopupManager through bindHandler, may show a loading dialog, and starts a worker thread. A
 * response string is turned into a Message by parseResponse and posted to messageHandler. Public
 * static bridges let helper classes read private fields and reach the protected hooks;
 * cancelRequests, finish and onDestroy tear down the shared handlers and network sessions.
 */
package project.common.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnelix.input.KeyboardInstance;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import project.common.view.DkkjWebViewLayout;

import unnamed.NewActivityBaseInfoCallback;
import unnamed.ActivityMessageHandler;
import unnamed.ClientStartupConfig;
import unnamed.AppLog;
import unnamed.CardApplyDialog;
import unnamed.ConfirmDialog;
import unnamed.BaseNewMessageDismissClickListener;
import unnamed.FileReadUtils;
import unnamed.FinishNewActivityOnDismissListener;
import unnamed.ImageCache;
import unnamed.LogWriter;
import unnamed.ActivityKeyboardHelper;
import unnamed.LoadingDialog;
import unnamed.LocalStorage;
import unnamed.PopupResultCallback;
import unnamed.LoginExpiredClickListener;
import unnamed.LoginResultCallback;
import unnamed.MapUtil;
import unnamed.NetworkSession;
import unnamed.LoginPopupManager;
import unnamed.LoadingErrorRunnable;
import unnamed.ReloadClickListener;
import unnamed.CloseLoadingDialogRunnable;
import unnamed.BaseNewErrorDismissFinishClickListener;
import unnamed.RequestDataThread;
import unnamed.ScreenConfig;
import unnamed.ServicePasswordDialog;
import unnamed.SessionStorage;
import unnamed.StringUtils;
import unnamed.SyncDataThread;
import unnamed.ExecutableStep;
import unnamed.UiHelper;
import unnamed.UmengAnalytics;

/**
 * activity的基类，公用部分抽离出来 其他activity需要实现本类
 *
 */
public abstract class DkkjBaseNewActivity extends Activity{

	/**
	 * 页面布局完整内容的对象
	 */
	protected DkkjBaseNewActivity activity;
	/**
	 * 数据处理类
	 */
	public LoginPopupManager dataHandler;
	/**
	 * 数据处理Handler
	 */
	public Handler uiHandler;
	/**
	 * 页面参数集合，必须要
	 */
	public HashMap<String, String> params;
	/**
	 * 页面名，必须要
	 */
	public String pageName;
	/**
	 * 进度条
	 */
	public LoadingDialog loadingDialog;
	/**
	 * 提示框
	 */
	public ConfirmDialog dialog;
	/**
	 * 重新加载按钮监听器
	 */
	public View.OnClickListener reloadListener;
	/**
	 * 取消按钮监听器
	 */
	public View.OnClickListener cancelListener;
	
	/**
	 * loading对话框取消标识
	 */
	private boolean cancelable;
	/**
	 * loading 提示语
	 */
	private String loadingMessage;
	/**
	 * 浮动提示框对象
	 */
	public CardApplyDialog popupView;
	/**
	 * 对话框帮助类
	 */
	public ServicePasswordDialog dialogHelper;
	/**
	 * 是否需要登录的标志
	 */
	public String loginFlag = "false";
	/**
	 * 屏幕默认宽度
	 */
	public  int screenWidth;
	/**
	 * 屏幕默认高度
	 */
	public  int screenHeight;
	public boolean enabled = false;

	/**
	 * 是否显示loading页,否则请求数据更新
	 */
	private boolean showLoading = true;
	/**
	 * 加载数据的方式，是否从本地缓存
	 */
	private boolean fromCache = false;
	protected String visibleFlag = "true";
	/**
	 * 用来控制NetworkSession，取消请求时逐个关闭
	 */
	public List<NetworkSession> requestList = new ArrayList<NetworkSession>(2);
	/**
	 * 保存接口数据
	 */
    public String responseData = "";
	/**
	 * 数据处理Handler
	 */
	public Handler messageHandler = new ActivityMessageHandler(this);
	
	/**
	 * 登陆结果的回调接口
	 */
	public PopupResultCallback dataListener = new LoginResultCallback(this);

	/**
	 * 传递额外参数
	 */
	public String extraData = null;

	public LogWriter infoListener = new NewActivityBaseInfoCallback(this);

	/**
	 * 此方法用来得到Loading提示信息 
	 * @return
	 */
	public static String getLoadingMessage(DkkjBaseNewActivity activity){
		return activity.loadingMessage;
	}

	/**
	 * Static entry point into the private parseResponse, so code outside the class can hand in a
	 * raw response string.
	 */
	public static void processResponse(DkkjBaseNewActivity activity, String data){
		activity.parseResponse(data);
	}

	/**
	 * Static entry point into the private showResultDialog.
	 */
	public static void showResult(DkkjBaseNewActivity activity, HashMap<String, Object> result){
		activity.showResultDialog(result);
	}

	/**
	 * Bridges for ActivityMessageHandler to the protected hooks the subclasses implement.
	 */
	public static void callResult(DkkjBaseNewActivity activity, HashMap<String, Object> result){
		activity.onResult(result);
	}

	public static void callDataReceived(DkkjBaseNewActivity activity, HashMap<String, Object> data){
		activity.onDataReceived(data);
	}

	public static void callHandleMessage(DkkjBaseNewActivity activity, Message msg){
		activity.handleMessage(msg);
	}

	public static boolean callShowHead(DkkjBaseNewActivity activity){
		return activity.shouldShowHead();
	}

	public static boolean callShowFoot(DkkjBaseNewActivity activity){
		return activity.shouldShowFoot();
	}

	/**
	 * 此方法得到是否显示loading对话框
	 * @return
	 */
	public static boolean isShowLoading(DkkjBaseNewActivity activity){
		return activity.showLoading;
	}
	/**
	 * 此方法得到loading对话框是否可以取消
	 * @return
	 */
	public static boolean isCancelable(DkkjBaseNewActivity activity){
		return activity.cancelable;
	}
	
	/**
	 * 此方法得到更新方式
	 * @return
	 */
	public static boolean isFromCache(DkkjBaseNewActivity activity){
		return activity.fromCache;
	}
	/**
	 * 由加载线程调用，用于处理返回的数据
	 * 
	 * @param data
	 *            返回的数据
	 */
	private void parseResponse(String data) {
		AppLog.logVerbose(getClass().getName(),
				"processData");
		//处理非常规的error
		Message msg = new Message();
		// Empty data skips the XML check and goes straight to buildMessage.
		if(!StringUtils.isEmpty(data)){
			// getBytes uses the platform default charset.
			InputStream in = new ByteArrayInputStream(data.getBytes());
			// 获得dom文档的工厂
			DocumentBuilderFactory domFactory = DocumentBuilderFactory
					.newInstance();
			try {
				// 获得dom文档解析对象
				DocumentBuilder builder = domFactory.newDocumentBuilder();
				// 不解析外部实体
				builder.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				Document doc = builder.parse(in);
				// 根节点不空，是专用格式
				Element ele = doc.getDocumentElement();
				// Only a root element named message with type="error" takes the early return. Any
				// other document, or a parse failure caught below, falls through to buildMessage,
				// so responses that are not XML are handled normally.
				if (ele != null
						&& "message".equals(ele.getNodeName())) {
					String type = "";
					try {
						type = ele.getAttribute("type");
					} catch (Exception e) {
					}
					if ("error".equals(type)) {
						// 错误消息，发送空结果
						HashMap<String, Object> errMap = new HashMap<String, Object>();
						// Error path: what=0 with an empty map, and responseData keeps its
						// previous value.
						msg.what = 0;
						msg.obj = errMap;
						messageHandler.sendMessage(msg);
						return;
					}
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// buildMessage supplies a new Message, so the one created above is dropped on this path.
		// responseData is set before sending, so a handler that reads it sees this response.
		msg = buildMessage(data);
		responseData = data;
		messageHandler.sendMessage(msg);
	}

	/**
	 * 根据返回结果显示提示框
	 * @param result 数据处理结果
	 */
	private void showResultDialog(HashMap<String, Object> result) {
		if (result != null) {
			// desc falls back to the default text when the map has no desc key.
			String desc = (String) MapUtil.getValueOrDefault(result, "desc", "获取数据失败");
			// An explicit result of false gets a single-button message dialog. A missing key or
			// true gets error dialog type 1 with the reload option.
			if (result.containsKey("result") && !(Boolean) result.get("result")) {
				showMessageDialog(desc, 1, "确定");
			} else {
				showErrorDialog(1, desc);
			}
		}
	}
	
	/**
	 * 此方法用来构建消息
	 * 
	 * @param data
	 *            服务器返回内容
	 * @return
	 */
	protected abstract Message buildMessage(String data);
	
	/**
	 * 屏幕属性初始化
	 */
	public void initProperties(int args) {
		try {
			// ScreenConfig.orientation is static, and onCreate only calls this method while it is
			// 0. Setting it first makes every later activity skip this setup, even if a step below
			// throws.
			ScreenConfig.orientation = 1;
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			// The swap leaves screenWidth holding the longer side. The stores below then save the
			// shorter side as screen_width. For example, 1920x1080 or 1080x1920 metrics both store
			// screen_width=1080 and screen_height=1920.
			if (screenWidth < screenHeight) {
				int temp = screenHeight;
				screenHeight = screenWidth;
				screenWidth = temp;
			}
			LocalStorage.putValue("screen_width", screenHeight+"");
			LocalStorage.putValue("screen_height", screenWidth+"");
			ScreenConfig.screenWidth = screenHeight;// 实际屏幕宽度
			ScreenConfig.screenHeight = screenWidth;// 实际屏幕高度
			ScreenConfig.density = dm.density;// 屏幕密度
			float mM=args;
			// Converts args from dp to whole pixels, rounding to nearest. onCreate passes 25, so
			// at density 2.0 this gives 25*2+0.5=50.5, stored as 50.
			ScreenConfig.marginTop = (int) (mM * ScreenConfig.density + 0.5f);// 距离上方距离。
			// 加载服务器配置
			ClientStartupConfig.getInstance().loadServerConfig(this,
					ScreenConfig.marginTop);
			
			// UMeng 统计初始化
			UmengAnalytics.setDurationTracking(false);
			UmengAnalytics.setDebugMode(true);
			
		} catch (Exception ex) {
			ex.printStackTrace();
			AppLog.logDebug("propertyInit_error",
					"propertyInit_error");
		}
	}
	
	/**
	 * 显示错误对话框
	 * @param popupType
	 * 		弹出框类型,1在网络加载数据失败的时候，提示点击重新加载，2账号在别处登录，提示重新登录
	 */
	public void showErrorDialog(int popupType, String msg){
		// Only types 1 and 2 are handled; any other value shows nothing and leaves dialog
		// unchanged.
		switch (popupType) {
		case 1:
			// The field names are crossed here: reloadListener holds the dismiss-and-finish
			// listener and cancelListener holds the reload listener. cancelListener is passed to
			// showPopupDialog first.
			reloadListener = new BaseNewErrorDismissFinishClickListener(this);
			cancelListener = new ReloadClickListener(this);
			// A null or empty message, or one that starts with an html tag after trimming (such as
			// a server error page), is replaced with the generic network-failure text.
			if(StringUtils.isEmpty(msg) || msg.trim().startsWith("<html>") || msg.trim().startsWith("<HTML>")){
				msg = "当前网络不给力,请检查网络配置";
			}
			// The array holds the title, the body, a count string and #-separated button labels.
			// In every call in this class the count string matches the number of labels.
			dialog = UiHelper
					.getInstance()
					.showPopupDialog(
							this,
							new Object[] { 
									"提示",
									msg,
									"2",
									"取消#重新加载" },
							cancelListener, reloadListener);
			break;
		case 2:
			// Type 2 gets one confirm button wired to LoginExpiredClickListener and no second
			// listener.
			reloadListener = new LoginExpiredClickListener(this);
			dialog = UiHelper
					.getInstance()
					.showPopupDialog(
							this,
							new Object[] {
									"登录提示",
									"您的账号已经在别处登录，请重新登录！\\r\\n如非本人操作，请尽快重置电话服务密码。如有其它疑问，请咨询示例银行客服。",
									"1",
									"确定" }, reloadListener, null);
			break;
		}
	}
	
	/**
	 * show the loading dialog
	 * 
	 * @param context
	 *            Context
	 * @param message
	 *            message to show
	 * @param cancelable 
	 *             whether it can be canceled
	 */
	public void showLoadingDialog(Context context, String message, boolean cancelable) {
		Drawable btn1Drawable = context.getResources().getDrawable(
				2130837815);
		Drawable btn1OFFDrawable = context.getResources().getDrawable(
				2130837818);
		Drawable roundDrawable = context.getResources().getDrawable(
				2130837902);
		// Any earlier loading dialog is cancelled first, so the field only ever holds the one
		// currently shown.
		if (loadingDialog != null)
			loadingDialog.cancel();
        // Pressing the dialog's button cancels every tracked request through cancelRequests.
        loadingDialog = new LoadingDialog(context, btn1Drawable, btn1OFFDrawable,
                roundDrawable, message, false, cancelable,
                new View.OnClickListener() {
                    @Override 
                    public void onClick(View v) {
                    	cancelRequests(); 
                    }
                }); 
		loadingDialog.show();
	}
	
	/**
	 * 抽象方法，初始化数据,
	 * @param b
	 */
	protected abstract void initData(Bundle b);
	
	/**
	 * 初始化handler,加载进度条及结果处理监听器,在加载页面之前调用
	 */
	public void setHandler(Handler handler){
		// loadData and startLoading call this before showLoadingDialog. The dialog passed here is
		// therefore the one from the previous load, or null on the first load.
		bindHandler(handler, loadingDialog);
	}
	
	/**
	 * 初始化handler,加载进度条及结果处理监听器,在加载页面之前调用
	 * @param hd 数据处理Handler
	 * @param ld 加载对话框
	 */
	public void bindHandler(Handler hd, LoadingDialog ld){
		// A null handler keeps the current uiHandler, which is the plain Handler created in
		// onCreate.
		if(hd != null)uiHandler = hd;
		// The LoginPopupManager is built only on the first call. Later calls update uiHandler but not
		// the handler or dialog already given to it.
		if(dataHandler == null){
			dataHandler = new LoginPopupManager(this, uiHandler, ld);
		}
        // The listener is registered on every call, not only when the manager is first built.
        setDataListener(dataListener);
	}
	/**
	 * handler回调接口,结果处理
	 * @param msg
	 */
	protected abstract void handleMessage(Message msg);
	
	/**
	 * 显示错误提示或警告提示
	 * @param msg 提示内容
	 * @param httpCode 类型
	 * @param btn 按钮名称
	 */
	public void showMessageDialog(String msg, int httpCode, String btn){
		// Only code 1 is handled; any other value shows nothing.
		switch(httpCode){
		case 1:
			cancelListener = new BaseNewMessageDismissClickListener(this);
			if(StringUtils.isEmpty(msg) || msg.trim().startsWith("<html>") || msg.trim().startsWith("<HTML>")){
				msg = "当前网络不给力,请检查网络配置";
			}
			dialog = UiHelper
					.getInstance()
					.showPopupDialog(
							this,
							new Object[] {
									"提示",
									msg,
									"1",
									btn }, cancelListener , null);
			break;
		}
	}
	
	/**
	 * 数据处理回调接口,处理页面返回数据
	 * @param result 数据处理结果
	 */
	protected abstract void onResult(HashMap<String, Object> result);
	
	/**
	 * 加载页面数据
	 * 
	 * @param params
	 *            请求参数
	 * @param pageName
	 *            请求页面
	 * @param handler
	 *            数据处理Handler
	 * @param loadingMessage
	 *            加载提示信息
	 * @param showLoading
	 *            是否需要显示Loading
	 * @param cancelable
	 *            是否可取消
	 * @param fromCache
	 *            是否从本地缓存加载
	 */
	public void loadData(final HashMap<String, String> params,
			final String pageName, Handler handler, String loadingMessage, boolean showLoading,
			boolean cancelable, boolean fromCache) {
		// 设置请求的加载属性
		this.params = params;
		// All request settings are stored before the thread starts, so the thread and the static
		// accessors (isShowLoading, isCancelable, isFromCache, getLoadingMessage) see this
		// request's values.
		this.pageName = pageName;
		this.cancelable = cancelable;
		this.loadingMessage = loadingMessage;
		this.fromCache = fromCache;
		this.showLoading = showLoading;
		setHandler(handler);
		if (showLoading)
			showLoadingDialog(this, loadingMessage, cancelable);
		// loadData and startLoading differ only in the thread class: SyncDataThread here,
		// RequestDataThread there.
		SyncDataThread thread = new SyncDataThread(this, pageName, params);
		thread.start();
	}
	
	/**
	 * 播下cookie，用户识别
	 * 
	 * @param wv 要设置cookie的WebView布局
	 */
	public void setCookie(DkkjWebViewLayout wv, String cookieName, String cookieValue, String url) {
		try {
			// If any of the three strings is empty, the method returns silently and no cookie is
			// set.
			if (StringUtils.isEmpty(cookieName) || StringUtils.isEmpty(cookieValue) || StringUtils.isEmpty(url)){
				return;
			}
			AppLog.logVerbose(getClass().getName(),
					"cookieName=" + cookieName);
			// A malformed url throws here and is caught below, so no cookie is set. Only the host
			// goes to the web view; the URL path is saved in SessionStorage under "path".
			URL u = new URL(url);
			// URL不带http://字符串
			String host = u.getHost().toString(); // 获取主机名称
			SessionStorage.putValue("path", u.getPath());
			
				AppLog.logVerbose("域名",""+host);
			wv.loadWithParams(cookieName, cookieValue, host);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置主任务的回调接口
	 * 
	 * @param listener
	 *            回调接口
	 */
	public void setDataListener(PopupResultCallback listener) {
        // Requires bindHandler to have built dataHandler first; called earlier, dataHandler is
        // still null.
        dataHandler.setListener(listener);
    }
	
	/**
	 * 关闭对话框
	 * 
	 * @param loadingDialog2
	 *            要关闭的加载对话框
	 */
	public void dismissLoadingDialog(LoadingDialog loadingDialog2) {
		// Cancels the given dialog but does not clear the loadingDialog field.
		if (loadingDialog2 != null) {
			loadingDialog2.cancel();
		}
	}
	/**
	 * 给页面发一个数据处理消息，通知页面显示“正在加载或保存”之类的提示
	 */
	public void sendEvent(ExecutableStep task) {
		Message msg = new Message();
		// what=10 carries the ExecutableStep in obj.
		msg.what = 10;
		msg.obj = task;
		messageHandler.sendMessage(msg);
	}
	  /**
     * 加载页面数据，可先读取本地缓存
     */
	public void loadPageData(boolean isFromLocal,String pageName) {
		// 是否显示加载对话框
		boolean isShowLoadingDialog = true;
		this.pageName = pageName;
		if (isFromLocal) {
			// Cached pages live in a DataPage directory under a path built from
			// ScreenConfig.sessionId, one file per page name.
			String filePath = "/data/data/"+ScreenConfig.sessionId+"/"+"DataPage"+"/";
			File file = new File(filePath + this.pageName);
			// A cached file is parsed at once, so the page first shows cached data. The fresh
			// request below then runs without a loading dialog.
			if (file.exists()) {
				// 已有本地数据时，不显示进度条
				isShowLoadingDialog = false;
				byte[] data = new FileReadUtils().readBytes(file);
				String resultString = "";
				try {
					resultString = new String(data, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				parseResponse(resultString);
			}
			if (params == null) {
				params = new HashMap<String, String>();
			}
			// On the cached path the request always goes out with no parameters. The remote branch
			// below keeps whatever params already holds.
			params.clear();
			// Both branches make the load cancelable and set fromCache to false.
			startLoading(params, this.pageName, uiHandler,
					"正在加载...", isShowLoadingDialog, true, false);
		} else {
			if (params == null) {
				params = new HashMap<String, String>();
			}
			loadData(params, this.pageName, uiHandler, "正在加载...",
					isShowLoadingDialog, true, false);
		}
	}
	private void startLoading(HashMap<String, String> params, String pageName,
			Handler handler, String loadingMessage, boolean showLoading, boolean cancelable, boolean fromCache) {
		// 设置请求的加载属性
		this.params = params;
		this.pageName = pageName;
		this.cancelable = cancelable;
		this.loadingMessage = loadingMessage;
		this.fromCache = fromCache;
		this.showLoading = showLoading;
		setHandler(handler);
		if (showLoading)
			showLoadingDialog(this, loadingMessage, cancelable);
		RequestDataThread thread = new RequestDataThread(this, pageName, params);
		thread.start();
	}

	/**
	 * 初始化界面,设控件的监听器等，子类必须实现
	 */
	protected abstract void initViews();

	protected abstract void onDataReceived(HashMap<String, Object> data);

	/**
	 * 对请求参数进行URL编码
	 * @param params
	 * @return
	 */
	public byte[] encodeParams(HashMap<String, String> params) {
		byte[] result = null;
		String key = null;
		String value = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Each pair is URL-encoded as UTF-8 and prefixed with '&', so the output starts with
			// '&'. For example, {a="x y"} gives "&a=x+y". Pair order follows HashMap iteration
			// order, which is unspecified.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				key = entry.getKey();
				value = entry.getValue();
				key = URLEncoder.encode(key, "utf-8");
				value = URLEncoder.encode(value, "utf-8");
				String param = String.format("&%s=%s", key, value);
				bos.write(param.getBytes());
			}
			result = bos.toByteArray();
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// null only when an IOException was caught.
		return result;
	}
	
	/**
	 * 定义监听器
	 */
	protected abstract void initListeners();
	/**
	 * 初始化状态
	 */
	protected abstract void initState();
	
	/**
	 * 重置请求参数
	 */
	protected abstract void resetParams();
	
	/**
	 * 返回页面名称
	 * @return 页面名称
	 */
	protected abstract String getPageName();
	
	@Override
	public void finish() {
		// Keyboard cleanup failures are ignored, so super.finish always runs. onFinishCleanup runs
		// after it.
		try {
			ActivityKeyboardHelper.getInstance().hideKeyboard(this);
			KeyboardInstance.clear();
		} catch (Exception e) {
		}
		super.finish();
		onFinishCleanup();
	}
	
	protected abstract boolean shouldShowHead();
	protected abstract boolean shouldShowFoot();
	/**
	 * 释放资源，在onDestroy中调用
	 */
	protected abstract void releaseResources();
	/**
	 * 在finish中执行
	 */
	protected abstract void onFinishCleanup();
	

	/**
	 * 取消数据请求和界面处理请求,
	 * 需要取消的请求对象netSession要添加到requestList中
	 */
	public void cancelRequests() {
		AppLog.logError("cancleRequest-info",
				"-------取消请求------");
		try {
			if (uiHandler != null) {
				// Only pending what 0 and 1 on uiHandler are removed; messages queued on
				// messageHandler are untouched.
				uiHandler.removeMessages(0);
				uiHandler.removeMessages(1);
			}
			// 将requestList中的请求全部取消
			if (requestList != null && requestList.size() > 0) {
				for (NetworkSession netSesion : requestList) {
					// Each registered session is closed, but the list is not cleared, so closed
					// sessions stay in it.
					netSesion.closeConnection();
					AppLog.logVerbose("DkkjBaseActivity",
							"cancleRequest,requestList.size"
									+ requestList.size());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void startLoad(){
		if (params == null) {
			params = new HashMap<String, String>();
		}
		params.clear();
		// params is cleared before resetParams, so the subclass refills it from scratch.
		resetParams();
		pageName = getPageName();
		if(!StringUtils.isEmpty(pageName)){
			// The subclass's shouldShowHead result is what chooses between the cached path and the
			// remote path.
			loadPageData(shouldShowHead(),pageName);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the field is already set during the rest of creation.
		activity = this;
		super.onCreate(savedInstanceState);
		if(ScreenConfig.orientation == 0){
			initProperties(25);
			ImageCache.getInstance().preloadResources(); 
		}
		popupView = new CardApplyDialog(this);
		popupView.setOnDismissListener(new FinishNewActivityOnDismissListener(this));
		dialogHelper = new ServicePasswordDialog(this);
		// An empty stored value becomes 0. Any other value must be a numeric string.
		screenWidth = Integer.valueOf(LocalStorage.getValue("screen_width").toString().trim()
				.equals("") ? "0" : (String)LocalStorage.getValue("screen_width"));
		screenHeight = Integer.valueOf(LocalStorage.getValue("screen_height").toString().trim()
				.equals("") ? "0" : (String)LocalStorage.getValue("screen_height"));
		
		
		loginFlag = (String) SessionStorage.getValue("loginFlag");
		
		// Replaces any handler with a fresh one bound to the creating thread's looper.
		uiHandler = new Handler();
		// The layout is set before initData and initViews so subclasses can find their views.
		// startLoad runs last, after the subclass state exists.
		initContentView();
		Bundle bundle = getIntent().getExtras();
		initData(bundle);
		initViews();
		
		initListeners();	
		initState();
		startLoad();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Requests are cancelled before the handlers are nulled. postRefresh checks for a null
		// uiHandler, so a late refresh after destroy is dropped.
		cancelRequests();
		uiHandler = null;
		messageHandler = null;
		activity = null;
		releaseResources();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Analytics page tracking is keyed by the current pageName.
		UmengAnalytics.endPage(pageName);
		UmengAnalytics.pauseSession(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UmengAnalytics.startPage(pageName);
		UmengAnalytics.resumeSession(this);
	}
	
	private void initContentView() {
		setContentView(getLayoutId());
	}
	
	protected abstract int getLayoutId();
	
	/**
	 * 发送刷新请求
	 */
	private void postRefresh() {
		if (uiHandler == null) {
			AppLog.logError("DkkjBaseActivity-info",
					"handler is null, return ");
			return;
		}
		if (isFinishing()) {
			AppLog.logError("DkkjBaseActivity-info",
					"activiy is finishing, return ");
			return;
		}
		if(fromCache){
			// Both go onto uiHandler with no delay, so message 1 is handled before CloseLoadingDialogRunnable
			// runs.
			uiHandler.sendEmptyMessage(1);
			// 释放资源,重新加载
			uiHandler.post(new CloseLoadingDialogRunnable(this));

		} else
			// 直接刷新
			uiHandler.post(new LoadingErrorRunnable(this));
	}
	
	/**
	 * 触发刷新请求
	 */
	public static void triggerRefresh(DkkjBaseNewActivity activity) {
		activity.postRefresh();
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every setContentView call, including those from subclasses, also adds this shadow
		// overlay. Its height is 1.5% of ScreenConfig.screenWidth plus the bottom bar height; for
		// example, a width of 1080 gives a 16-pixel line.
		RelativeLayout rl = (RelativeLayout) getLayoutInflater().inflate(R.layout.dkkj_shadow, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,(int)(ScreenConfig.screenWidth * 0.015) + ScreenConfig.bottomBarHeight);
		ImageView iv = (ImageView) rl.findViewById(R.id.bottom_bg_line_blue);
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) iv.getLayoutParams();
		lp2.height = (int)(ScreenConfig.screenWidth * 0.015);
		iv.setImageResource(2130837719);
		addContentView(rl, lp);
		// Keeps the line image above the overlay's other children.
		iv.bringToFront();
	}
}
