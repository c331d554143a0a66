/*
 * Screen for changing either the phone-service password or the transaction password for a card.
 * onCreate reads the "modifyPwd" and "cardNum" extras, then sets the title and derives
 * pwdTypeName, which feeds every label and hint and picks both the change-request action and the
 * forgot-password route. A login-check request is sent as soon as the screen opens. The confirm
 * button runs the field checks in isBackEnabled and then sends the change request. Replies reach
 * processData, which uses the isLoginCheck field to tag each message for uiHandler.
 */
package project.openCard.activity;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.creditspace.Client;

import java.util.HashMap;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjFailTipLayout;
import project.common.view.DkkjHeadLayout;

import unnamed.ActivityNavigator;
import unnamed.ColorStateListFactory;
import unnamed.ConfirmDialog;
import unnamed.DimensionUtil;
import unnamed.EditTextField;
import unnamed.ActivityKeyboardHelper;
import unnamed.MapUtil;
import unnamed.DebouncedPageNavigator;
import unnamed.ScreenConfig;
import unnamed.SetPhonePwdCloseListener;
import unnamed.SetPhonePwdDismissListener;
import unnamed.SetPhonePwdHandler;
import unnamed.StringUtils;
import unnamed.ToastDialogUtil;
import unnamed.UiHelper;
import unnamed.OpenCardResponseParser;

/**
 * 修改密码
 */
