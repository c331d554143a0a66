/*
 * Runs a payment screen made of a header and a web view layout, which show pages whose URLs and
 * post data come from server responses. Each request method sets requestType and refills the
 * shared params map before calling startRequest. processData later reads requestType to pick a
 * parser and message code, then posts the parsed map to resultHandler. The result handlers copy
 * fields from the map and reload the web view. The index result also keeps its map in dataMap, so
 * the history view can be left again through refreshPayView. Static bridge methods let outside
 * callback classes reach private members.
 */
package project.commonPay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.Contacts;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjDropList;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjHeadLayout;
import project.common.view.DkkjWebViewLayout;

import unnamed.AppLog;
import unnamed.ConfirmDialog;
import unnamed.DataHolder;
import unnamed.DealDialogDismissListener;
import unnamed.DealHandler;
import unnamed.DealJsCallback;
import unnamed.DealResultCallback;
import unnamed.DealSendCallback;
import unnamed.DropListItem;
import unnamed.FirstOpenConfirmListener;
import unnamed.ActivityKeyboardHelper;
import unnamed.LocalStorage;
import unnamed.LogWriter;
import unnamed.PhoneUtil;
import unnamed.ScreenConfig;
import unnamed.SessionStorage;
import unnamed.StringUtils;
import unnamed.ToastDialogUtil;
import unnamed.CommonPayResponseParser;

public class commonPayDeal extends DkkjBaseActivity implements OnClickListener {

	/**
	 * Static, so every instance shares it; it gates the pay-info result in onActivityResult, and
	 * onNewIntent reloads the page only while it is false.
	 */
	public static boolean resultEnabled = true;
	DkkjHeadLayout headLayout = null;
	DkkjWebViewLayout webViewLayout = null;
	DkkjDropList dropList = null;
	private String logTag = commonPayDeal.class.getSimpleName();
	/**
	 * Reused by every request and cleared first, so no key carries over from one request to the
	 * next.
	 */
	public HashMap<String, String> params = new HashMap<String, String>(5);

	String merchantNum = "";
	/**
	 * Holds the index response so refreshPayView can restore the pay page after the history view.
	 */
	HashMap<String, Object> dataMap = new HashMap<String, Object>();
	/**
	 * Set when a history result is shown; while true, back and the left button call refreshPayView
	 * instead of leaving.
	 */
	boolean dealPending = false;
	private String dealWebUrl = "";
	String postData = "";
	public String method = "";
	public String param1 = "";
	public String param2 = "";
	String param3 = "";
	String param4 = "";
	String retMsg = "";
	String orderUrl = "";
	String orderText = "";
	String title = "";
	String encryptedKey = "";
	String merchantId = "";
	String openId = "";
	public String useCallbackUrl = "";
	String footVisible = "";
	String headVisible = "";
	/**
	 * The footer and header visibility flags from the response are applied only on the first index
	 * result.
	 */
	boolean firstLoad = true;
	public String pageNeedLogin = "false";
	String payMethod = "";
	public String orderInfo = "";
	public String skey = "";
	DataHolder payInfo = null;
	int contactRequestCode = 200;
	/**
	 * Tells processData and handleIndexResult which request a response belongs to: 1 index, 2 pay
	 * page, 3 order info, 4 history.
	 */
	int requestType = 1;

	private Handler resultHandler;
	{
		// Created with the instance so processData can post results as soon as a request returns.
		resultHandler = new DealHandler(this);
	}

	public LogWriter webViewCallback = new DealJsCallback(this);

	private void refreshPayView() {
		// Leaves the history state; the title, right text and page are restored from the saved
		// index map.
		dealPending = false;
		headLayout.setTitle((String) dataMap.get("TITLE"));

		if (!StringUtils.isEmpty((String) dataMap.get("ORDER_TEXT"))) {
			headLayout.setRightText((String) dataMap.get("ORDER_TEXT"));
		} else
			headLayout.setRightButtonVisibility(View.GONE);

		// Without a saved URL only the header is restored, and the web view keeps showing the
		// history page.
		if (!StringUtils.isEmpty((String) dataMap.get("webUrl"))) {
			webViewLayout.reset();
			webViewLayout.loadUrl((String) dataMap.get("postData"));
			webViewLayout.load((String) dataMap.get("webUrl"));
			webViewLayout.setWebViewListener(webViewCallback);
		}
	}

