/*
 * Runs a credit-card activation form. When the login type is 1, onCreate preloads a masked card
 * number from the intent and the card and ID details from session and local storage, then builds
 * the form. The user first requests an SMS code (request type 1), which starts a countdown and
 * locks the ID fields, then submits the whole form (request type 2); a successful submit passes
 * the result to openCardResult inside a DataHolder. Both requests go through startRequest with
 * responseHandler, and processData chooses its parser from the current requestType, so that field
 * must still describe the request in flight when the response arrives. The static accessors let
 * helper classes read and change codeSent and reach timerHandler.
 */
package project.openCard.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjDropList;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjEditText;

import java.util.HashMap;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjFailTipLayout;
import project.common.view.DkkjHeadLayout;

import unnamed.ActivityNavigator;
import unnamed.ColorStateListFactory;
import unnamed.ConfirmDialog;
import unnamed.DataHolder;
import unnamed.DimensionUtil;
import unnamed.EditTextField;
import unnamed.LocalStorage;
import unnamed.LoginUtils;
import unnamed.MapUtil;
import unnamed.OpenCardCallback;
import unnamed.OpenCardCountdown;
import unnamed.OpenCardDismissListener;
import unnamed.OpenCardHandler;
import unnamed.ScreenConfig;
import unnamed.SessionStorage;
import unnamed.StringUtils;
import unnamed.UiHelper;
import unnamed.OpenCardResponseParser;

public class openCard extends DkkjBaseActivity implements View.OnClickListener{
	LinearLayout idTypeRow;				//证件类型行
	LinearLayout idNumberRow;			//证件号码行
	LinearLayout cardNumberContainer;	//卡号容器
	LinearLayout validDateContainer;	//有效期容器
	LinearLayout cvvContainer;			//CVV2码容器
	LinearLayout smsCodeContainer;		//验证码容器
	TextView idTypeLabel;			//证件类型Label
	TextView idNumberLabel;				//证件号码Label
	TextView cardNumberLabel;		//卡号Label
	TextView validDateLabel;		//有效期Label
	TextView cvvLabel;				//CVV2码Label
	TextView smsCodeLabel;				//验证码Label
	public DkkjEditText idNumberInput;			//证件号码输入控件
	DkkjEditText smsCodeInput;			//验证码输入控件
	public EditTextField cardNumberInput;		//卡号输入控件
	public EditTextField validDateInput;		//有效期输入控件
	public EditTextField cvvInput;				//CVV2码输入控件
	ImageView validDateHelpIcon;		//有效期帮助图标
	ImageView cvvHelpIcon;				//CVV2码帮助图标
	LinearLayout contentLayout = null;
	public DkkjDropList idTypeList = null;			//证件类型的显示控件
	public ImageView idTypeArrow = null;
	Button submitButton = null;			//提交按钮控件
	public Button sendSmsButton = null;			//获取验证码按钮控件
	DkkjFailTipLayout failTipLayout = null; //提示信息
	public ConfirmDialog tipDialog = null;
	int padding = 0;
	LinearLayout validDateTipView = null;
	LinearLayout cvvTipView = null;
	/**
	 * requestData sets this before each request, and processData and onRequestSuccess read it
	 * again to pick the parser and the follow-up, so it only ever describes the most recent
	 * request.
	 */
	private int requestType = 1; // 1 - 发送验证码  2 - 提交申请
	DataHolder cardHolder = null;
	/**
	 * isBackEnabled refuses to submit until this is true; a successful send sets it, and
	 * setCodeSent can change it from outside.
	 */
	private boolean codeSent = false;	//验证码已经发出
	/**
	 * onSendCodeResult fills this from the server's "time" value, falling back to 180 when that
	 * value can't be parsed.
	 */
	public int countdown = 0;			//验证码开始倒计时-单位:秒
	/**
	 * "0" matches no explicit case in toCardTypeIndex, so it falls to the default and selects list
	 * index 0.
	 */
	String idTypeCode = "0";		//证件类型码
	String idNumber = "";			//原始证件号码，由本地存储取出
	String idNumberShielded = "";	//屏蔽后的证件号码，由本地存储取出
	String shieldedCardNumber = "";	//屏蔽后的卡号，由Intent传入
	String cardNumber = "";		//原始卡号，由session取出
	/**
	 * The target for startRequest responses and for the parsed message that processData posts;
	 * finish sets it to null.
	 */
	private Handler responseHandler = new OpenCardHandler(this);

