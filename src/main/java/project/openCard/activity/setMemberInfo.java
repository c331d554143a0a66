/*
 * Edits one member setting: the email address, the mobile number with an SMS code, or the member
 * password. The setting is chosen by the "member" intent extra. initViews inflates the matching
 * form at the top of contentLayout. Submit runs isBackEnabled as form validation and then
 * requestUpdate. For the mobile form, the send-SMS button first requests a code with step 2, and
 * submit later sends the number and code with step 1. Every reply is parsed as a flag response and
 * posted to resultHandler. handleUpdateResult then uses memberType and step to choose the success
 * feedback.
 */
package project.openCard.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjEditText;

import java.util.HashMap;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjFailTipLayout;
import project.common.view.DkkjHeadLayout;

import unnamed.StringUtils;
import unnamed.ScreenConfig;
import unnamed.ColorStateListFactory;
import unnamed.DimensionUtil;
import unnamed.VerificationCodeButton;
import unnamed.ToastDialogUtil;
import unnamed.MapUtil;
import unnamed.ActivityKeyboardHelper;
import unnamed.MemberInfoHandler;
import unnamed.MemberInfoCloseListener;
import unnamed.MemberInfoDismissListener;
import unnamed.OpenCardResponseParser;
import unnamed.EditTextField;
import unnamed.ConfirmDialog;
import unnamed.AppLog;

public class setMemberInfo extends DkkjBaseActivity implements View.OnClickListener {
	LinearLayout contentLayout = null;
	DkkjFailTipLayout failTip = null;

	TextView emailLabel;
	DkkjEditText emailInput;
	RelativeLayout emailRow;

	TextView mobileLabel;
	DkkjEditText mobileInput;
	LinearLayout mobileRow;

	TextView originalPwdLabel;
	EditTextField originalPwdInput;
	LinearLayout originalPwdRow;

	TextView newPwdLabel;
	EditTextField newPwdInput;
	LinearLayout newPwdRow;
	DkkjEditText smsCodeInput = null;
	TextView smsLabel = null;
	Button sendSmsButton = null;
	LinearLayout smsRow = null;
	Button submitButton = null;
	
	TextView confirmPwdLabel = null;
	LinearLayout confirmPwdRow = null;
	EditTextField confirmPwdInput = null;
	

	int contentPadding = 0;
	LayoutInflater inflater = null;
	/**
	 * Holds the prompt shown after a successful password reset; confirmListener is attached to it.
	 */
	public ConfirmDialog dialog = null;
	
	/**
	 * Stays empty when the intent has no "member" extra; then no form is added and isBackEnabled
	 * always returns false, so submit sends nothing.
	 */
	String memberType = "";

	int topMargin;
	int bottomMargin;
	int rightMargin;
	int leftMargin;
	
	/**
	 * 1 means submit the new mobile number, 2 means request an SMS code. It is read again when the
	 * reply is handled, so it still has to hold the value used for the request.
	 */
	int step = 1;
	
	private Handler resultHandler = new MemberInfoHandler(this);
	View.OnClickListener confirmListener = new MemberInfoCloseListener(this);
	DialogInterface.OnDismissListener dismissListener = new MemberInfoDismissListener(this);

	public static String getActivityTag(setMemberInfo mi) {
		return mi.defaultFlag;
	}
	
	/**
	 * 请求对应信息
	 */
	private void requestUpdate() {
		ActivityKeyboardHelper.getInstance().hideKeyboard(this);
		if (requestParams == null) {
			requestParams = new HashMap<String, String>();
		}
		requestParams.clear();

		if (memberType.equals("mail")) {
			pageTag = "setting_asy_resetEmail.action";
			requestParams.put("email", emailInput.getText().toString());
		} else if (memberType.equals("telphone")) {
			if(step==1){
				pageTag = "setting_asy_resetMobile.action";
				requestParams.put("smsCode", smsCodeInput.getText().toString());
			}else if(step==2){
				pageTag = "com_asy_sendSmsCodeByMobile.action";
			}
			// Added outside the step branches, so both the SMS-code request and the number reset
			// send the mobile number.
			requestParams.put("mobile", mobileInput.getText().toString());
		}else if(memberType.equals("setMemberPwd")){
			// Password values are read with getNormolText, while validation in isBackEnabled uses
			// getText.
			requestParams.put("password", originalPwdInput.getNormolText().toString());
			requestParams.put("newPassword", newPwdInput.getNormolText().toString());
			pageTag = "setting_asy_resetSecret.action";
		}

		startRequest(requestParams, pageTag, resultHandler, "正在加载...", true, true, false);
	}