	private void requestIndexPage() {
		requestType = 1;
		pageTag = "lifeAssist_asy_commonPayDealIndex.action";
		params.clear();
		params.put("merchantNum", merchantNum);
		params.put("pageNeedLogin", "false");
		startRequest(params, pageTag, resultHandler, "正在加载...", true, true, false);
	}

	private void requestPayPage() {
		requestType = 2;
		pageTag = "lifeAssist_asy_commonPayDealIndex.action";
		params.clear();

		params.put("webUrl", this.dealWebUrl);
		params.put("isUseCallBackurl", this.useCallbackUrl);
		params.put("postData", this.postData);
		params.put("DATA_ENCRYTED_KEY", this.encryptedKey);
		params.put("pageNeedLogin", this.pageNeedLogin);

		params.put("param1", this.param1);
		params.put("ORDER_URL", this.orderUrl);
		params.put("param2", this.param2);
		params.put("param3", this.param3);
		params.put("param4", this.param4);
		params.put("ORDER_TEXT", this.orderText);
		params.put("retMsg", "success");
		// Both spellings of the callback key carry the same webUrl.
		params.put("CallBackurl", webUrl);
		params.put("callbackUrl", webUrl);
		params.put("method", this.method);
		params.put("MERCHANT_ID", this.merchantId);
		params.put("OpenId", this.openId);
		params.put("merchantNum", this.merchantNum);
		params.put("TITLE", this.title);

		params.put("orderInfo", this.orderInfo);
		params.put("skey", this.skey);

		for (Entry<String, String> e : params.entrySet()) {
			// key values are kept out of the log
			boolean secret = "skey".equals(e.getKey()) || "DATA_ENCRYTED_KEY".equals(e.getKey());
			AppLog.logVerbose(logTag, e.getKey() + "====" + (secret ? "***" : e.getValue()));
		}

		startRequest(params, pageTag, resultHandler, "正在加载...", true, true, false);
	}

	private void requestOrderInfo() {
		requestType = 3;
		pageTag = "lifeAssist_asy_commonPayDealOrderInfo.action";

		params.clear();
		params.put("CallBackurl", webUrl);
		params.put("callbackUrl", webUrl);
		params.put("orderInfo", orderInfo);
		params.put("skey", skey);
		params.put("merchantNum", merchantNum);
		params.put("webUrl", webUrl);
		params.put("method", method);
		params.put("param1", param1);
		params.put("param2", param2);
		params.put("param3", param3);
		params.put("param4", param4);
		params.put("pageNeedLogin", "true");

		for (Entry<String, String> e : params.entrySet()) {
			// key values are kept out of the log
			boolean secret = "skey".equals(e.getKey());
			AppLog.logVerbose(logTag, e.getKey() + "=" + (secret ? "***" : e.getValue()));
		}

		startRequest(params, pageTag, resultHandler, "正在加载...", true, true, false);
	}

	private void requestDealHistory() {
		requestType = 4;
		pageTag = "lifeAssist_asy_commonPayDealIndex.action";
		params.clear();
		params.put("merchantNum", merchantNum);
		params.put("pageNeedLogin", "true");
		// Uses the same action as the index request, but with the history method and login
		// required; its response is parsed like the index response.
		params.put("method", "COMMON_DEAL_HISTORY");
		startRequest(params, pageTag, resultHandler, "正在加载...", true, true, false);
	}

	private void pollPayResult()
	{
		// Clears the base handler before the login popup takes over; DealSendCallback receives the
		// popup's outcome.
		initHandler((Handler)null);
		popupManager.setListener(new DealSendCallback(this));
		popupManager.showPopup();
	}

	@Override
	public void processData(String xml) {

		AppLog.logVerbose(logTag, xml);

		Message msg = Message.obtain();

		// Types 1 and 4 share a parser and message code 101; any other type posts an empty message
		// with what 0.
		if (requestType == 1 || requestType == 4) {
			Object result = CommonPayResponseParser.getInstance().parsePayResponse(xml.getBytes());
			msg.obj = result;
			msg.what = 101;
		} else if (requestType == 2) {
			HashMap<String, Object> map = CommonPayResponseParser.getInstance().parsePayResponse(xml.getBytes());
			msg.obj = map;
			msg.what = 102;
		} else if (requestType == 3) {
			// Order info uses the query parser rather than the pay parser.
			HashMap<String, Object> map = CommonPayResponseParser.getInstance().parseQueryResponse(xml.getBytes());
			msg.obj = map;
			msg.what = 103;
		}

		resultHandler.sendMessage(msg);
	}

