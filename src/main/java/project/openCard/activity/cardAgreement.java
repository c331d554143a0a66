/*
 * Shows the credit-card activation agreement. onCreate sets up the title bar, footer and a hidden
 * content panel, then requestAgreement sends "card_asy_activateCardAgreement.action" through the
 * base class's startRequest with this activity's handler. processData parses the XML reply and
 * posts the resulting map to CardAgreementHandler. onRequestSuccess fills and reveals the panel
 * and keeps ShieldCardName, and showResult reports failures in a dialog. Confirm passes
 * ShieldCardName on to openCard, while back or cancel closes the page.
 */
package project.openCard.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjFootLayout;
import project.common.view.DkkjHeadLayout;

import unnamed.ActivityNavigator;
import unnamed.AppLog;
import unnamed.CardAgreementHandler;
import unnamed.ColorStateListFactory;
import unnamed.DimensionUtil;
import unnamed.LoginUtils;
import unnamed.MapUtil;
import unnamed.ScreenConfig;
import unnamed.SessionStorage;
import unnamed.StringUtils;
import unnamed.OpenCardResponseParser;

public class cardAgreement extends DkkjBaseActivity implements View.OnClickListener {
	LinearLayout contentLayout = null;
	TextView titleView = null;
	TextView contentView = null;
	Button cancelButton = null;
	Button confirmButton = null;
	int padding = 0;
	String titleText = "";
	String contentText = "";
	private Handler handler = new CardAgreementHandler(this);
	String shieldCardName = "";

	private void requestAgreement() {
		this.pageTag = "card_asy_activateCardAgreement.action";
		// requestParams is created only when absent, so the map may already hold earlier entries.
		if (this.requestParams == null)
			this.requestParams = new HashMap<String, Object>();
		// Only login type 1 sends cardNum, and it sends an empty string when the session has no
		// "kaika_card_num".
		if (LoginUtils.getLoginType() == 1) {
			String cardNum = (String) SessionStorage
					.getValue("kaika_card_num");
			String note = StringUtils.isEmpty(cardNum) ? "" : cardNum;
			this.requestParams.put("cardNum", note);
		}
		this.startRequest(this.requestParams, pageTag, this.handler, "正在加载...",
				true, true, false);
	}

	@Override
	public void processData(String xml) {
		AppLog.logVerbose("sxy", xml);
		Message message = Message.obtain();
		// Posting to the handler moves the parsed result off this call. What code 0 is the code
		// CardAgreementHandler receives for the agreement reply.
		message.what = 0x0;
		message.obj = OpenCardResponseParser.getInstance().parseCommonResponse(
				xml.getBytes());
		this.handler.sendMessage(message);
	}

	public void showResult(HashMap<String, Object> result) {
		if (result != null) {
			String errMsg = (String) MapUtil.getValueOrDefault(result, "desc",
					"获取数据失败");
			// A present "result" of false shows a type-1 dialog with desc. A missing key or true
			// calls showErrorDialog instead. desc defaults to "获取数据失败", and the value must be a
			// Boolean for the cast.
			if (result.containsKey("result")
					&& !(Boolean) result.get("result"))
				this.showDialogByType(errMsg, 1, "确定");
			else
				this.showErrorDialog(1, errMsg);
		}
	}

	void initTitleBar() {
		DkkjHeadLayout titleBar = (DkkjHeadLayout) this
				.findViewById(R.id.title_bar);
		titleBar.adjustLayout(ScreenConfig.screenWidth,
				ScreenConfig.screenHeight);
		titleBar.setTitle("信用卡开卡");
		titleBar.setLeftClickListener(this);
	}

	public void onRequestSuccess(HashMap<String, Object> result) {
		// A null or empty map leaves the panel hidden, as initViews set it GONE.
		if (result != null && result.size() != 0) {
			titleView.setText((String) result.get("title"));
			String content = (String) result.get("content");
			shieldCardName = (String) result.get("ShieldCardName");
			if (!StringUtils.isEmpty(content)) {
				// The reply carries literal backslash-n pairs, which are turned into line breaks;
				// "a\\nb" displays as two lines.
				contentView.setText(content.replace("\\n", "\n"));
			}
			contentLayout.setVisibility(View.VISIBLE);
		}
	}

	void initFootLayout() {
		DkkjFootLayout footLayout = (DkkjFootLayout) this
				.findViewById(R.id.footLayout);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) footLayout
				.getLayoutParams();
		// The footer is 16.8% of the screen width, so a width of 1080 gives 181 after truncating
		// 181.44.
		layoutParams.height = (int) (ScreenConfig.screenWidth * 0.168);
		footLayout.setSelectedTab(4);
	}

	void initViews() {
		this.contentLayout = (LinearLayout) findViewById(R.id.brimbankSucess);
		contentLayout.setVisibility(View.GONE);
		// The panel padding is 3% of the width, so 1080 gives 32 from 32.4 on all four sides.
		padding = (int) (ScreenConfig.screenWidth * 0.03);
		contentLayout.setPadding(padding, padding, padding, padding);
		titleView = (TextView) findViewById(R.id.requst_title);
		contentView = (TextView) findViewById(R.id.requst_content);
		cancelButton = (Button) findViewById(R.id.request_cancleBtn);
		cancelButton.setTextColor(ColorStateListFactory.getNormalTextColors());
		cancelButton.getLayoutParams().height = DimensionUtil.getThirteenPercentWidth();
		cancelButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.request_confirmBtn);
		confirmButton.setTextColor(ColorStateListFactory.getNormalTextColors());
		confirmButton.getLayoutParams().height = DimensionUtil.getThirteenPercentWidth();
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void finish() {
		super.finish();
		this.handler = null;
		this.overridePendingTransition(R.layout.zoominfromleft, R.layout.zoomouttoright);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// The title bar's back button and the cancel button both close the page.
		case R.id.btn_left:
		case R.id.request_cancleBtn:
			this.finish();
			break;
		case R.id.request_confirmBtn: {
			Bundle b = new Bundle();
			// shieldCardName is null here when the reply lacked that key or no reply arrived yet,
			// and it is passed on as such.
			b.putString("ShieldCardName", shieldCardName);
			ActivityNavigator.startActivityWithBundle(this,
					openCard.class, b);
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.card_agreement);
		initTitleBar();
		initFootLayout();
		initViews();
		requestAgreement();
	}

}