	/**
	 * 网络返回原始数据解析；
	 */
	@Override
	public void processData(String responseXml) {

		AppLog.logVerbose("sxy" + getClass().getName(), responseXml);
		Message msg = Message.obtain();
		msg.what = 0;
		// Every request on this screen returns a flag response, so one parser covers all of them.
		msg.obj = OpenCardResponseParser.getInstance().parseFlagResponse(responseXml.getBytes());
		this.resultHandler.sendMessage(msg);

	}
	
	/**
	 * A null map shows nothing. An explicit false result gets a type-1 dialog, and a true or
	 * missing result gets the error dialog with desc or the default failure text.
	 */
	public void showResultMessage(HashMap<String, Object> dataMap) {
		if (dataMap != null) {
			String desc = (String) MapUtil.getValueOrDefault(dataMap, "desc", "获取数据失败");
			if (dataMap.containsKey("result") && !(Boolean) dataMap.get("result")) {
				showDialogByType(desc, 1, "确定");
			} else {
				showErrorDialog(1, desc);
			}
		}
	}

	/**
	 * 初始化标题栏
	 */
	void refreshScreen() {
		DkkjHeadLayout headLayout = (DkkjHeadLayout) findViewById(R.id.headlayout);
		headLayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		headLayout.setTitle("动卡空间");
		headLayout.setLeftClickListener(this);
	}

	/**
	 * The inflated row is inserted at index 0, above the views already in contentLayout. Its
	 * children are then found through the activity, which works only after insertion. The label
	 * takes 30% of the screen width.
	 */
	void addEmailView(String email) {
		View view = inflater.inflate(R.layout.item_mailinfo, null);
		contentLayout.addView(view, 0);
		emailLabel = (TextView) findViewById(R.id.label);
		emailLabel.getLayoutParams().width = (int)(ScreenConfig.screenWidth * 0.3);
		emailRow = (RelativeLayout) findViewById(R.id.rowlayout);
		emailRow.getLayoutParams().height = DimensionUtil.getFourteenPercentWidth();
		emailInput = (DkkjEditText) findViewById(R.id.editText);
		emailInput.setProperties(null, "", 16, "#888888", "fill,*", null,
				null, "", 50, "");
		emailInput.requestFocus();
	}
	
	/**
	 * Inserted at index 0 like the email form. Both labels get 33% of the screen width, 356 pixels
	 * on a 1080-pixel screen, so the two rows line up.
	 */
	void addMobileView(String mobile) {
		View view = inflater.inflate(R.layout.item_telphoneinfo, null);
		contentLayout.addView(view, 0);
		mobileRow = (LinearLayout) findViewById(R.id.mobilelayout);
		mobileRow.getLayoutParams().height = DimensionUtil.getFourteenPercentWidth();
		smsRow = (LinearLayout) findViewById(R.id.smslayout);
		smsRow.getLayoutParams().height = DimensionUtil.getFourteenPercentWidth();
		mobileInput = (DkkjEditText) findViewById(R.id.mobile);
		mobileInput.setProperties(null, "", 16, "#888888", "fill,*", null,
				null, "", 11, "number");
		mobileInput.requestFocus();
		smsCodeInput = (DkkjEditText) findViewById(R.id.smsCode);
		smsCodeInput.setProperties(null, "", 16, "#888888", "fill,*", null,
				null, "", 6, "number");
		int phoneWidth = ScreenConfig.screenWidth;
		int labelWidth = (int) (phoneWidth*0.33);
		mobileLabel = (TextView) findViewById(R.id.mobileLabel);
		smsLabel = (TextView) findViewById(R.id.smsLabel);
		mobileLabel.getLayoutParams().width = labelWidth;
		smsLabel.getLayoutParams().width = labelWidth;
		sendSmsButton = (Button) findViewById(R.id.sendsmsButton);
		sendSmsButton.setTextColor(ColorStateListFactory.getNormalTextColors());
		sendSmsButton.getLayoutParams().height = DimensionUtil.getTenPercentGap();
		sendSmsButton.getLayoutParams().width = DimensionUtil.getTwentyPercentWidth();
		sendSmsButton.setOnClickListener(this);
	}
	