	void handleContactNumbers(String nums, int length) {
		// length is the count of comma-separated numbers, e.g. "a,b" gives 2 and fills the drop
		// list; from onActivityResult it is at least 1 because empty strings are skipped.
		if (length == 0) {
			ToastDialogUtil.showToastWithDuration(this, "所选联系人中没有手机号", 1);
		}

		else if (length > 1) {
			String[] list = nums.split(",");
			dropList.setItems(list);
			dropList.performClick();
		} else {
			loadWebWithPhone(nums);
		}
	}

	public void handleError(HashMap<String, Object> map) {
		// A null map shows nothing, and an empty desc falls back to a generic message.
		if (map != null) {
			String desc = (String) map.get("desc");
			if (StringUtils.isEmpty(desc))
				showErrorDialog(1, "获取数据失败");
			else
				showErrorDialog(1, desc);
		}
	}

	void refreshScreen() {
		headLayout = (DkkjHeadLayout) findViewById(R.id.head_layout);
		headLayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		headLayout.setTitle("动卡空间");
		headLayout.setRightClickListener(this);
		headLayout.setLeftClickListener(this);
	}

	public void loadWebWithPhone(String phone) {
		// Adds the open id, a login flag, the contacts source and the chosen phone to webUrl as
		// query parameters, then rebuilds the web view and hands it the stored post data before
		// opening the URL, the same order every reload here uses.
		String targetUrl = webUrl + "?OpenID=" + openId + "&amp;IsLogin=true&Source=contacts&amp;MobilePhone=" + phone;
		webViewLayout.reset();
		webViewLayout.loadUrl(postData);
		webViewLayout.load(targetUrl);
		webViewLayout.setWebViewListener(webViewCallback);
		webViewLayout.setVisibility(View.VISIBLE);
	}

	public void handleIndexResult(HashMap<String, Object> map) {
		if (map == null || map.size() == 0)
			return;

		// Every key overwrites its field, so a key missing from the response leaves that field
		// null.
		dealWebUrl = (String) map.get("webUrl");
		postData = (String) map.get("postData");
		retMsg = (String) map.get("retMsg");
		openId = (String) map.get("OpenId");
		orderText = (String) map.get("ORDER_TEXT");
		title = (String) map.get("TITLE");
		encryptedKey = (String) map.get("DATA_ENCRYTED_KEY");
		footVisible = (String) map.get("FOOT_VISIBLE");
		headVisible = (String) map.get("HEAD_VISIBLE");

		// Only the index response becomes the saved map; if a history result replaced it,
		// refreshPayView would reload the history page.
		if (requestType == 1) {
			dataMap.clear();
			dataMap = map;
		}

		if (requestType == 4) {
			dealPending = true;
		}

		headLayout.setTitle(title);
		if (!StringUtils.isEmpty(orderText))
			headLayout.setRightText(orderText);
		else
			headLayout.setRightButtonVisibility(View.GONE);

		// reset creates a new web view, so the listener has to be set again after each reload.
		webViewLayout.reset();
		webViewLayout.loadUrl(postData);
		webViewLayout.load((String) map.get("webUrl"));
		webViewLayout.setWebViewListener(webViewCallback);
		webViewLayout.setVisibility(View.VISIBLE);

		if (firstLoad) {
			// A "false" flag in any case hides the footer and disables it for later loads; any
			// other value, null included, adds it.
			if ("false".equalsIgnoreCase(footVisible))
				webViewLayout.hideFoot();
			else
				webViewLayout.addFoot();

			if ("false".equalsIgnoreCase(headVisible))
				headLayout.setVisibility(View.GONE);

			firstLoad = false;
		}
	}

	void initWebViews() {
		webViewLayout = (DkkjWebViewLayout) findViewById(R.id.cb_web_view);
		// Stays hidden until a result handler loads a page and makes it visible.
		webViewLayout.setVisibility(View.INVISIBLE);

		dropList = (DkkjDropList) findViewById(R.id.drop_list);
		dropList.setSelectionListener(new DealResultCallback(this));
	}

