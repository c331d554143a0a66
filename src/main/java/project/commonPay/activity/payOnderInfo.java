/*
 * Activity screen that lets the user pick a payment card, request an SMS verification code and
 * submit a payment. initViews fills a drop list of card labels and a parallel array of card values
 * from the launching Intent's extras. onClick checks the input, then sends either the SMS request
 * or the payment request through startRequest. processData turns each raw response into a Message
 * for resultHandler, a PayOrderHandler built with this activity, which uses the static accessors
 * and handlePayResult. onCreate must run refreshScreen and initViews before any click, because
 * every handler uses the views they look up.
 */
package project.commonPay.activity;

import android.graphics.Color;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjDropList;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjEditText;

import java.util.HashMap;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjFailTipLayout;
import project.common.view.DkkjHeadLayout;
import project.common.view.DkkjSmsBtn;

import unnamed.StringUtils;
import unnamed.ScreenConfig;
import unnamed.ColorStateListFactory;
import unnamed.DimensionUtil;
import unnamed.PayOrderHandler;
import unnamed.CountdownRunnable;
import unnamed.CommonPayResponseParser;
import unnamed.AppLog;

public class payOnderInfo extends DkkjBaseActivity implements View.OnClickListener {
	LinearLayout contentLayout = null;
	int paddingLeft;
	int paddingRight;
	int paddingTop;
	int paddingBottom;
	int padding = 0;
	TextView productDescView = null;
	RelativeLayout cardRow;
	RelativeLayout smsRow = null;
	DkkjDropList payCardList = null;
	ImageView payCardArrow = null;
	DkkjEditText smsCodeInput = null;
	public DkkjSmsBtn smsButton = null;
	DkkjFailTipLayout failTip = null;
	Button submitButton = null;
	private LayoutInflater layoutInflater = null;
	/**
	 * One height shared by the card row and the SMS row, so both rows line up.
	 */
	int rowHeight = DimensionUtil.getFourteenPercentWidth();
	/**
	 * Card id parsed from the "payCard" extra; stays -1 when that extra is absent or empty.
	 */
	int payCardId = -1;
	/**
	 * Parallel to the drop list items: the selected position indexes this array, so it needs at
	 * least as many entries as the list has items.
	 */
	String[] payCardValues = null;
	/**
	 * Seconds left before a new SMS code may be requested, set from waitMinutes in onSmsResult.
	 */
	private int countdown;
	private boolean canSend = true;
	private final int retryLimit = 10;
	public String smsSentPrefix = "验证码已发送到您的手机，如在";
	/**
	 * Minutes as text; onSmsResult converts it to seconds, so "3" gives 180.
	 */
	public String waitMinutes = "3";
	public String smsTimeoutSuffix = "分钟内还未收到短信，请重新获取验证码！";
	/**
	 * Set to null in finish, so anything still holding this activity must not expect it
	 * afterwards.
	 */
	private Handler resultHandler = new PayOrderHandler(this);
	Runnable countdownTask = new CountdownRunnable(this);

	// Accessors used by the handler and the countdown task
	public static int setCountdown(payOnderInfo info, int countdown) {
		info.countdown = countdown;
		return countdown;
	}

	public static void handleSmsResult(payOnderInfo info, boolean success, String message) {
		info.onSmsResult(success, message);
	}

	public static boolean isCanSend(payOnderInfo info) {
		return info.canSend;
	}

	public static boolean setCanSend(payOnderInfo info, boolean canSend) {
		info.canSend = canSend;
		return canSend;
	}

	public static int getCountdown(payOnderInfo info) {
		return info.countdown;
	}

	public static Handler getHandler(payOnderInfo info) {
		return info.resultHandler;
	}

	/**
	 * On success, countdown becomes waitMinutes times 60, for example "3" gives 180, and a value
	 * that does not parse also falls back to 180. The button is then disabled and countdownTask
	 * runs at once on the calling thread rather than being posted. On failure the button is
	 * re-enabled and the server message is shown in the fail tip.
	 */
	private void onSmsResult(boolean success, String message) {
		if (success) {
			try {
				this.countdown = (Integer
						.parseInt(waitMinutes) * 60);
			} catch (Exception e) {
				this.countdown = 180;
			}
			this.canSend = true;
			disableSmsButton();
			this.countdownTask.run();
			Toast.makeText(this.getApplicationContext(), message,
					Toast.LENGTH_LONG).show();
		} else {
			resetSmsButton();
			failTip.showTip(message);
		}
	}