	/**
	 * A null or empty map is ignored. Email and mobile-number success show a timed dialog with
	 * dismissListener, and password success shows a prompt. A successful step 2 reply only updates
	 * the send-SMS button through VerificationCodeButton.
	 */
	public void handleUpdateResult(HashMap<String, Object> dataMap) {
		if(dataMap!=null && dataMap.size()!=0) {
			if (memberType.equals("mail")) {
				ToastDialogUtil.getInstance().showTimedDialog(this, "邮箱修改成功", dismissListener);
			} else if (memberType.equals("telphone")) {
				if(step==1){
					ToastDialogUtil.getInstance().showTimedDialog(this, "手机号码修改成功", dismissListener);
				}else if(step==2){
					new VerificationCodeButton(sendSmsButton).updateState(true, "180", "");
				}
			} else if(memberType.equals("setMemberPwd")){
				dialog = ToastDialogUtil
						.showPromptWithListener(this, "提示", "会员密码重置成功!\r\n下次登录使用新密码", "确定",
								confirmListener);
			}
		}
	}
	
	
	/**
	 * Runs after onCreate has set inflater, which the add*View methods need. Margins and padding
	 * are 3% of screen width.
	 */
	void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.contlayout);
		int margin = (int) (ScreenConfig.screenWidth * 0.03);
		this.leftMargin = margin;
		this.rightMargin = margin;
		this.bottomMargin = margin;
		this.topMargin = margin;
		contentPadding = (int) (ScreenConfig.screenWidth * 0.03);
		contentLayout.setPadding(contentPadding, contentPadding, contentPadding,
				contentPadding);

		failTip = (DkkjFailTipLayout) findViewById(R.id.failtip);
		
		submitButton = (Button) findViewById(R.id.submitBtn);
		submitButton.setOnClickListener(this);
		submitButton.getLayoutParams().height = DimensionUtil.getThirteenPercentWidth();
		submitButton.setTextColor(ColorStateListFactory.getNormalTextColors());

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Only the three known member values add a form; any other value leaves memberType set but
		// no inputs created.
		if (null != bundle&&bundle.containsKey("member")) {
			this.memberType = bundle.getString("member");
			if("mail".equals(this.memberType)) {
				addEmailView(bundle.getString("mail"));
			}else if("telphone".equals(this.memberType)) {
				addMobileView(bundle.getString("telphone"));
			}else if("setMemberPwd".equals(this.memberType)){
				addPasswordView();
			}
		}
	}
	
	/**
	 * Labels get 35% of the screen width. The three password fields are created in code and added
	 * to their row layouts, with keyboard display turned off. Focus then goes to the
	 * original-password field.
	 */
	void addPasswordView(){
		View view = inflater.inflate(R.layout.item_memberpwdinfo, null);
		contentLayout.addView(view, 0);
		int phoneWidth = ScreenConfig.screenWidth;
		int labelWidth = (int)(phoneWidth*0.35);
		originalPwdLabel = (TextView) findViewById(R.id.originalPwdLabel);
		newPwdLabel = (TextView) findViewById(R.id.newPwdLabel);
		confirmPwdLabel = (TextView) findViewById(R.id.confirmPwdLabel);
		originalPwdLabel.getLayoutParams().width = labelWidth;
		newPwdLabel.getLayoutParams().width = labelWidth;
		confirmPwdLabel.getLayoutParams().width = labelWidth;
		originalPwdRow = (LinearLayout) findViewById(R.id.originalPwdLayout);
		originalPwdRow.getLayoutParams().height = DimensionUtil.getFourteenPercentWidth();
		newPwdRow = (LinearLayout) findViewById(R.id.newPwdLayout);
		newPwdRow.getLayoutParams().height = DimensionUtil.getFourteenPercentWidth();
		confirmPwdRow = (LinearLayout) findViewById(R.id.confirmPwdLayout);
		confirmPwdRow.getLayoutParams().height = DimensionUtil.getFourteenPercentWidth();
		originalPwdInput = new EditTextField(this, 1);
				originalPwdInput.setData(null, "", 16, "#888888", "fill,*",
						null, null, "请输入原会员密码", 50, "");
		originalPwdInput.setShowKeyboard(false);
		originalPwdInput.setKeyboardFlag(false);
		originalPwdRow.addView(originalPwdInput);
		newPwdInput = new EditTextField(this, 1);
		newPwdInput.setData(null, "", 16, "#888888", "fill,*", null, null, "请输入新会员密码", 50, "");
		newPwdInput.setShowKeyboard(false);
		newPwdInput.setKeyboardFlag(false);
		newPwdRow.addView(newPwdInput);
		confirmPwdInput = new EditTextField(this, 1);
		confirmPwdInput.setData(null, "", 16, "#888888", "fill,*", null, null, "再次确定新会员密码", 50, "");
		confirmPwdInput.setShowKeyboard(false);
		confirmPwdInput.setKeyboardFlag(false);
		confirmPwdRow.addView(confirmPwdInput);
		originalPwdInput.requestFocus();
	}
	

	public void setResultValue(String result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		setResult(0, intent);
	}

	@Override
	public void finish() {
		super.finish();
		resultHandler = null;
		overridePendingTransition(R.layout.zoominfromleft, R.layout.zoomouttoright);
	}

	@Override
	public boolean isBackEnabled() {
		if(this.memberType.equals("mail")){
			if (StringUtils.isEmpty(emailInput.getText().toString())) {
				failTip.showTip("邮箱地址不能为空");
				return false;
			} else {
				return true;
			}
		}else if(this.memberType.equals("telphone")){
			if(StringUtils.isEmpty(mobileInput.getText().toString())){
				failTip.showTip("手机号码不能为空");
				return false;
			}else if(StringUtils.isEmpty(smsCodeInput.getText().toString())){
				failTip.showTip("验证码不能为空");
				return false;
			}else {
				return true;
			}
		}else if(this.memberType.equals("setMemberPwd")){
			if(StringUtils.isEmpty(originalPwdInput.getText().toString())){
				failTip.showTip("原会员密码不能为空");
				return false;
			}else if(StringUtils.isEmpty(newPwdInput.getText().toString())){
				failTip.showTip("新会员密码不能为空");
				return false;
			}else if(StringUtils.isEmpty(confirmPwdInput.getText().toString())){
				failTip.showTip("新会员密码不能为空");
				return false;
			}else if(!newPwdInput.getText().toString().equals(confirmPwdInput.getText().toString())){
				failTip.showTip("新会员密码不一致");
				return false;
			}else {
				return true;
			}
		}else {
			return false;
		}

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.btn_left:
			finish();
			break;
		// The SMS-code request only checks that the mobile field is non-empty; the code field is
		// not needed yet.
		case R.id.sendsmsButton:
			//验证手机号码是否为空
			if(StringUtils.isEmpty(mobileInput.getText().toString())){
				failTip.showTip("手机号码不能为空");
			}else{
				step = 2;
				requestUpdate();
			}
			break;
		case R.id.submitBtn:
			if(isBackEnabled()){
				// step is set only after validation passes, so a failed submit leaves step as it
				// was.
				step = 1;
				requestUpdate();
			}
		}

	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the layout is built; isRefreshing is a field inherited from the base
		// activity.
		isRefreshing = true;
		inflater = getLayoutInflater();
		setContentView(R.layout.activity_set_member_info);
		refreshScreen();
		initViews();
	}

}