	/** 供外部回调读取验证码是否已发出 */
	public static boolean isCodeSent(openCard card) {
		return card.codeSent;
	}

	/** 供外部回调设置验证码是否已发出 */
	public static boolean setCodeSent(openCard card, boolean codeSent) {
		card.codeSent = codeSent;
		return codeSent;
	}

	/** 供倒计时任务取得计时Handler */
	public static Handler getTimerHandler(openCard card) {
		return card.timerHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_opencard);

		// Reset on every creation, so a recreated screen starts with no code sent and submission
		// blocked.
		codeSent = false; //初始化
		// Only login type 1 preloads values; any other type leaves the fields at their defaults
		// ("" and "0") and the form starts empty.
		if (LoginUtils.getLoginType() == 1) {
			//登录类型为1时，取出屏蔽卡号与证件信息
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				if(bundle.containsKey("ShieldCardName")){
					shieldedCardNumber = bundle.getString("ShieldCardName");
					// A key that is present but holds an empty value is still normalised to "", so
					// createViews can test it with isEmpty alone.
					if(StringUtils.isEmpty(shieldedCardNumber)){
						shieldedCardNumber = "";				
					}
				}
			}
			
			// The full card number is read once and the session entry is then overwritten with "",
			// so a later read of the same key gets "".
			Object cardNumObj = SessionStorage.getValue((Object) "kaika_card_num");
			cardNumber = (String)cardNumObj;// 从session上取卡号

			//取出后清空
			SessionStorage.putValue("kaika_card_num", "");
			
