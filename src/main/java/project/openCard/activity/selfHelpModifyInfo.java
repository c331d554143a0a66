/*
 * Opens the customer-information editing page in a web view. On creation it asks the server for a
 * URL and a cookie; loadWebPage then sets the cookie and loads that URL. The reply passes through
 * processData, which parses it with parseCookieResponse and posts it to this activity's handler as
 * message 0, while handleResult shows failure dialogs. The web view stays hidden until a non-empty
 * map arrives.
 */
package project.openCard.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashMap;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjHeadLayout;
import project.common.view.DkkjWebViewLayout;

import unnamed.MapUtil;
import unnamed.ScreenConfig;
import unnamed.SelfHelpModifyHandler;
import unnamed.OpenCardResponseParser;
import unnamed.AppLog;

public class selfHelpModifyInfo extends DkkjBaseActivity implements
		View.OnClickListener {

	RelativeLayout container = null;
	DkkjHeadLayout headLayout = null;
	DkkjWebViewLayout webView = null;

	int state = 0;
	private Handler handler = new SelfHelpModifyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_selfhelp_modify_info);
		initHeader();
		initViews();
		// Called after initViews, so webView already exists, hidden, before any reply can reach
		// loadWebPage.
		requestCusInfo();
	}

	/**
	 * @Description: 向服务端发出请求
	 */
	private void requestCusInfo() {
		// 添加请求参数
		pageTag = "user_asy_cusInfoMaintain.action";
		if (requestParams == null) {
			requestParams = new HashMap<>();
		}
		// Cleared before use so leftover entries in the shared map are not sent; dataType cusCook
		// is the only parameter.
		requestParams.clear();
		requestParams.put("dataType", "cusCook");
		startRequest(requestParams, pageTag, handler, "正在加载...", true, true,
				false);
	}

	/**
	 * @Description:处理网络数据
	 */
	@Override
	public void processData(String doc) {

		AppLog.logVerbose("dev" + this.getClass().getName(), doc);

		Message msg = Message.obtain();
		msg.what = 0;
		msg.obj = OpenCardResponseParser.getInstance().parseCookieResponse(
				doc.getBytes());
		handler.sendMessage(msg);
	}

	/**
	 * @Description:消息处理(显示错误信息)
	 */
	public void handleResult(HashMap<String, Object> map) {

		if (map != null) {
			String sText = (String) MapUtil.getValueOrDefault(map, "desc",
					"获取数据失败");
			// 如果返回的是false，则需要主动提示
			if(map.containsKey("result"))
			{
				if ((Boolean) map.get("result") == false) {
					showDialogByType(sText, 1, "确定");

				}
				else
				{
					showErrorDialog(1, sText);
				}
			}
			else
			{
				showErrorDialog(1, sText);
			}
		}
	}

	/**
	 * @Description:初始化头部
	 */
	void initHeader() {
		DkkjHeadLayout head = (DkkjHeadLayout) this
				.findViewById(R.id.dkkjHeadLayout);
		head.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		head.setTitle("资料修改");
		head.setLeftClickListener(this);

	}

	/**
	 * @Description:加载信息
	 */
	public void loadWebPage(HashMap<String, Object> map) {
		// A null or empty map leaves the web view hidden.
		if (map == null || map.size() == 0) {
			return;
		}

		String sUrl = (String) map.get("webUrl");
		String sName = (String) map.get("cookieName");
		String sContent = (String) map.get("cookieValue");

		// The cookie is set before load is called; any missing key gives a null value here.
		this.setCookie(webView, sName, sContent, sUrl);
		webView.load(sUrl);
		webView.setVisibility(View.VISIBLE);// 显示

	}

	/**
	 * @Description:初始化控件
	 */
	void initViews() {
		webView = (DkkjWebViewLayout) this.findViewById(R.id.webView);
		// Hidden until loadWebPage shows it, so no empty page is visible while the request is
		// running.
		webView.setVisibility(View.GONE);// 数据返回前隐藏

	}

	@Override
	public void finish() {
		super.finish();
		handler = null;
		overridePendingTransition(R.anim.activity_hous_in_left,
				R.anim.activity_hous_out_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}

}