	public void requestContact() {
		String val = (String) LocalStorage.getValue("firstOpenQdBook");
		// An empty stored flag means the contacts prompt has not been answered yet; the confirm
		// listener takes over from there.
		if (StringUtils.isEmpty(val)) {
			final ConfirmDialog dialog = ToastDialogUtil.showPromptWithCode(this, "提示", "是否允许动卡空间访问您的通讯录", "取消", "确定");
			DealDialogDismissListener dismissListener = new DealDialogDismissListener(this, dialog);
			dialog.setConfirmListener(new FirstOpenConfirmListener(this, dialog));
			dialog.setCancelListener(dismissListener);
		} else {
			startContactPick();
		}
	}

	public void handleOrderResult(HashMap<String, Object> map) {
		if (map == null || map.size() == 0)
			return;

		dealWebUrl = (String) map.get("webUrl");
		postData = (String) map.get("postData");
		retMsg = (String) map.get("retMsg");
		openId = (String) map.get("OpenId");
		orderText = (String) map.get("ORDER_TEXT");
		title = (String) map.get("TITLE");
		encryptedKey = (String) map.get("DATA_ENCRYTED_KEY");
		merchantId = (String) map.get("MERCHANT_ID");

		webViewLayout.reset();
		webViewLayout.loadUrl(postData);
		// "false" in any case loads the deal URL directly and clears the flag, so the next order
		// result takes the other path.
		if ("false".equalsIgnoreCase(useCallbackUrl)) {
			useCallbackUrl = "";
			webViewLayout.load(dealWebUrl);
		} else {
			// Otherwise only the query of the deal URL is kept and appended to webUrl, e.g. a
			// query a=1 with a webUrl that has no question mark gives webUrl + "?a=1"; a URL that
			// fails to parse adds an empty query.
			String query = "";
			URI uri = null;
			try {
				uri = new URI(dealWebUrl);
				if (uri.getQuery() != null)
					query = uri.getQuery();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}

			String targetUrl = "";
			if (!StringUtils.isEmpty(webUrl) && webUrl.indexOf("?") >= 0) {
				targetUrl = webUrl + "&amp;" + query;
			} else {
				targetUrl = webUrl + "?" + query;
			}
			webViewLayout.load(targetUrl);
		}
		webViewLayout.setWebViewListener(webViewCallback);
		webViewLayout.setVisibility(View.VISIBLE);
	}

	public void openPayInfoPage(HashMap<String, Object> map) {
		if (map == null || map.size() == 0)
			return;

		if (payInfo == null)
			payInfo = new DataHolder();
		
		if (payInfo.getData() == null) {
			payInfo.setData(map);
		} else {
			payInfo.setData(map);
		}

		Bundle bundle = new Bundle();
		bundle.putString("retMsg", (String) map.get("retMsg"));
		bundle.putString("productDesc", (String) map.get("productDesc"));
		bundle.putString("payCard", (String) map.get("payCard"));
		@SuppressWarnings("unchecked")
		List<DropListItem> list = (List<DropListItem>) map.get("payCardNum");
		// Joins the card texts and values into parallel comma-separated strings, e.g. items (A,1)
		// and (B,2) give "A,B" and "1,2"; with no items both keys are left out.
		if (list != null && list.size() > 0) {
			String text = "";
			String value = "";
			for (int i = 0; i < list.size(); i++) {
				text += list.get(i).getText();
				value += list.get(i).getValue();
				if (i + 1 < list.size()) {
					text += ",";
					value += ",";
				}
			}

			bundle.putString("payCardText", text);
			bundle.putString("payCardValue", value);
		}
		// Turns on handling of the result that comes back under request code 1000.
		resultEnabled = true;
		Intent intent = new Intent(this, payOnderInfo.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1000);
	}

	@Override
	public void finish() {
		super.finish();
		// The handler and saved map are dropped after finishing, and the transition set right
		// after finish replaces the default exit animation.
		resultHandler = null;
		dataMap.clear();
		dataMap = null;
		overridePendingTransition(R.anim.dkkj_push_right_in_no_alpha, R.anim.dkkj_push_left_in_no_alpha);
	}

	public void startContactPick() {
		Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
		// The picked contact comes back to onActivityResult under contactRequestCode.
		startActivityForResult(intent, contactRequestCode);
	}

