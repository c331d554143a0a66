/*
 * Second step of resetting a card's transaction password. The user requests an SMS code, enters a
 * new six-digit password twice along with that code, and submits them for the card number received
 * from the first step. A single submitRequest serves both actions, choosing the endpoint and
 * parameters from requestMode, which onClick sets just before the call. Replies go through
 * processData to this activity's handler as message 0. showStepDialog then reads requestMode to
 * choose between the success dialog and updating the code button, and handleResult shows errors.
 */
package project.openCard.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjEditText;

import java.util.HashMap;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjFailTipLayout;
import project.common.view.DkkjHeadLayout;

import unnamed.ColorStateListFactory;
import unnamed.DimensionUtil;
import unnamed.EditTextField;
import unnamed.MapUtil;
import unnamed.ResetPwdNextDismissListener;
import unnamed.ResetPwdNextHandler;
import unnamed.ScreenConfig;
import unnamed.StringUtils;
import unnamed.ToastDialogUtil;
import unnamed.UiHelper;
import unnamed.VerificationCodeButton;
import unnamed.OpenCardResponseParser;
import unnamed.AppLog;

public class resetConsumePwdNext extends DkkjBaseActivity implements
		View.OnClickListener {
	LinearLayout container;
	LinearLayout pwdRow;
	LinearLayout confirmRow;
	LinearLayout smsRow;
	TextView pwdLabel;
	TextView confirmLabel;
	TextView smsLabel;
	/**
	 * The two password fields are built in initViews and added to their rows; smsEdit comes from
	 * the layout instead.
	 */
	EditTextField pwdEdit;
	EditTextField confirmEdit;
	DkkjEditText smsEdit;
	DkkjFailTipLayout failTip;
	Button nextButton;
	Button confirmButton;

	int containerPadding;
	int padding1;
	int padding2;
	int padding3;
	int padding4;
	// 点击操作
	int requestMode = 1; // 1:提交密码 2:发送短信验证码

	/**
	 * Stays empty when the cardNum extra is absent, and is then submitted empty.
	 */
	String cardNumber = "";

	private Handler handler = new ResetPwdNextHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        
		super.onCreate(savedInstanceState);
		isRefreshing = true;
		this.setContentView(R.layout.act_reset_consume_pwd_next);

		initHeader();
		initViews();

		// 获取传递过来的信息
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("cardNum")) {
				cardNumber = bundle.getString("cardNum");
			}
		}
	}

	/**
	 * @Description: 向服务端发出请求
	 */
	private void submitRequest() {

		// 添加请求参数
		if (requestParams == null) {
			requestParams = new HashMap<>();
		}
		// Cleared on every call, so in mode 2 the SMS request goes out with an empty parameter map
		// and only pageTag changes.
		requestParams.clear();
		if (requestMode == 1) {
			pageTag = "user_asy_resetDealPwd.action";
			requestParams.put("cardNum", cardNumber);
			// The password is sent through getEncodeText rather than as plain text, while the SMS
			// code is sent as typed.
			requestParams.put("dealPwd", pwdEdit.getEncodeText());
			requestParams.put("smsCode", smsEdit.getText().toString());

		} else if (requestMode == 2) {
			pageTag = "com_asy_sendSmsCode.action";
		}
		// A requestMode other than 1 or 2 leaves pageTag at its previous value.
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
		msg.obj = OpenCardResponseParser.getInstance().parseFlagResponse(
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
				// Only an explicit result of false uses showDialogByType with one confirm button;
				// true, or a missing result key, goes to showErrorDialog.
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
		head.setTitle("重置交易密码");
		head.setLeftClickListener(this);
	}

	/**
	 * @Description:显示每一步的提示信息
	 */
	public void showStepDialog(HashMap<String, Object> map) {

		// A null or empty map does nothing. The branch reads requestMode at the moment the reply
		// is handled, so it relies on the field still holding the mode of the request that
		// produced the reply.
		if (map == null || map.size() == 0) {
			return;
		}

		if (requestMode == 1) {
			ToastDialogUtil.getInstance().showTimedDialog(this, "重置交易密码",
					dismissListener);

		}
		else if (requestMode == 2) {
			// Each successful SMS reply wraps nextButton in a new VerificationCodeButton and
			// passes it true, "180" and an empty string.
			new VerificationCodeButton(
					nextButton)
					.updateState(true, "180", "");
		}

	}

	/**
	 * @Description:初始化控件
	 */
	void initViews() {

		container = (LinearLayout) this.findViewById(R.id.container);
		this.padding1 = this.padding2 = this.padding3 = this.padding4 = (int) (ScreenConfig.screenWidth * 0.03);
		this.containerPadding = (int) (ScreenConfig.screenWidth * 0.03);
		
		container.setPadding(containerPadding, containerPadding, containerPadding, containerPadding);

		pwdRow = (LinearLayout) this.findViewById(R.id.pwdRow);
		pwdRow.getLayoutParams().height = DimensionUtil
				.getFourteenPercentWidth();

		confirmRow = (LinearLayout) this.findViewById(R.id.confirmRow);
		confirmRow.getLayoutParams().height = DimensionUtil
				.getFourteenPercentWidth();

		smsRow = (LinearLayout) this.findViewById(R.id.smsRow);
		smsRow.getLayoutParams().height = DimensionUtil
				.getFourteenPercentWidth();

		// Labels here take 35% of screen width (378 px at 1080), so all three rows line up.
		int labelWidth = (int) (ScreenConfig.screenWidth * 0.35);
		pwdLabel = (TextView) this.findViewById(R.id.pwdLabel);
		pwdLabel.getLayoutParams().width = labelWidth;
		confirmLabel = (TextView) this.findViewById(R.id.confirmLabel);
		confirmLabel.getLayoutParams().width = labelWidth;
		smsLabel = (TextView) this.findViewById(R.id.smsLabel);
		smsLabel.getLayoutParams().width = labelWidth;

		pwdEdit = new EditTextField(this, 2);
		pwdEdit.setData(null, "", 16,
				"#888888", "fill,fill",
				"0,0,pageWidth*0.02,0", null, "6位数字", 6,
				"number");
		UiHelper.getInstance().applyUnitWeight(pwdEdit);

		pwdRow.addView(pwdEdit);

		confirmEdit = new EditTextField(this, 2);
		confirmEdit.setData(null, "", 16,
				"#888888", "fill,fill",
				"0,0,pageWidth*0.02,0", null, "再次确定新电话交易密码", 6,
				"number");
		UiHelper.getInstance().applyUnitWeight(confirmEdit);
		confirmRow.addView(confirmEdit);

		smsEdit = (DkkjEditText) this.findViewById(R.id.smsEdit);
		smsEdit.setProperties(null, "", 16,
				"#888888", "fill,fill",
				"0,0,pageWidth*0.02,0", null, "请输入短信验证码", 6,
				"number");

		failTip = (DkkjFailTipLayout) this.findViewById(R.id.failTipLayout);

		nextButton = (Button) this.findViewById(R.id.nextButton);
		nextButton.setTextColor(ColorStateListFactory
				.getNormalTextColors());
		// The code button gets both its height and its width from DimensionUtil, while the confirm
		// button below gets only a height.
		nextButton.getLayoutParams().height = DimensionUtil
				.getTenPercentGap();
		nextButton.getLayoutParams().width = DimensionUtil
				.getTwentyPercentWidth();
		nextButton.setOnClickListener(this);

		confirmButton = (Button) this.findViewById(R.id.confirmButton);
		confirmButton.setTextColor(ColorStateListFactory
				.getNormalTextColors());
		confirmButton.getLayoutParams().height = DimensionUtil
				.getThirteenPercentWidth();
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void finish() {
		super.finish();
		handler = null;
		// Must come directly after finish to swap in this slide animation pair.
		overridePendingTransition(R.anim.activity_hous_in_left,
				R.anim.activity_hous_out_right);
	}

	/**
	 * @Description:输入校验
	 */
	@Override
	public boolean isBackEnabled() {
		// Runs the checks in order and shows only the first failure: empty password, empty
		// confirmation, either one shorter than 6, a mismatch by pwdEdit.compare, then an empty
		// SMS code. Example: password 12345 with confirmation 123456 stops at the password-length
		// tip, so the mismatch check is never reached.
		boolean isEnabled = false;
		// 空值校验

		if (StringUtils.isEmpty(pwdEdit.getText().toString())) {
			failTip.showTip("交易密码不能为空");
		} else if (StringUtils.isEmpty(confirmEdit.getText().toString())) {
			failTip.showTip("确认密码不能为空");
		} else if (pwdEdit.getText().toString().length() < 6) {
			failTip.showTip("交易密码不能少于6位");
		} else if (confirmEdit.getText().toString().length() < 6) {
			failTip.showTip("确认密码不能少于6位");
		} else if (!pwdEdit.compare(confirmEdit)) {
			failTip.showTip("两次输入的密码不一致");
		} else if (StringUtils.isEmpty(smsEdit.getText().toString())) {
			failTip.showTip("短信验证码不能为空");
		}

		else {
			isEnabled = true;
		}
		return isEnabled;
	}

	/**
	 * @Description:点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// 关闭页面
			this.finish();
			break;
		case R.id.nextButton:// 发送验证码
			// Sending a code needs no validation and sets mode 2 at once. Submitting sets mode 1
			// only after isBackEnabled passes, so a failed check leaves the previous mode in
			// place.
			requestMode = 2;
			submitRequest();
			break;
		case R.id.confirmButton:// 确定
			if (isBackEnabled()) {
				requestMode = 1;
				submitRequest();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Created with this activity when the activity is constructed, and given to the timed dialog
	 * shown after a successful reset.
	 */
	DialogInterface.OnDismissListener dismissListener = new ResetPwdNextDismissListener(this);
}