			Object idenNumObj = LocalStorage.getValue((Object) "idenNum");
			this.idNumber = (String)idenNumObj;// 取证件号码
			// Each stored value is normalised to a non-null default here, so createViews needs no
			// null checks before deciding whether to prefill.
			if(StringUtils.isEmpty(idNumber)){
				idNumber = "";
			}
			Object idenNumShiledObj = LocalStorage.getValue((Object) "idenNumShield");
			idNumberShielded = (String)idenNumShiledObj;// 取证件号码(屏蔽后)
			if(StringUtils.isEmpty(idNumberShielded)){
				idNumberShielded = "";
			}
			Object idenTypeObj = LocalStorage.getValue((Object) "idenType");
			idTypeCode = (String)idenTypeObj;// 取证件类型
			if(StringUtils.isEmpty(idTypeCode)){
				idTypeCode = "0";
			}
		}
		
		this.initViews();
		this.createViews();
	}
	
	/**
	 * In this class it is called only from onRequestSuccess, with success true and an empty
	 * message, so the default success toast is shown; the false branch puts the button back into
	 * its clickable, retryable state.
	 */
	private void onSendCodeResult(boolean success, String countdownSecond, String toastMsg){
		if(success){ //验证码发送成功
			// For example, a server value of "60" gives 60 seconds, while a missing or non-numeric
			// value gives 180.
			countdown = StringUtils.parseIntOrDefault(countdownSecond, 180);//服务端返回的倒计时，默认180
			
			// Disabled before the countdown starts, so a second tap can't send another code while
			// one is pending.
			sendSmsButton.setClickable(false);//设置不可点击
			sendSmsButton.setTextColor(Color.WHITE);
			sendSmsButton.setBackgroundResource(2130837604);
			codeSent = true;
			// The first tick runs synchronously on this thread rather than being posted; the task
			// can reach timerHandler through getTimerHandler.
			countdownTask.run();
			
			//调用系统提示
			if (null != toastMsg && !toastMsg.equals("")) {
				Toast.makeText(this.getApplicationContext(), toastMsg, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this.getApplicationContext(), "验证码发送成功,\r\n请注意查收。", Toast.LENGTH_LONG).show();
			}
		}else{
			sendSmsButton.setClickable(true);//设置可点击
			sendSmsButton.setText("免费获取");//短信
			sendSmsButton.setTextColor(SMapApiApp.instance.getResources().getColorStateList(2130837559));
			sendSmsButton.setBackgroundResource(2130837606);

			//调用系统提示
			if( null != toastMsg && !toastMsg.equals("")){
				Toast.makeText(this.getApplicationContext(), toastMsg, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this.getApplicationContext(), "验证码发生失败！\r\n请尝试重新发送。", Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	/** 验证码倒计时线程 */
	private Handler timerHandler = new Handler();
	/** 验证码倒计时 */
	Runnable countdownTask = new OpenCardCountdown(this);

	/** 请求数据 */
	private void requestData(int requestType) {
		// Created lazily and cleared on every call, so fields from an earlier submit never travel
		// with a send-code request.
		if(this.requestParams == null){
			this.requestParams = new HashMap<String, Object>();
		}
		this.requestParams.clear();
		this.requestType = requestType;
		// Only types 1 and 2 fill parameters; any other value sends an empty map with whatever
		// pageTag was set before.
		if(requestType == 1) { //发送验证码
			this.pageTag = "com_asy_sendSmsByCertificateInfo.action";
			// The type comes from the drop list's current position, not from the idTypeCode field,
			// so a change the user makes is honoured.
			this.requestParams.put("uiIdType", this.getIdTypeCode(this.idTypeList.getSelectedItemPosition()));
			this.requestParams.put("uiIdNumber", this.idNumberInput.getValue(true).toString());
		} else if(requestType == 2) { //提交数据
			this.pageTag = "card_asy_activateCard.action"; //信用卡激活
			this.requestParams.put("uiIdType", this.getIdTypeCode(this.idTypeList.getSelectedItemPosition()));
			this.requestParams.put("uiIdNumber", this.idNumberInput.getValue(true).toString());
			String cardNumParam = this.cardNumberInput.getValue(true);
			// Spaces are removed before sending, e.g. "1234 5678 9012 345" becomes
			// "123456789012345".
			cardNumParam = cardNumParam.replaceAll(" ", "");
			this.requestParams.put("uiCardNumber", cardNumParam);
			this.requestParams.put("validDate", this.validDateInput.getText().toString());
			this.requestParams.put("cvv2", this.cvvInput.getText().toString());
			this.requestParams.put("smsCode", this.smsCodeInput.getText().toString());
		}
		// pageTag and requestParams are kept as fields and reused, so each call overwrites what
		// the previous request left there.
		this.startRequest(this.requestParams, this.pageTag, responseHandler, "正在加载...", true, true, false);
	}

	/**
	 * 根据对应的索引获取证件类型码
	 * @param idTypeIndex
	 * @return
	 */
	public String getIdTypeCode(int idTypeIndex) {
		// Maps a drop-list position to the server code, the inverse of toCardTypeIndex; e.g.
		// position 3 gives "7". Positions outside 0–6 give "".
		String idTypeCode = "";
		switch(idTypeIndex) {
		case 0: //身份证
			idTypeCode = "1";
			break;
		case 1: //护照
			idTypeCode = "3";
			break;
		case 2: //军官证
			idTypeCode = "4";
			break;
		case 3: //香港居民来往内地通行证
			idTypeCode = "7";
			break;
		case 4: //澳门居民来往内地通行证
			idTypeCode = "8";
			break;
		case 5: //台湾居民来往大陆通行证
			idTypeCode = "9";
			break;
		case 6: //其他
			idTypeCode = "5";
			break;
		}
		return idTypeCode;
	}

	@Override
	public void processData(String response) {
		// If requestType is neither 1 nor 2, obj stays null and the message is still sent.
		Message msg = Message.obtain();
		msg.what = 0;
		if (this.requestType == 1) {
			OpenCardResponseParser parser = OpenCardResponseParser.getInstance();
			// getBytes() encodes with the platform default charset before parsing.
			msg.obj = parser.parseTimeResponse(response.getBytes());
		} else if (this.requestType == 2) {
			OpenCardResponseParser parser = OpenCardResponseParser.getInstance();
			msg.obj = parser.parseCardHolderResponse(response.getBytes());
		}
		responseHandler.sendMessage(msg);
	}

	/**
	 * 显示数据
	 */
	public void showResult(HashMap<String, Object> map) {
		// A null map does nothing. The "desc" text, or the fallback, is used either way: an
		// explicit false "result" shows it through showDialogByType, and a true or missing result
		// shows it through showErrorDialog.
		if (map != null) {
			// 取错误信息
			String errMsg = (String) MapUtil.getValueOrDefault(map, "desc", "获取数据失败");
			if (map.containsKey("result")) {
				boolean result = (Boolean) map.get("result");
				if (!result) {
					this.showDialogByType(errMsg, 1, "确定");
					return;
				}
			}
			this.showErrorDialog(1, errMsg);
		}
	}
	/**
	 * 初始化页面信息
	 */
	void initViews() {
		// The header is sized to the screen, and its left-button clicks come back to onClick,
		// where btn_left closes the screen.
		DkkjHeadLayout headLayout = (DkkjHeadLayout) findViewById(2131296304);
		headLayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		headLayout.setTitle("信用卡开卡");
		headLayout.setLeftClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The numeric cases are the ids that createViews looks up: 2131296335 is idTypeArrow,
		// 2131296350 sendSmsButton, 2131296352 submitButton, 2131296343 validDateHelpIcon and
		// 2131296346 cvvHelpIcon.
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		case 2131296335:
			// Tapping the arrow is forwarded to the drop list, so both controls open the same
			// picker.
			this.idTypeList.performClick();
			break;
		case 2131296350:
			// Sending a code needs only the ID number; the type list always has a selection.
			if(StringUtils.isEmpty(this.idNumberInput.getValue(true).toString())){
				this.failTipLayout.showTip("请输入证件号");
				return;
			}
			this.requestData(1);
			break;
		case 2131296352:
			// isBackEnabled runs the full form validation and shows the first failing tip itself.
			if(this.isBackEnabled()){
				this.requestData(2);
			}
			break;
		case 2131296343://点击弹出有效期帮助提示
			// A new dialog is built on every tap, but createValidDateTip returns the same cached
			// content view each time.
			this.tipDialog = new ConfirmDialog(this,"提示",this.createValidDateTip(),1,dialogClickListener,null,new String[]{"确定"});

			this.tipDialog.show();
			break;
		case 2131296346: //点击弹出CVV2码帮助提示
			this.tipDialog = new ConfirmDialog(this,"提示",this.createCvvTip(),1,dialogClickListener,null,new String[]{"确定"});
			this.tipDialog.show();
			break;
		}
	}

	/**
	 * 获取数据成功之后的事件
	 */
	public void onRequestSuccess(HashMap<String, Object> map) {
		// A null or empty map is ignored: the button is not changed and nothing is opened.
		if (map != null && map.size() != 0) {
			if(this.requestType == 1){ //发送验证码
				this.onSendCodeResult(true, (String)map.get("time"), "");
				// After a code is sent, the ID number and type are locked, so the submitted ID
				// matches the one the code was requested for.
				this.idNumberInput.setEnabledState(false, "#d3d3d3");
				this.idTypeList.setEnabled(false);
				this.idTypeArrow.setEnabled(false);
			} else if(this.requestType == 2) { //提交数据
				// The holder is reused across submits, and setData replaces its contents each
				// time.
				if(this.cardHolder == null){
					this.cardHolder = new DataHolder();
				}
				this.cardHolder.setData(map);
				Bundle bundle = new Bundle();
				bundle.putSerializable("cardHolder", this.cardHolder);
				// The result screen receives the holder under the key "cardHolder"; this activity
				// is not finished here.
				ActivityNavigator.startActivityWithBundle(this, openCardResult.class, bundle);
			}
		}
	}

	/**
	 * 删除Activity
	 */
	@Override
	public void finish() {
		super.finish();
		this.responseHandler = null;
		// The cached help views are emptied and dropped, so createValidDateTip and createCvvTip
		// would rebuild them.
		if(this.validDateTipView != null){
			this.validDateTipView.removeAllViews();
			this.validDateTipView = null;
		}
		if(this.cvvTipView != null){
			this.cvvTipView.removeAllViews();
			this.cvvTipView = null;
		}
		overridePendingTransition(R.layout.zoominfromleft, R.layout.zoomouttoright);
	}

	/**
	 * 当前可以提交
	 */
	@Override
	public boolean isBackEnabled() {
		// The checks run in a fixed order and only the first failure shows a tip; e.g. with the ID
		// filled and the card empty, only "请输入卡号" appears.
		if(StringUtils.isEmpty(this.idNumberInput.getValue(true).toString())){
			this.failTipLayout.showTip("请输入证件号");
		}else if(StringUtils.isEmpty((this.cardNumberInput.getValue(false)))){
			this.failTipLayout.showTip("请输入卡号");
		} else if(!cardNumberInput.masked && cardNumberInput.getValue(true).toString().length() < 15){ //不屏蔽卡号
			this.failTipLayout.showTip("卡号不能少于15位");
		}else if(StringUtils.isEmpty(this.validDateInput.getText().toString())){
			this.failTipLayout.showTip("请输入有效期");
		}else if(StringUtils.isEmpty(this.cvvInput.getText().toString())){
			this.failTipLayout.showTip("请输入卡背面签名栏末三位数");
		}else if(!this.codeSent){
			this.failTipLayout.showTip("请先获取短信验证码");
		}else if(StringUtils.isEmpty(this.smsCodeInput.getText().toString())){
			this.failTipLayout.showTip("请输入验证码");
		}else {
			return true;
		}
		return false;

	}

	/**
	 * 创建有效期帮助提示内容
	 */
	View createValidDateTip() {
		// Built once and cached until finish. On a 1080-pixel-wide screen the inner column is 540
		// wide and the image 524 by 345 (1080 × 0.486 and × 0.32, truncated).
		if(this.validDateTipView == null){
			this.validDateTipView = new LinearLayout(this);
			this.validDateTipView.setOrientation(LinearLayout.VERTICAL);
			this.validDateTipView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			this.validDateTipView.setPadding(0, 0, 0, 0);
			this.validDateTipView.setGravity(Gravity.CENTER_HORIZONTAL);

			LinearLayout imgLayout = new LinearLayout(this);
			imgLayout.setOrientation(LinearLayout.VERTICAL);

			imgLayout.setLayoutParams(new ViewGroup.LayoutParams((int)(ScreenConfig.screenWidth * 0.5), ViewGroup.LayoutParams.WRAP_CONTENT));
			imgLayout.setPadding(0, 0, 0, 10);
			imgLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			this.validDateTipView.addView(imgLayout);

			ImageView imgView = new ImageView(this);
			imgView.setLayoutParams(new ViewGroup.LayoutParams((int)(ScreenConfig.screenWidth * 0.486), (int)(ScreenConfig.screenWidth * 0.32)));
			imgView.setImageResource(2130837637);
			imgLayout.addView(imgView);

			TextView validDateLabel = new TextView(this);
			validDateLabel.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			validDateLabel.setText("卡片有效期位置");
			validDateLabel.setTextColor(0xFF333333);
			validDateLabel.setTextSize(16);
			imgLayout.addView(validDateLabel);

			TextView validDateTip = new TextView(this);
			validDateTip.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			validDateTip.setText("如果您的卡是04/15,则输入0415");
			validDateTip.setTextColor(0xFF888888);
			validDateTip.setTextSize(16);
			this.validDateTipView.addView(validDateTip);
		}
		return this.validDateTipView;
	}

	/**
	 * 关闭对话框的回调
	 */
	View.OnClickListener dialogClickListener = new OpenCardDismissListener(this); 

	/**
	 * 创建CVV2码帮助提示内容
	 */
	View createCvvTip() {
		// Same structure and sizes as createValidDateTip, but the image column is aligned right
		// instead of centred.
		if(this.cvvTipView == null){
			this.cvvTipView = new LinearLayout(this);
			this.cvvTipView.setOrientation(LinearLayout.VERTICAL);
			this.cvvTipView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			this.cvvTipView.setPadding(0, 0, 0, 0);
			this.cvvTipView.setGravity(Gravity.CENTER_HORIZONTAL);

			LinearLayout imgLayout = new LinearLayout(this);
			imgLayout.setOrientation(LinearLayout.VERTICAL);
			imgLayout.setLayoutParams(new ViewGroup.LayoutParams((int)(ScreenConfig.screenWidth * 0.5), ViewGroup.LayoutParams.WRAP_CONTENT));
			imgLayout.setPadding(0, 0, 0, 10);
			imgLayout.setGravity(Gravity.RIGHT);
			this.cvvTipView.addView(imgLayout);

			ImageView imgView = new ImageView(this);
			imgView.setLayoutParams(new ViewGroup.LayoutParams((int)(ScreenConfig.screenWidth * 0.486), (int)(ScreenConfig.screenWidth * 0.32)));
			imgView.setImageResource(2130837636);
			imgLayout.addView(imgView);

			TextView cvvLabel = new TextView(this);
			cvvLabel.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			cvvLabel.setText("CVV2码");
			cvvLabel.setTextColor(0xFF333333);
			cvvLabel.setTextSize(16);
			imgLayout.addView(cvvLabel);

			TextView cvvTip = new TextView(this);
			cvvTip.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			cvvTip.setText("背面签名栏末三位数字");
			cvvTip.setTextColor(0xFF888888);
			cvvTip.setTextSize(16);
			this.cvvTipView.addView(cvvTip);
		}
		return this.cvvTipView;
	}

	/**
	 * 创建页面内的控件
	 */
	void createViews() {
		contentLayout = (LinearLayout) findViewById(2131296326);
		// Three percent of the screen width; e.g. 1080 gives 32 (32.4 truncated), applied on all
		// four sides.
		padding = (int) (ScreenConfig.screenWidth * 0.03);
		contentLayout.setPadding(padding, padding, padding, padding);
		idTypeRow = (LinearLayout) findViewById(2131296332);
		idTypeRow.getLayoutParams().height = DimensionUtil.getFourteenPercentWidth();
		idNumberRow = (LinearLayout) findViewById(2131296336);
		idNumberRow.getLayoutParams().height = DimensionUtil.getFourteenPercentWidth();
		this.cardNumberContainer = (LinearLayout) findViewById(2131296339);
		this.cardNumberContainer.getLayoutParams().height = DimensionUtil.getFourteenPercentWidth();
		this.validDateContainer = (LinearLayout) findViewById(2131296341);
		this.validDateContainer.getLayoutParams().height = DimensionUtil.getFourteenPercentWidth();
		cvvContainer = (LinearLayout) findViewById(2131296344);
		cvvContainer.getLayoutParams().height = DimensionUtil.getFourteenPercentWidth();
		smsCodeContainer = (LinearLayout) findViewById(2131296347);
		smsCodeContainer.getLayoutParams().height = DimensionUtil.getFourteenPercentWidth();
		failTipLayout = (DkkjFailTipLayout) findViewById(2131296351);
		// On a 1080-pixel-wide screen, labels are 378 wide and the help icons 72 (72.36
		// truncated); each icon's height is then set equal to its width.
		int labelWidth = (int) (ScreenConfig.screenWidth * 0.35);
		int iconSize = (int) (ScreenConfig.screenWidth * 0.067);
		idTypeLabel = (TextView) findViewById(2131296333);
		idTypeLabel.getLayoutParams().width = labelWidth;
		idTypeArrow = (ImageView) findViewById(2131296335);
		idTypeArrow.getLayoutParams().width = DimensionUtil.getSevenPointFivePercentWidth();
		idTypeArrow.getLayoutParams().height = idTypeArrow.getLayoutParams().width;
		idTypeArrow.setOnClickListener(this);
		idTypeList = (DkkjDropList) findViewById(2131296334);
		idTypeList.setStyle("888888", "*,*", null, null);
		idTypeList.setItems(new String[]{"身份证", "护照", "军官证",
				"香港居民来往内地通行证",
				"澳门居民来往内地通行证",
				"台湾居民来往大陆通行证", "其他"});
		// The listener is attached before setSelection below, so it is in place when the initial
		// selection is made.
		idTypeList.setSelectionListener(new OpenCardCallback(this));
		try {
			// The stored code is turned into a list position; e.g. "3" gives index 1. A
			// non-numeric code throws NumberFormatException and is skipped.
			int typeIndex = toCardTypeIndex(Integer.parseInt(idTypeCode));
			getIdTypeCode(typeIndex);
			idTypeList.setSelection(typeIndex);
		} catch (Exception e) {} //证件类型码无法解析时保持默认选择
		this.idNumberLabel = (TextView) findViewById(2131296337);
		this.idNumberLabel.getLayoutParams().width = labelWidth;
		this.idNumberLabel.requestFocus();
		idNumberInput = (DkkjEditText) findViewById(2131296338);
		idNumberInput.setProperties("", "", 15, "#888888", "*,*", null, null, "请输入证件号码", 18, "");
		if (!StringUtils.isEmpty(idNumberShielded)) {
			// Both the masked and the full ID are handed over, and only when a masked value was
			// preloaded.
			idNumberInput.setMaskedValue(true, idNumberShielded, idNumber);
		}
		cardNumberLabel = (TextView) findViewById(2131296340);
		cardNumberLabel.getLayoutParams().width = labelWidth;
		// The card, validity date and CVV fields are created in code rather than taken from the
		// layout. The validity date and CVV fields are inserted at index 1, after the first
		// existing child of their rows.
		cardNumberInput = new EditTextField(this, 0);
		cardNumberInput.setData("", "", 15, "#888888", "*,*", null, null, "请输入信用卡号", 19, "number");
		cardNumberInput.setShowKeyboard(false);
		UiHelper.getInstance().applyUnitWeight(cardNumberInput);
		if (!StringUtils.isEmpty(shieldedCardNumber)) {
			cardNumberInput.setDisplayText(true, shieldedCardNumber, cardNumber);
		}
		this.cardNumberContainer.addView(cardNumberInput);
		validDateLabel = (TextView) findViewById(2131296342);
		validDateLabel.getLayoutParams().width = labelWidth;
		validDateInput = new EditTextField(this, 0);
		validDateInput.setData("", "", 15, "#888888", "*,*", null, null, "四位有效期(月/年)", 4, "number");
		validDateInput.setShowKeyboard(false);
		UiHelper.getInstance().applyUnitWeight(validDateInput);
		this.validDateContainer.addView(validDateInput, 1);
		this.validDateHelpIcon = (ImageView) findViewById(2131296343);
		this.validDateHelpIcon.getLayoutParams().width = iconSize;
		this.validDateHelpIcon.getLayoutParams().height = this.validDateHelpIcon.getLayoutParams().width;
		this.validDateHelpIcon.setOnClickListener(this);
		cvvLabel = (TextView) findViewById(2131296345);
		cvvLabel.getLayoutParams().width = labelWidth;
		cvvInput = new EditTextField(this, 0);
		cvvInput.setData("", "", 15, "#888888", "*,*", null, null, "卡片背面签名栏末3位", 3,
				"number");
		UiHelper.getInstance().applyUnitWeight(cvvInput);
		cvvInput.setShowKeyboard(false);
		cvvContainer.addView(cvvInput, 1);
		cvvHelpIcon = (ImageView) findViewById(2131296346);
		cvvHelpIcon.getLayoutParams().width = iconSize;
		cvvHelpIcon.getLayoutParams().height = cvvHelpIcon.getLayoutParams().width;
		cvvHelpIcon.setOnClickListener(this);
		smsCodeLabel = (TextView) findViewById(2131296348);
		smsCodeLabel.getLayoutParams().width = labelWidth;
		smsCodeInput = (DkkjEditText) findViewById(2131296349);
		smsCodeInput.setProperties("", "", 15, "#888888", "*,*", null, null, "输入验证码", 6, "number");
		sendSmsButton = (Button) findViewById(2131296350);
		sendSmsButton.getLayoutParams().height = DimensionUtil.getTenPercentGap();
		sendSmsButton.getLayoutParams().width = DimensionUtil.getTwentyPercentWidth();
		sendSmsButton.setOnClickListener(this);
		submitButton = (Button) findViewById(2131296352);
		submitButton.getLayoutParams().height = DimensionUtil.getThirteenPercentWidth();
		submitButton.setTextColor(ColorStateListFactory.getNormalTextColors());
		submitButton.setOnClickListener(this);
	}

	/**
	 * 证件类型码转换为证件类型列表的索引
	 * @param idTypeIndex
	 * @return
	 */
	int toCardTypeIndex(int idTypeIndex){
		// The argument is a type code, not a list index. It inverts getIdTypeCode; e.g. 7 gives 3,
		// and getIdTypeCode(3) gives "7" back. Codes with no case, such as 0, 2 or 6, select index
		// 0.
		int cardTypeIndex = 0;
		switch(idTypeIndex){
		case 3: //护照
			cardTypeIndex = 1;
			break;
		case 4: //军官证
			cardTypeIndex = 2;
			break;
		case 5: //其他
			cardTypeIndex = 6;
			break;
		case 7: //香港居民来往内地通行证
			cardTypeIndex = 3;
			break;
		case 8: //澳门居民来往内地通行证
			cardTypeIndex = 4;
			break;
		case 9: //台湾居民来往大陆通行证
			cardTypeIndex = 5;
			break;
		case 1: //身份证
		default:
			cardTypeIndex = 0;
		}
		return cardTypeIndex;
	}
	
}