	public void saveWpwParams() {
		// Stores the deal URL, order info and skey in session storage, some under both prefixed
		// and plain keys.
		SessionStorage.putValue("WPW_METHOD", "WPW_PAY");
		SessionStorage.putValue("WPW_webUrl", dealWebUrl);
		SessionStorage.putValue("WPW_orderInfo", orderInfo);
		SessionStorage.putValue("WPW_skey", skey);
		SessionStorage.putValue("CallBackurl", webUrl);
		SessionStorage.putValue("orderInfo", orderInfo);
		SessionStorage.putValue("skey", skey);
	}
	
	public void copyParams()
	{
	    // Maps webUrl, order info, skey and merchant number onto param1 to param4, which
	    // requestPayPage and requestOrderInfo then send.
	    payMethod = "WPW_PAY";
        param1 = webUrl;
        param2 = orderInfo;
        param3 = skey;
        param4 = merchantNum;
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		// Returning from the pay-info page with RESULT_OK reloads the URL and post data it sent
		// back.
		if (reqCode == 1000 && resultEnabled) {
			if (resultCode == RESULT_OK && resultEnabled) {
				String url = data.getStringExtra("webUrl");
				String postData = data.getStringExtra("postData");
				webViewLayout.reset();
				webViewLayout.loadUrl(postData);
				webViewLayout.load(url);
			}
		} else if (reqCode == contactRequestCode) {
			if (resultCode == RESULT_OK) {
				String phones = PhoneUtil.getContactPhones(this, data);
				if (!StringUtils.isEmpty(phones)) {
					// The count of comma-separated numbers lets handleContactNumbers choose
					// between a toast, the drop list and a direct load.
					int len = phones.split(",").length;
					handleContactNumbers(phones, len);
				}
			}
		}
		super.onActivityResult(reqCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back walks the web history first and finishes only when there is none.
		if (webViewLayout.getWebView().canGoBack())
			webViewLayout.getWebView().goBack();
		else
			finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_left:
			// While the history view is shown, the left button returns to the pay page instead of
			// closing.
			if (dealPending) {
				refreshPayView();
				break;
			}
			finish();
			break;
		case R.id.btn_right:
			requestDealHistory();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_pay_deal);

		if (this.getIntent().getExtras() != null) {
			// merchantNum stays empty unless the extras carry a non-empty value.
			if(!StringUtils.isEmpty((String)this.getIntent().getExtras().get("merchantNum")))
			{
				merchantNum = (String) this.getIntent().getExtras().get("merchantNum");
			}
		}
		// The header and web views must be bound before the index request, because its result
		// handler uses both.
		refreshScreen();
		initWebViews();
		requestIndexPage();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the key here keeps back from walking the web history or finishing while the
		// history view is shown.
		if (keyCode == KeyEvent.KEYCODE_BACK && dealPending) {
			refreshPayView();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (!resultEnabled) {
			// Only while result handling is off does a new intent wipe history and cache and load
			// the URL and post data it carries; an empty URL keeps the current page.
			webViewLayout.getWebView().clearHistory();
			webViewLayout.getWebView().clearCache(true);
			if (intent != null && intent.getExtras() != null) {
				String url = intent.getExtras().getString("webUrl");
				if (!StringUtils.isEmpty(url)) {
					webViewLayout.reset();
					String data = intent.getExtras().getString("postData");
					webViewLayout.loadUrl(data);
					webViewLayout.load(url);
					webViewLayout.setWebViewListener(webViewCallback);
				}
				ActivityKeyboardHelper.getInstance().showDebugToast(this, "webUrl=" + url);
			}
		}

		super.onNewIntent(intent);
	}

	//供外部回调访问
	public static String getLogTag(commonPayDeal deal) {
		return deal.logTag;
	}

	/**
	 * Lets callbacks post to the result handler, which is null once the activity has finished.
	 */
	public static Handler getHandler(commonPayDeal deal) {
		return deal.resultHandler;
	}

	public static void requestOrderInfo(commonPayDeal deal) {
		deal.requestOrderInfo();
	}

	/**
	 * The page asked for login with a callback URL: the login popup is shown, and its success
	 * (message 110) sends the pay request.
	 */
	public static void loadCallbackPage(commonPayDeal deal) {
		deal.pollPayResult();
	}

	public static void triggerPayRequest(commonPayDeal deal) {
		deal.requestPayPage();
	}
}