public class setPhonePwd extends DkkjBaseActivity implements
		View.OnClickListener {

	/**
	 * Hidden in initViews; the static getContentLayout accessor lets code outside the activity
	 * reach it.
	 */
	private LinearLayout contentLayout;
	private LinearLayout oldPwdRow;
	private LinearLayout newPwdRow;
	private LinearLayout confirmPwdRow;

	private Button confirmButton;

	DkkjFailTipLayout tipLayout = null;

	TextView oldPwdLabel;
	TextView newPwdLabel;
	TextView confirmPwdLabel;
	TextView forgetPwdLink;

	EditTextField oldPwdInput;
	EditTextField newPwdInput;
	EditTextField confirmPwdInput;

	/**
	 * Set in initViews to 3% of the screen width; for example, a 1080 px screen gives (int) 32.4 =
	 * 32 px on every side.
	 */
	int contentPadding = 0;
	
	//修改密码的类型
	String modifyType="telPhonePwd";
	
	//卡号
	String cardNum="";
	
	String tempValue="";
	
	/**
	 * Stays empty unless modifyType is "telPhonePwd" or "consumePwd". sendRequest and onClick
	 * compare it against the two label constants below, so those labels also act as type keys.
	 */
	String pwdTypeName="";
	/**
	 * Changing this wording changes routing as well as display, because sendRequest and onClick
	 * match pwdTypeName against it.
	 */
	final String serverPwdLabelText = "电话服务密码";
	final String dealPwdLabelText = "交易密码";

	// 是否为登录校验请求
	boolean isLoginCheck = false;

	/**
	 * Receives the messages built in processData and is passed to startRequest as the reply
	 * target; it is set to null in finish.
	 */
	private Handler uiHandler = new SetPhonePwdHandler(this);

	View.OnClickListener closeClickListener = new SetPhonePwdCloseListener(this);

	/**
	 * Passed to the success dialog in onModifySuccess, so it runs when that dialog is dismissed.
	 */
	DialogInterface.OnDismissListener closeListener = new SetPhonePwdDismissListener(this);

	public ConfirmDialog resultHolder=null;

	public static LinearLayout getContentLayout(setPhonePwd activity) {
		return activity.contentLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before refreshScreen and initViews, which look up views in this layout.
		setContentView(R.layout.dkkj_str_setphonepwd_main);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("modifyPwd")) {
			// getString can return null here, which is why the next check tests modifyType for
			// null before comparing.
			modifyType = bundle.getString("modifyPwd");
		}
		
		// cardNum is read only for the two known types; for any other type it stays "" and is sent
		// empty.
		if((modifyType != null && modifyType.equals("telPhonePwd")) || (modifyType != null && modifyType.equals("consumePwd")) ){
			if (bundle != null && bundle.containsKey("cardNum")) {
				cardNum = bundle.getString("cardNum");
			}
		}
		

		refreshScreen();
		// initViews sets pwdTypeName, and every later label, hint, tip and request branch depends
		// on it.
		initViews();

		// The login check runs right away, before the user has typed anything, while the content
		// layout is still hidden.
		sendRequest(true);
		
	}
	
	/**
	 * Only one request kind is tracked at a time. The isLoginCheck flag written here is what
	 * processData reads when the reply arrives.
	 */
	private void sendRequest(boolean isLoginCheck) {

		// 定义全局变量，调用该方法时修改改变量。回调时，根据修改后的值，区分开返回结果
		this.isLoginCheck = isLoginCheck;

		ActivityKeyboardHelper.getInstance().hideKeyboard(this);

		// requestParams and pageTag are inherited fields that are reused across calls.
		if (null == requestParams) {
			requestParams = new HashMap<>();
		}
		// Clearing prevents parameters from an earlier change request from being sent with the
		// login check, which goes out with an empty map.
		requestParams.clear();

		if (!isLoginCheck) {
			// Picks the server action from the password type; the two branches also set the
			// inherited isRefreshing flag differently.
			if (pwdTypeName.equals(serverPwdLabelText)) {
				
				pageTag = "user_asy_changePhoneServerPwd.action";

				isRefreshing = false;
				
			}
			else if (pwdTypeName.equals(dealPwdLabelText)) {
			
				pageTag = "user_asy_changeDealPwd.action";

				isRefreshing = true;
			}
			
			
			requestParams.put("cardNum", cardNum);
			// The encoded forms of the old and new inputs are sent. The confirm field is only
			// compared locally in isBackEnabled.
			requestParams.put("oldPwd", oldPwdInput.getEncodeText());
			requestParams.put("newPwd", newPwdInput.getEncodeText());
		
		} else {
			pageTag = "user_asy_loginCheck.action";
		}

		startRequest(requestParams, pageTag, uiHandler, "正在加载...", true, true,
				false);

	}
	
	@Override
	public void processData(final String data) {

		final Message msg = Message.obtain();
		
		// The flag is read when the reply arrives, so it reflects the most recent sendRequest
		// call.
		boolean isLoginCheckLocal = isLoginCheck;

		if (isLoginCheckLocal) {

			// what 10 marks a login-check reply and carries no payload. what 0 marks a
			// change-request reply and carries the parsed flag map.
			msg.what = 10;

		} else {

			msg.what = 0;
			// String.getBytes() encodes with the platform default charset before parsing.
			msg.obj = OpenCardResponseParser.getInstance().parseFlagResponse(data.getBytes());
		}

		// 得到消息后，传递给界面处理

		uiHandler.sendMessage(msg);

	}
	
	public void handleResponse(HashMap<String, Object> result) {

		// A null map is ignored silently. A missing "desc" falls back to the generic failure text.
		if (null == result) {
			return;
		}

		String desc = (String) MapUtil.getValueOrDefault(result, "desc",
				"获取数据失败");

		// The "result" value must be a Boolean or this cast throws. For example,
		// {"result":false,"desc":"x"} shows x with a "确定" button, while a map with no "result"
		// key, or one set to true, goes to showErrorDialog.
		if (result.containsKey("result") && !(Boolean) result.get("result")) {

			showDialogByType(desc, 1, "确定");
		} else {

			showErrorDialog(1, desc);
		}

	}
	
	void refreshScreen() {

		DkkjHeadLayout headLayout = (DkkjHeadLayout) findViewById(R.id.dkkj_str_head_layout);
		headLayout.adjustLayout(ScreenConfig.screenWidth,
				ScreenConfig.screenHeight);
		// 标题
		if("telPhonePwd".equals(modifyType)){
			headLayout.setTitle("修改电话服务密码");
		}else if("consumePwd".equals(modifyType)){
			headLayout.setTitle("交易密码设置");
		}else{
			headLayout.setTitle("修改密码");
		}
		// Left-button clicks reach onClick, where R.id.btn_left closes the screen.
		headLayout.setLeftClickListener(this);
	}
	
	/**
	 * 修改成功提示
	 */
	public void onModifySuccess(HashMap<String, Object> result) {

		// A null or empty result shows nothing. Otherwise a timed dialog names the password type,
		// and closeListener fires when it is dismissed.
		if (result == null || result.size() == 0) {

			return;
		}

		ToastDialogUtil.getInstance().showTimedDialog(this,
				"修改" + pwdTypeName + "成功",closeListener);
		
	}

	void initViews() {

		// 密码类型名称
		if("telPhonePwd".equals(modifyType)){
			pwdTypeName = serverPwdLabelText;
		}else if("consumePwd".equals(modifyType)){
			pwdTypeName = dealPwdLabelText;
		}

		// content
		contentLayout = (LinearLayout) this
				.findViewById(R.id.dkkj_str_setphonepwd_content_layout);
		contentPadding = (int) (ScreenConfig.screenWidth * 0.03);
		contentLayout.setPadding(contentPadding, contentPadding,
				contentPadding, contentPadding);
		// Starts hidden while the opening login check is in flight.
		contentLayout.setVisibility(View.GONE);


		tipLayout = (DkkjFailTipLayout) this
				.findViewById(R.id.dkkj_str_setphonepwd_tip_layout);

		// oldpwd
		oldPwdRow = (LinearLayout) this
				.findViewById(R.id.dkkj_str_enterOldPwdRow);
		newPwdRow = (LinearLayout) this
				.findViewById(R.id.dkkj_str_enterNewPwdRow);
		confirmPwdRow = (LinearLayout) this
				.findViewById(R.id.dkkj_str_confirmNewPwdRow);

		oldPwdRow.getLayoutParams().height = DimensionUtil
				.getFourteenPercentWidth();
		newPwdRow.getLayoutParams().height = DimensionUtil
				.getFourteenPercentWidth();
		confirmPwdRow.getLayoutParams().height = DimensionUtil
				.getFourteenPercentWidth();

		oldPwdInput = new EditTextField(this, 2);
		oldPwdInput.setData(null, "", 16, "#888888", "fill,*",
				"0,0,pageWidth*0.02,0", null, "请输入旧" + pwdTypeName, 6, "number");
		UiHelper.getInstance().applyUnitWeight(oldPwdInput);
		this.oldPwdRow.addView(oldPwdInput);

		newPwdInput = new EditTextField(this, 2);
		newPwdInput.setData(null, "", 16, "#888888", "fill,*",
				"*,0,pageWidth*0.02,0", null, "请输入新" + pwdTypeName, 6, "number");
		UiHelper.getInstance().applyUnitWeight(newPwdInput);
		this.newPwdRow.addView(newPwdInput);

		confirmPwdInput = new EditTextField(this, 2);
		confirmPwdInput.setData(null, "", 16, "#888888",
				"fill,*", "*,0,pageWidth*0.02,0", null, "再次确定新" + pwdTypeName, 6,
				"number");
		UiHelper.getInstance().applyUnitWeight(confirmPwdInput);
		this.confirmPwdRow.addView(confirmPwdInput);

		oldPwdLabel = (TextView) this
				.findViewById(R.id.dkkj_str_enterOldPwdLabel);
		oldPwdLabel.setText("旧" + pwdTypeName + "：");

		newPwdLabel = (TextView) this
				.findViewById(R.id.dkkj_str_enterNewPwdLabel);
		newPwdLabel.setText("新" + pwdTypeName + "：");

		confirmPwdLabel = (TextView) this
				.findViewById(R.id.dkkj_str_confirmPwdLabel);

		forgetPwdLink = (TextView) this
				.findViewById(R.id.dkkj_str_forgetPwdLink);
		forgetPwdLink.setText("设置或忘记" + pwdTypeName);
		// Paint.setFlags replaces every existing flag with underline alone, so anti-aliasing has
		// to be switched back on in the next line.
		forgetPwdLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgetPwdLink.getPaint().setAntiAlias(true);
		forgetPwdLink.setOnClickListener(this);
		forgetPwdLink.setTextColor(ColorStateListFactory.getHighlightTextColors());

		// All three labels share 42% of the screen width, for example (int) 453.6 = 453 px on a
		// 1080 px screen.
		int percentWidth = (int) (ScreenConfig.screenWidth * 0.42);
		oldPwdLabel.getLayoutParams().width = percentWidth;
		newPwdLabel.getLayoutParams().width = percentWidth;
		confirmPwdLabel.getLayoutParams().width = percentWidth;

		confirmButton = (Button) this
				.findViewById(R.id.dkkj_str_setphonepwd_confirm_button);
		confirmButton.setOnClickListener(this);
		confirmButton.getLayoutParams().height = DimensionUtil
				.getThirteenPercentWidth();

		// 按钮字体
		confirmButton.setTextColor(ColorStateListFactory.getNormalTextColors());

	}

	@Override
	public void finish() {
		super.finish();
		// Drops the handler reference when the screen closes.
		uiHandler = null;
		overridePendingTransition(R.anim.my_scale_action,
				R.anim.my_alpha_action);
	}

	// 检测规则
	@Override
	public boolean isBackEnabled() {
		// Checks run in a fixed order, and only the first failure is shown as a tip before
		// returning false. For example, an old value of "12345" with a filled new value reports
		// that the old password is under 6 digits; an empty confirm field is only checked after
		// both length checks pass.
		if (StringUtils.isEmpty(oldPwdInput.getText().toString())) {
			tipLayout.showTip("旧" + pwdTypeName + "不能为空");
		} else if (StringUtils.isEmpty(newPwdInput.getText().toString())) {
			tipLayout.showTip("新" + pwdTypeName + "不能为空");
		} else if (oldPwdInput.getText().toString().length() < 6) {
			tipLayout.showTip("旧" + pwdTypeName + "不能少于6位");
		} else if (newPwdInput.getText().toString().length() < 6) {
			tipLayout.showTip("新" + pwdTypeName + "不能少于6位");
		} else if (StringUtils.isEmpty(confirmPwdInput.getText().toString())) {
			tipLayout.showTip("确认密码不能为空");
		} else if (!newPwdInput.compare(confirmPwdInput)) {
			tipLayout.showTip("两次新" + pwdTypeName + "不一致");
		} else {
			return true;
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.dkkj_str_forgetPwdLink:
			// The forgot link routes by type: the service password opens a page through Client,
			// and the transaction password opens resetConsumePwdFirst with the card number.
			if(pwdTypeName.equals(serverPwdLabelText)){
				DebouncedPageNavigator.openPage(this, Client.class, "user_jsp_resetQueryPwdStep1.action", 0, 0, true);		
			}
			else if(pwdTypeName.equals(dealPwdLabelText)){
				
				Bundle bundle = new Bundle();
				bundle.putString("cardNum", this.cardNum);
				
				ActivityNavigator.startActivityWithBundle(this, resetConsumePwdFirst.class,
						bundle);
				
			}
		
			break;
		case R.id.dkkj_str_setphonepwd_confirm_button:
			// The change request is sent only after every field check passes.
			if (isBackEnabled()) {

				sendRequest(false);	
			}
			break;
		default:
			break;
		}

	}

}