	private void submitPayDeal() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("smsCode", smsCodeInput.getText().toString());
		// The "+ \"\"" turns a null entry into the text "null" instead of throwing.
		params.put("payCardNum", payCardValues[payCardList.getSelectedItemPosition()] + "");
		startRequest(params, "lifeAssist_asy_commonPayDeal.action",
				resultHandler, "正在加载...", true, false, false);
	}

	/**
	 * Sends the request with no parameters. processData tells the SMS response apart from the
	 * payment response by comparing pageTag with the two action names.
	 */
	private void requestSmsCode() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("smsCode", "");
		params.put("payCardNum", "");
		startRequest(null, "com_asy_sendSmsBySessionMobile.action",
				resultHandler, "正在加载...", true,false,false);
	}

	public void returnResult(Bundle data) {
		Intent gotoResult = new Intent();
		gotoResult.putExtras(data);
		// -1 is Activity.RESULT_OK, so the caller reads webUrl and postData from this Intent as a
		// success.
		setResult(-1, gotoResult);
	}

	@Override
	public void processData(String data) {
		// Message what starts at 0. An SMS response is passed on as the raw string with what 10. A
		// payment response is parsed into a map with what 0. Any other tag still sends what 0 with
		// a null obj.
		AppLog.logVerbose("test", data);
		Message msg = Message.obtain();
		msg.what = 0;
		if ("com_asy_sendSmsBySessionMobile.action".equals(pageTag)) {
			msg.obj = data;
			msg.what = 10;
		} else if ("lifeAssist_asy_commonPayDeal.action".equals(pageTag)) {
			HashMap<String, Object> resultMap = CommonPayResponseParser.getInstance()
					.parsePayResponse(data.getBytes());
			msg.obj = resultMap;
			msg.what = 0;
		}
		resultHandler.sendMessage(msg);
	}

	public void handlePayResult(HashMap<String, Object> resultMap) {
		// A null or empty map is ignored; any other map must hold retMsg, because it is
		// dereferenced without a check.
		if (resultMap == null || resultMap.size() == 0) {
			return;
		}
		String retMsg = (String) resultMap.get("retMsg");
		if (!retMsg.equalsIgnoreCase("success")) {
			failTip.showTip(retMsg);
		} else {
			// Sets a flag on commonPayDeal before this screen closes, so that class can see that a
			// result came back.
			commonPayDeal.resultEnabled = true;
			Bundle data = new Bundle();
			data.putString("webUrl", (String) resultMap.get("webUrl"));
			data.putString("postData", (String) resultMap.get("postData"));

			returnResult(data);
			finish();
			String url = (String) resultMap.get("webUrl");
		}
	}

	void refreshScreen() {
		DkkjHeadLayout headLayout = (DkkjHeadLayout) this
				.findViewById(R.id.dkkj_head_layout);
		headLayout.adjustLayout(ScreenConfig.screenWidth,
				ScreenConfig.screenHeight);

		headLayout.setTitle("在线支付");
		// Registers this activity as the listener for the left button, which onClick handles under
		// R.id.btn_left by finishing.
		headLayout.setLeftClickListener(this);
	}

	public void onLoadError(String errorMessage) {
		if (StringUtils.isEmpty(errorMessage))
			showErrorDialog(1, "获取数据失败");
		else
			showErrorDialog(1, errorMessage);
	}

	void initViews() {

		contentLayout = (LinearLayout) findViewById(R.id.dkkj_payorder_content);
		// Padding is 3% of the screen width, truncated to an int: a 1080-pixel-wide screen gives
		// 32.
		padding = (int) (ScreenConfig.screenWidth * 0.03);
		paddingRight = padding;
		paddingLeft = padding;
		paddingTop = padding;
		paddingBottom = padding;
		padding = (int) (ScreenConfig.screenWidth * 0.03);
		contentLayout.setPadding(padding, padding, padding, padding);
		productDescView = (TextView) findViewById(R.id.dkkj_payorder_product_desc);
		cardRow = (RelativeLayout) findViewById(R.id.dkkj_payorder_paycard_row);
		cardRow.getLayoutParams().height = (this.rowHeight);
		payCardList = (DkkjDropList) findViewById(R.id.dkkj_payorder_paycard_dropList);

		payCardArrow = (ImageView) findViewById(R.id.dkkj_payorder_paycard_arrow);
		payCardArrow.getLayoutParams().width = DimensionUtil
				.getSevenPointFivePercentWidth();

		// Gives the arrow the same height as its width, so it stays square.
		payCardArrow.getLayoutParams().height =payCardArrow.getLayoutParams().width;
		payCardArrow.setOnClickListener(this);

		smsRow = (RelativeLayout) findViewById(R.id.dkkj_payorder_sms_row);
		smsRow.getLayoutParams().height = (this.rowHeight);

		smsButton = ((DkkjSmsBtn) findViewById(R.id.dkkj_payorder_sms_btn));
		smsButton.setOnClickListener(this);
		smsButton.getLayoutParams().width = DimensionUtil
				.getTwentyPercentWidth();
		smsButton.getLayoutParams().height = DimensionUtil
				.getTenPercentGap();
		smsCodeInput = ((DkkjEditText) findViewById(R.id.dkkj_payorder_code_input));
		smsCodeInput.setProperties("", "", 16, "#888888", "fill,*",
				"10,0,0,15", null, "请输入短信验证码", 6, "number");

		failTip = ((DkkjFailTipLayout) findViewById(R.id.dkkj_payorder_fail_tip));
		submitButton = ((Button) findViewById(R.id.dkkj_payorder_submit_btn));
		submitButton.setOnClickListener(this);
		submitButton.getLayoutParams().height = DimensionUtil
				.getThirteenPercentWidth();
		submitButton.setTextColor(ColorStateListFactory
				.getNormalTextColors());
		// A retMsg other than "success" shows the reason in an error dialog and skips the card
		// fields. With no extras at all, the card fields are left unset.
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				String status = (String) extras.get("retMsg");
				if (!"success".equals(status)) {
					showErrorDialog(1, "失败原因：" + status);
				} else {
					String str = (String) extras.get("productDesc");
					if (!StringUtils.isEmpty(str)) {
						this.productDescView.setText(str);
					}
					str = (String) extras.get("payCard");
					if (!StringUtils.isEmpty(str)) {
						this.payCardId = StringUtils
								.toInt(str);
					}
					str = (String) extras.get("payCardText");
					if (!StringUtils.isEmpty(str)) {
						// A comma-separated label list such as "A,B" becomes two items. Empty text
						// becomes one empty item, so the list is never empty.
						if (str.indexOf(",") > -1) {
							String[] arr = str.split(",");
							this.payCardList.setItems(arr);
						} else {
							this.payCardList
									.setItems(new String[] { str });
						}
					} else {
						this.payCardList
								.setItems(new String[] { "" });
					}
					str = (String) extras.get("payCardValue");
					if (!StringUtils.isEmpty(str)) {
						if (str.indexOf(",") > -1) {
							this.payCardValues = str.split(",");
						} else {
							this.payCardValues=new String[] { str };
						}
					} else {
						// The empty placeholder makes the card checks in onClick report that no
						// usable card exists.
						this.payCardValues = new String[] { "" };
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * onClick compares the label "免费获取" to tell that no code has been requested yet, so the text
	 * set here must match that check exactly.
	 */
	public void resetSmsButton() {
		if (this.smsButton != null) {
			this.smsButton.setClickable(true);
			this.smsButton.setText("免费获取");
			this.smsButton.setTextColor(getResources().getColorStateList(
					2130837559));
			this.smsButton.setBackgroundResource(2130837606);
		}
	}

	@Override
	public void finish() {
		super.finish();
		if (this.resultHandler != null) {
			// Removing the pending countdown and dropping the handler stops countdown ticks from
			// reaching a closed screen.
			this.resultHandler.removeCallbacks(this.countdownTask);
			this.resultHandler = null;
		}
		overridePendingTransition(R.layout.zoominfromleft, R.layout.zoomouttoright);
	}

	void disableSmsButton() {
		if (this.smsButton != null) {
			this.smsButton.setClickable(false);
			this.smsButton.setTextColor(Color.WHITE);
			this.smsButton.setBackgroundResource(2130837604);
		}
	}

	/**
	 * Both the SMS button and the submit button first require a non-empty value for the selected
	 * card. Submit then also requires that a code was requested and that one was typed, checked in
	 * that order.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.dkkj_payorder_paycard_arrow:
			this.payCardList.performClick();
			break;
		case R.id.dkkj_payorder_sms_btn:
			if (StringUtils.isEmpty(payCardValues[this.payCardList.getSelectedItemPosition()]+"")) {
				this.failTip.showTip("您名下无可用支付的有效卡");
				return;
			}
			requestSmsCode();
			break;
		case R.id.dkkj_payorder_submit_btn:
			if (StringUtils.isEmpty(payCardValues[this.payCardList.getSelectedItemPosition()]+"")) {
				this.failTip.showTip("您名下无可用支付的有效卡");
				return;
			}
			if (this.smsButton.getText().toString().equals("免费获取")) {
				this.failTip.showTip("亲，您还没获取短信验证码呢！");
				return;
			}
			if (StringUtils.isEmpty(smsCodeInput.getText().toString())) {
				this.failTip.showTip("亲，请输入短信验证码！");
				return;
			}
			submitPayDeal();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before refreshScreen and initViews look up its views.
		setContentView(R.layout.activity_payorderinfo_index);
		this.layoutInflater = LayoutInflater.from(this);
		refreshScreen();
		initViews();
	}
}
