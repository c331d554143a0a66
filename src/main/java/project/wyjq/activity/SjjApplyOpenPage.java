/*
 * Collects the details for opening the service: the receiving bank, branch, debit card number and
 * SMS code. It submits them together with the amount and term passed in by the previous page.
 * onCreate binds and sizes the views, then starts the initial request with requestType 0.
 * processData parses each response according to requestType and posts the map to queryHandler,
 * smsHandler or payHandler. The static accessors let those handlers and other listeners read and
 * set page state. The dispatch and refresh methods route back into handleSmsResult,
 * handlePayResult and refillBankData.
 */
package project.wyjq.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjDropList;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjEditText;

import java.util.ArrayList;
import java.util.HashMap;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjFailTipLayout;
import project.common.view.DkkjFootLayout;
import project.common.view.DkkjHeadLayout;

import unnamed.ScreenConfig;
import unnamed.ShopResponseParser;
import unnamed.HideOnTouchListener;
import unnamed.ActivityNavigator;
import unnamed.UmengAnalytics;
import unnamed.ClickForwardListener;
import unnamed.CardTypeSelectListener;
import unnamed.ApplyOpenSmsCountdownRunnable;
import unnamed.ApplyResultHandler;
import unnamed.SmsCodeHandler;
import unnamed.ApplySubmitHandler;
import unnamed.ShowFootBarRunnable;
import unnamed.LoanResponseParser;
import unnamed.UiHelper;
import unnamed.AppLog;

/**
 * 随借金申请开通，
 * 输入申请开通信息
 */
public class SjjApplyOpenPage extends DkkjBaseActivity implements View.OnClickListener {

	private Context context;

	private TextView titleText;
	/**
	 * Passed to the header in setupHeader.
	 */
	private String title = "申请随借金";
	/**
	 * Handed to the foot bar's setSelectedTab in refreshScreen.
	 */
	private int footStyle = 4;

	/**
	 * Not used inside this class; exposed through getMainHandler for outside code.
	 */
	private Handler mainHandler = new Handler();
	/**
	 * Each handler is built with this page so it can reach page state through the static accessors
	 * below; processData picks which one receives a parsed response.
	 */
	private Handler queryHandler = new ApplyResultHandler(this);
	private Handler payHandler = new ApplySubmitHandler(this);
	private Handler smsHandler = new SmsCodeHandler(this);

	private DkkjHeadLayout headLayout;
	private LinearLayout contentLayout;
	private DkkjFootLayout footLayout;
	private DkkjFailTipLayout failTipLayout;

	private ScrollView scrollContainer;
	private ImageView dropIcon;

	private DkkjDropList bankDropList;
	private LinearLayout bankListContainer;

	private DkkjEditText cardNoInput;
	private DkkjEditText smsInput;
	private Button sendSmsButton;
	private TextView phoneNoText;

	private TextView branchNameText;
	private ImageView branchSearchIcon;

	private Button submitButton;

	//左右的边距
	int marginLeft;
	int marginRight;

	//上边距
	int marginTop;
	//下边距
	int marginBottom;

	/**
	 * Map parsed from the initial response; refillBankData reads bank names, position, codes,
	 * phone number, clause URL and branch or card history from it.
	 */
	private HashMap<String, Object> initData;

	//页面是否仍在前台，退出时置为false
	private boolean isActive = true;

	/*
	 * 将背景填充分离,此为各行的高度
	 */
	private RelativeLayout rowCardInput;
	private RelativeLayout rowCardType;
	private RelativeLayout rowCardHolder;
	private RelativeLayout rowBranchContainer;
	private RelativeLayout rowCardContainer;
	private RelativeLayout rowSmsContainer;
	private TextView agreementLinkText;
	/**
	 * Stays null when the initial data has no clauseUrl, and then the agreement link does nothing
	 * on click.
	 */
	private String clauseUrl;
	private String telephone;
	private String selectedBankName;
	private CheckBox agreeCheckBox;
	private HashMap<String, Object> smsResultData;
	private HashMap<String, Object> payResultData;
	/**
	 * Maps each bank display name to the code posted as cardInType; it is looked up with the
	 * selected drop-list item in submitPayment.
	 */
	private HashMap<String, String> bankCodeMap;
	/**
	 * Filled by copying the bankNames list element by element in refillBankData, then set as the
	 * drop-list items.
	 */
	private String[] bankNames;
	private ArrayList<String> receiveTimes;
	private TextView hintText;
	/**
	 * Set from the initial data or from the branch search result, and posted as bankNo only when
	 * the branch is required.
	 */
	private String branchCode;

	//验证码倒计时剩余秒数
	private int countdownSeconds;


	/**
	 * Read only when a response arrives, so it must be set before each startRequest; a response is
	 * parsed by whichever type was set last.
	 */
	private int requestType = 0;//0表示从服务器获取申请条件等信息，1表示发送短信验证码，2表示支付

	//银行下拉框默认选中位置
	private int selectedPosition = 0;


	//记录支行搜索的历史关键字
	private String historyKey = "";
	//表示支行名称是否可选，默认为false表示必须选支行
	private boolean branchOptional = false;

	/**
	 * Recomputed in setupLayout as 3% of screen width; it is used for the content padding.
	 */
	int padding = 0;

	/**
	 * Computed when the page object is created, so ScreenConfig.screenWidth must already be set by
	 * then; for a width of 720 this gives (int)100.8 = 100 pixels.
	 */
	int rowHeight = (int)(ScreenConfig.screenWidth * 0.14);

	/**
	 * Started in handleSmsResult once a code has been sent; it reads and changes countdownSeconds
	 * through the static accessors.
	 */
	Runnable countdownTask = new ApplyOpenSmsCountdownRunnable(this);

	//供外部监听器和处理器访问页面状态的方法
	public static int setCountdownSeconds(SjjApplyOpenPage page, int seconds) {
		// Each setter-style accessor stores the value and returns that same value, so a caller can
		// use the assignment in an expression.
		page.countdownSeconds = seconds;
		return seconds;
	}

	public static DkkjDropList getBankDropList(SjjApplyOpenPage page) {
		return page.bankDropList;
	}

	public static HashMap setInitData(SjjApplyOpenPage page, HashMap initData) {
		page.initData = initData;
		return initData;
	}

	public static void dispatchSmsResult(SjjApplyOpenPage page, boolean success, String msg) {
		page.handleSmsResult(success, msg);
	}

	public static boolean setBranchOptional(SjjApplyOpenPage page, boolean branchOptional) {
		page.branchOptional = branchOptional;
		return branchOptional;
	}

	public static ArrayList getReceiveTimes(SjjApplyOpenPage page) {
		return page.receiveTimes;
	}

	public static HashMap setSmsResultData(SjjApplyOpenPage page, HashMap smsResultData) {
		page.smsResultData = smsResultData;
		return smsResultData;
	}

	public static void dispatchPayResult(SjjApplyOpenPage page, boolean success, String msg) {
		page.handlePayResult(success, msg);
	}

	public static boolean setPageActive(SjjApplyOpenPage page, boolean active) {
		page.isActive = active;
		return active;
	}

	public static TextView getTitleText(SjjApplyOpenPage page) {
		return page.titleText;
	}

	public static HashMap setPayResultData(SjjApplyOpenPage page, HashMap payResultData) {
		page.payResultData = payResultData;
		return payResultData;
	}

	public static RelativeLayout getRowCardContainer(SjjApplyOpenPage page) {
		return page.rowCardContainer;
	}

	public static HashMap getBankCodeMap(SjjApplyOpenPage page) {
		return page.bankCodeMap;
	}

	public static RelativeLayout getRowBranchContainer(SjjApplyOpenPage page) {
		return page.rowBranchContainer;
	}

	public static TextView getHintText(SjjApplyOpenPage page) {
		return page.hintText;
	}

	public static int getSelectedPosition(SjjApplyOpenPage page) {
		return page.selectedPosition;
	}

	public static String getCardNo(SjjApplyOpenPage page) {
		return page.cardNo;
	}

	public static DkkjEditText getCardNoInput(SjjApplyOpenPage page) {
		return page.cardNoInput;
	}

	public static boolean isPageActive(SjjApplyOpenPage page) {
		return page.isActive;
	}

	public static int getCountdownSeconds(SjjApplyOpenPage page) {
		return page.countdownSeconds;
	}

	public static void refreshSendButtonText(SjjApplyOpenPage page) {
		page.updateSendButtonText();
	}

	public static Handler getMainHandler(SjjApplyOpenPage page) {
		return page.mainHandler;
	}

	public static Button getSendSmsButton(SjjApplyOpenPage page) {
		return page.sendSmsButton;
	}

	public static Context getPageContext(SjjApplyOpenPage page) {
		return page.context;
	}

	public static HashMap getInitData(SjjApplyOpenPage page) {
		return page.initData;
	}

	public static void refreshBankData(SjjApplyOpenPage page) {
		page.refillBankData();
	}

	public static HashMap getSmsResultData(SjjApplyOpenPage page) {
		return page.smsResultData;
	}

	public static HashMap getPayResultData(SjjApplyOpenPage page) {
		return page.payResultData;
	}

	//更新发送按钮文本时间
	private void updateSendButtonText(){
		// Shows the remaining seconds, for example 59 becomes "59秒"; it is reached through
		// refreshSendButtonText while the countdown runs.
		sendSmsButton.setText(countdownSeconds + "秒");
	}

	//0表示从服务器获取申请条件等信息，1表示发送短信验证码，2表示支付
	@Override
	public void processData(String responseString) {
		// Each branch wraps the parsed map in a message with what = 0 and sends it to the handler
		// for that request; a requestType outside 0 to 2 sends nothing.
		if (requestType == 0) {
			Message msg = Message.obtain();
			msg.what = 0;

			// Initial page data such as bank names, phone number and any previous branch or card,
			// parsed by the loan parser.
			HashMap initPageData = LoanResponseParser.getInstance().parseBankCards(responseString.getBytes());
			msg.obj = initPageData;
			AppLog.logVerbose(getClass().toString(), getClass().getName() + "返回数据=\r\n" + msg.obj.toString());
			queryHandler.sendMessage(msg);

		} else if (requestType == 1) {
			Message msg = Message.obtain();
			msg.what = 0;

			// The SMS response supplies tel and retain_time, which handleSmsResult reads.
			HashMap respondHashMap = ShopResponseParser.getInstance().parseTelAndRetainTime(responseString.getBytes());
			msg.obj = respondHashMap;
			AppLog.logVerbose(getClass().toString(), getClass().getName() + "返回数据=\r\n" + msg.obj.toString());
			smsHandler.sendMessage(msg);

		} else if (requestType == 2) {
			Message msg = Message.obtain();
			msg.what = 0;

			// The payment response supplies result, smsvalidation and the fields forwarded to the
			// result page.
			HashMap respondHashMap = LoanResponseParser.getInstance().parsePayInfo(responseString.getBytes());
			msg.obj = respondHashMap;
			AppLog.logVerbose(getClass().toString(), getClass().getName() + "返回数据=\r\n" + msg.obj.toString());
			payHandler.sendMessage(msg);

		}
	}
	
	private void handleSmsResult(boolean success, String msg){
		
		// Stays empty if smsResultData or its desc key is missing, so the fallback toast text is
		// used.
		String desc = "";
		try{ desc = smsResultData.get("desc").toString().trim(); }catch(Exception e){}
		
		if(success){
			//发送成功，开启倒计时
			try {
				// If retain_time parses but tel is missing, the catch still replaces the parsed
				// value with 180.
				countdownSeconds = Integer.parseInt(smsResultData.get("retain_time").toString().trim());
				telephone = smsResultData.get("tel").toString().trim();
			} catch (Exception e) {
				countdownSeconds = 180;
			}
			try {
				// isActive is set again here before the first countdown tick runs synchronously on
				// this thread.
				isActive = true;
				countdownTask.run();
			} catch (Exception e) {}
			
			dismissLoadingDialog(loadingDialog);
			
			//优先显示服务器返回的提示
			if(desc != null && !desc.equals("")){
				Toast.makeText(getApplicationContext(), desc, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), "验证码已发送到" + telephone + "，\r\n请注意查收。", Toast.LENGTH_LONG).show();
			}
			
		} else {
			//发送失败
			sendSmsButton.setClickable(true);
			// Failure restores the button's clickable state, text and blue style, undoing the gray
			// disabled look set in onClick when the request began.
			sendSmsButton.setText("免费获取");
			sendSmsButton.setTextColor(context.getResources().getColorStateList(R.color.blue));
			sendSmsButton.setBackgroundResource(R.drawable.blue_user_bar_button);
			
			dismissLoadingDialog(loadingDialog);
			
			//优先显示服务器返回的提示
			if(desc != null && !desc.equals("")){
				Toast.makeText(getApplicationContext(), desc, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), "验证码发生失败！\r\n请尝试重新发送。", Toast.LENGTH_LONG).show();
			}
			
		}
	}
	
	private void handlePayResult(boolean success, String msg){
		
		dismissLoadingDialog(loadingDialog);
		
		if (success) {//成功时情况
			// Unboxes the result flag outside any try block, so the success path expects
			// payResultData to carry a result key.
			boolean result = (Boolean) payResultData.get("result");
			Intent intent = new Intent(context, SjjApplyResultPage.class);
			Bundle bundle = new Bundle();
			// The result flag is put first. All seven values are read before any of them is put, so
			// if one key is missing the bundle holds only result.
			bundle.putBoolean("result", result);
			try{
				//将结果传到结果页
				String arriveDate = payResultData.get("arriveDate").toString().trim();
				String cardNo = payResultData.get("card_no").toString().trim();
				String applyMoney = payResultData.get("apply_money").toString().trim();
				String payMoney = payResultData.get("pay_money").toString().trim();
				String lendDateLimit = payResultData.get("lendDateLimit").toString().trim();
				String payDay = payResultData.get("pay_day").toString().trim();
				String virtualCardNo = payResultData.get("virtual_card_no").toString().trim();
	
				bundle.putString("arriveDate", arriveDate);
				bundle.putString("card_no", cardNo);
				bundle.putString("apply_money", applyMoney);
				bundle.putString("pay_money", payMoney);
				bundle.putString("lendDateLimit", lendDateLimit);
				bundle.putString("pay_day", payDay);
				bundle.putString("virtual_card_no", virtualCardNo);
			}catch(Exception e){
				Log.d("sjjApply",e.toString());
			}
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.h_push_in_right, R.anim.h_push_out_left);
		} else {//失败时情况
			try {
				// A missing smsvalidation or result key throws here and falls through to the
				// generic failure dialog below.
				String smsvalidation = payResultData.get("smsvalidation").toString().trim();
				
				AppLog.logVerbose(SjjApplyOpenPage.this.getClass().toString(), SjjApplyOpenPage.this.getClass().getName() + "smsvalidation=" + smsvalidation);
				//短信验证失败时只在当前页提示
				if(smsvalidation != null && smsvalidation.equals("fail")){
					// An SMS validation failure keeps the user on this page so the code can be
					// re-entered; other failures go to the result page with the message as desc.
					failTipLayout.showTip(msg);
				}else{
					boolean result = (Boolean) payResultData.get("result");
					Intent intent = new Intent(context, SjjApplyResultPage.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("result", result);
					bundle.putString("desc", msg);
					
					AppLog.logVerbose("申请开通2", "desc" +msg);
					
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.h_push_in_right, R.anim.h_push_out_left);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				// Shown whenever the failure data cannot be read, for example when payResultData
				// has no smsvalidation key.
				showDialogByType("支付失败！\r\n请稍候尝试。",
						1, "确定");
			}
		}
	}

	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		boolean ret = true;

		// Only a key release of back or search while the foot bar is hidden is handled here;
		// everything else returns false and is left to other handling.
		if (event.getAction() == KeyEvent.ACTION_UP
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
				&& queryHandler != null && footLayout != null && footLayout.getVisibility() == View.GONE) {

			//隐藏软键盘
			UiHelper.getInstance().hideKeyboard(context, cardNoInput);
			UiHelper.getInstance().hideKeyboard(context, smsInput);

			// Waits 150 ms after hiding the keyboards before the foot bar is shown again;
			// returning true consumes the key, so back does not close the page in this state.
			queryHandler.postDelayed(new ShowFootBarRunnable(this), 150);
		} else {
			ret = false;
		}
		return ret;
	}

	void refreshScreen() {
		//底部导航栏
		footLayout = (DkkjFootLayout) findViewById(R.id.footLayout);
		(((RelativeLayout.LayoutParams)footLayout.getLayoutParams())).height = (int)(ScreenConfig.screenWidth * 0.168);
		// For a width of 1080 the foot bar height is (int)181.44 = 181 pixels.
		footLayout.setSelectedTab(footStyle);
	}

	@Override
	public void onScreenChanged(int visibility) {
		// Changes visibility only when it differs from the current value.
		if (footLayout != null && footLayout.getVisibility() != visibility) {
			footLayout.setVisibility(visibility);
		}
	}

	@Override
	public void finish() {
		// Cleared before finishing so anything checking isPageActive, such as the countdown, sees
		// the page as gone.
		isActive = false;
		super.finish();
		// Applied after super.finish so the back slide animation replaces the default exit
		// transition.
		overridePendingTransition(R.anim.h_back_in_left, R.anim.h_back_out_right);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		//正常返回
		if(resultCode == RESULT_OK){

			// Request code 1 is the branch search started from onClick; other codes, and any
			// result other than RESULT_OK, are ignored.
			switch(requestCode){
				case 1:
					try {
						// If data is null the catch leaves the branch fields unchanged; otherwise
						// all three fields are overwritten even when the extras are absent.
						historyKey = data.getStringExtra("historyKey");
						branchName = data.getStringExtra("branch");
						branchCode = data.getStringExtra("branchCode");
					} catch (Exception e) {
					}
					
					// The label is changed only for a non-empty branch name, so an empty return
					// keeps the previous text.
					if (branchName != null && !branchName.equals("")) {
						branchNameText.setText(branchName);
					}
					break;

				default:
					break;
			}
		}
		
	}
	
	private void bindViews(){
		headLayout = (DkkjHeadLayout) findViewById(R.id.headerLayout);
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);//内容框架
		bankListContainer = (LinearLayout) findViewById(R.id.bankListContainer);
		dropIcon = (ImageView) findViewById(R.id.dropIcon);
		cardNoInput = (DkkjEditText) findViewById(R.id.cardNoInput);
		smsInput = (DkkjEditText) findViewById(R.id.smsCodeInput);
		sendSmsButton = (Button) findViewById(R.id.sendSmsButton);
		rowCardInput = (RelativeLayout) findViewById(R.id.rowCardInput);
		rowCardType = (RelativeLayout) findViewById(R.id.rowCardType);
		rowCardHolder = (RelativeLayout) findViewById(R.id.rowCardHolder);
		rowBranchContainer = (RelativeLayout) findViewById(R.id.rowBranchContainer);
		rowCardContainer = (RelativeLayout) findViewById(R.id.rowCardContainer);
		rowSmsContainer = (RelativeLayout) findViewById(R.id.rowSmsContainer);
		agreementLinkText = (TextView) findViewById(R.id.agreementLinkText);
		submitButton = (Button) findViewById(R.id.submitButton);//提交按钮
		branchNameText = (TextView) findViewById(R.id.branchNameText);
		branchSearchIcon = (ImageView) findViewById(R.id.branchSearchIcon);
		failTipLayout = (DkkjFailTipLayout) findViewById(R.id.failTipLayout);
		agreeCheckBox = (CheckBox) findViewById(R.id.agreeCheckBox);
		phoneNoText = (TextView) findViewById(R.id.phoneNoText);
		scrollContainer = (ScrollView) findViewById(R.id.scroll);
		hintText = (TextView) findViewById(R.id.hintText);
		titleText = (TextView) findViewById(R.id.titleText);
	}
	
	//加载标题
	private void setupHeader(){
		headLayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		headLayout.setTitle(title);
		headLayout.setLeftClickListener(this);
	}
	
	//布局样式
	private void setupLayout(){
		// All four margins are 3% of the screen width, for example 32 pixels for a width of 1080.
		marginLeft = marginTop = marginRight = marginBottom =(int) (ScreenConfig.screenWidth * 0.03);
        //容器
        padding = (int) (ScreenConfig.screenWidth * 0.03);
        // The bottom padding is half the others, for example 32 gives 16.
        contentLayout.setPadding(padding, padding, padding, padding / 2);

        // 失败提示条
        LinearLayout.LayoutParams rowFail = (LinearLayout.LayoutParams)failTipLayout.getLayoutParams();
		// Margins here are relative to the content layout.
		failTipLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // 下面是相对于ContentLayout的坐标
		rowFail.setMargins(marginLeft, marginTop, 0, 0);

		cardNoInput.setProperties("", "",
				16,
				"#888888",
				"fill,pageWidth*0.125", "0,0,pageWidth*0.015,0", null,"请输入银行卡号",
				23,"number");
						
		// The field is set up as a number field with a hint, sized by page-width expressions.
		cardNoInput.watchText(cardNoInput);
		cardNoInput.setOnTouchListener(new HideOnTouchListener(this));
		
		
		smsInput.setProperties("", "", 
				16,
				"#888888", 
				"fill,pageWidth*0.125", "0,0,pageWidth*0.015,0", null,"请输入短信验证码", 
				6,"number");

		smsInput.setOnTouchListener(new HideOnTouchListener(this));
		
		
		// All input rows share rowHeight so they line up.
		rowCardInput.getLayoutParams().height = rowHeight;
		//发送验证码
		sendSmsButton.getLayoutParams().height = screenWidth/11;
		sendSmsButton.getLayoutParams().width = screenWidth/4;
		
		rowCardType.getLayoutParams().height = rowHeight;
		rowCardHolder.getLayoutParams().height = rowHeight;
		rowBranchContainer.getLayoutParams().height = rowHeight;
		rowSmsContainer.getLayoutParams().height = rowHeight;
		// For a width of 1080 the submit button is (int)150.12 = 150 pixels tall.
		submitButton.getLayoutParams().height = (int)(ScreenConfig.screenWidth * 0.139);
	}


	
	
	//页面初始化
	private void refillBankData() {

		// Reached through refreshBankData after the initial response has been stored in initData,
		// so the loading dialog from the first request closes here.
		dismissLoadingDialog(loadingDialog);

		//服务协议添加下划线
		try {
			// Underlines the agreement link text.
			agreementLinkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			
			ArrayList<String> ns = (ArrayList<String>) initData.get("bankNames");
			
			int size = ns.size();
			// Any missing or wrongly typed key in this block throws, and the rest of the block is
			// skipped, including showing the scroll view.
			bankNames = new String[size];
			for(int i = 0;i < size; i++){
				bankNames[i] = ns.get(i);
			}
			
			// Unboxed to an int; it is used for the drop list's starting selection.
			selectedPosition = (Integer) initData.get("position");
			bankCodeMap = (HashMap<String, String>) initData.get("bankCode");
	
			// A missing phoneNo becomes an empty string so the check below disables sending.
			phoneNo = initData.get("phoneNo") == null ? "" : initData.get("phoneNo").toString().trim();
			phoneNoText.setText(phoneNo);
	
			receiveTimes = (ArrayList<String>) initData.get("receiveTime");
	
			// Without a reserved phone number no code can be requested, so the send button is
			// grayed, made unclickable and a tip asks the user to log in again.
			if(phoneNo == null || phoneNo.equals("")){
				sendSmsButton.setClickable(false);
					try {
						sendSmsButton.setTextColor(Color.WHITE);
						sendSmsButton.setBackgroundResource(R.drawable.gray_user_bar_button);
					} catch (Exception e) {
						e.printStackTrace();
					}
				failTipLayout.showTip("无法获取预留手机号，请重新登录！");
			}
			
			clauseUrl = initData.get("clauseUrl") == null ? null : initData.get("clauseUrl").toString().trim();
		
			// The drop list is created in code and added to bankListContainer, so bankDropList
			// stays null until this point succeeds.
			bankDropList = new DkkjDropList(context); 
			//添加数据到下拉框
			bankDropList.setItems(bankNames);
			bankDropList.setStyle("#888888", "fill," + "fill", "0,0,0,0", null);
			dropIcon.getLayoutParams().width = (int)(ScreenConfig.screenWidth * 0.075);
			// The drop icon is square, with both sides equal to 7.5% of screen width.
			dropIcon.getLayoutParams().height = dropIcon.getLayoutParams().width;
			dropIcon.setOnClickListener(new ClickForwardListener(this));
			bankListContainer.addView(bankDropList);
			// The selection is set before the listener is attached.
			bankDropList.setSelection(selectedPosition);
			
			//下拉框给内容选择时修改支行
			bankDropList.setOnItemSelectedListener(new CardTypeSelectListener(this));
			
			//页面恢复显示
			scrollContainer.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			
		}

		// Optional history from a previous application; the first missing key stops the block, so
		// for example a missing branchName also skips filling the card number.
		try {
			branchName = initData.get("branchName").toString();
			branchCode = initData.get("branchCode").toString();
			if (branchName != null && branchCode != null && !branchName.equals("")
					&& !branchCode.equals("")) {
				branchNameText.setText(branchName);
			}
			
			// A previously used card number is pre-filled when present.
			cardNo = initData.get("benefit_card_no").toString();
			if(cardNo != null && !cardNo.equals("")){
				cardNoInput.setText(cardNo);
			}
			
			// Stored only; it is not read again inside this class.
			virtualCardNo = initData.get("virtual_card_no").toString();
		} catch (Exception e) {
			AppLog.logVerbose(getClass().toString(), getClass().getName() + "从服务器获取历史记录失败");
		}

	}

	/**
	 * Working values: validateInput fills branchName, cardNo and smsCode from the views, and
	 * submitPayment posts them.
	 */
	private String branchName;
	private String cardNo;
	private String smsCode;
	private String phoneNo;
	private String applyMoney;
	private String applyDays;
	private String virtualCardNo;
	
	private boolean validateInput(){
		
		boolean result = false;
		
		//支行名称
		branchName = branchNameText.getText().toString().trim();
		// Records the bank shown in the drop list; submitPayment uses it as the key into
		// bankCodeMap.
		selectedBankName = bankDropList.getSelectedItem().toString();
		//支行可选时不校验支行名称
		if(!branchOptional && (branchName.equals("") || branchName.equals("请输入支行名称"))){
			failTipLayout.showTip("请选择支行名称！");
			return result;
		}
		
		//银行卡号
		cardNo = cardNoInput.getText().toString().trim().replaceAll(" ", "");
		// Spaces are removed before the length check, so "6222 0212 3456 7890" counts as 16 digits
		// and passes, while 15 or 20 digits fail.
		if(cardNo == null || cardNo.length() < 16 || cardNo.length() > 19){
			failTipLayout.showTip("输入正确的借记卡号码！");
			return result;
		}
		
		//验证码
		smsCode = smsInput.getText().toString().trim();
		// The code must be exactly six characters; for example "12345" is rejected.
		if(smsCode == null || smsCode.length() != 6){
			failTipLayout.showTip("请输入六位短信验证码！");
			return result;
		}
		
		// Checks run in order, and only the first failing one shows its tip.
		if(!agreeCheckBox.isChecked()){
			failTipLayout.showTip("请阅读并确认随借金业务条款及细则");
			return result;
		}
		
		// Reached only when every check passed, so the fields submitPayment reads are freshly set.
		result = true;
		return result;
	}

	@Override
	public void onClick(View view) {

		// Submit validates first, and a failed check shows a tip without sending anything.
		switch (view.getId()) {
		case R.id.submitButton:
			
			if(validateInput()){
				//提交支付
				submitPayment();
			}
			break;
		case R.id.sendSmsButton:
			//发送验证码前
			sendSmsButton.setClickable(false);
			// The button is grayed and made unclickable before the request so it cannot be pressed
			// twice; handleSmsResult restores it only on failure.
			try {
				sendSmsButton.setTextColor(Color.WHITE);
				sendSmsButton.setBackgroundResource(R.drawable.gray_user_bar_button);
			} catch (Exception e) {
			}
			//发送验证码
			requestType = 1;
			// requestType is set to 1 just before this call so processData sends the reply to
			// smsHandler.
			startRequest(null, "com_asy_sendSmsCodeWithLoginCheck.action", smsHandler, "正在加载...", true, false, true);
			break;
			
		case R.id.btn_left:
			//返回
			finish();
			break;
		case R.id.agreementLinkText:
			// Does nothing when no clause URL came with the initial data.
			if (clauseUrl != null && !clauseUrl.equals("")) {
				Bundle b = new Bundle();
				b.putString("url", clauseUrl);
				// The page title is the link text with the 《 and 》 marks removed, for example
				// "《条款》" becomes "条款".
				String agreementText = agreementLinkText.getText().toString();
				agreementText = agreementText.replace("《", "");
				agreementText = agreementText.replace("》", "");
				b.putString("title", agreementText.trim());
				ActivityNavigator.startActivityWithBundle(SjjApplyOpenPage.this, SjjClausePage.class, b);
				
				//统计服务协议点击
				UmengAnalytics.recordEvent(context, "card_asy_sjjApplySt_xieYi.action");
			}
			break;
		case R.id.branchNameText:
		case R.id.branchSearchIcon:
			Intent intent = new Intent(context, SjjSearchBranchPage.class);
			//传入历史关键字
			intent.putExtra("historyKey", historyKey);
			// Request code 1 ties this launch to the branch case in onActivityResult, and the last
			// search keyword is passed along.
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.h_push_in_right, R.anim.h_push_out_left);

			UmengAnalytics.recordEvent(context, "card_asy_sjjSeachBank.action");
			break;
		default:
			break;
		}		
	}
	
	///////////////////////////////////onCreate//////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Setup order matters: views are bound before header, foot bar and layout sizing use them.
		isRefreshing = true;
		setContentView(R.layout.sjj_apply_open_page);

		context = SjjApplyOpenPage.this;
		
		//取得上个页面传过来的值
		try {
			// A missing extras bundle leaves applyMoney and applyDays null, and they are posted as
			// they are.
			applyMoney = getIntent().getExtras().getString("applyMoney");
			applyDays = getIntent().getExtras().getString("applyDays");
		} catch (Exception e) {
		}
		
		bindViews();
		
		setupHeader();

		//底部导航栏
		refreshScreen();

		setupLayout();

		//获取银行卡号等相关信息
		requestSmsCode();

		// Click listeners are attached after the initial request is started.
		bindClickListeners();
	}
	
	//从服务器获取申请条件等信息
	private void requestSmsCode(){
		// Starts the initial data request with type 0, whose response goes to queryHandler and
		// then to refillBankData.
		requestType = 0;
		startRequest(null, "card_asy_sjjApplySt.action", queryHandler, "正在加载...", true, true, false);
	}

	//提交支付
	private void submitPayment(){
		
		// Posts card number, bank code, branch, SMS code, amount and term; it relies on
		// validateInput having just filled cardNo, smsCode, branchName and selectedBankName.
		HashMap<String, String> payPostData = new HashMap<String, String>();
		//应用的参数：卡号，卡类型，支行名字，支行号，验证码，随借金金额，随借金期限
		payPostData.put("benefitCardNo", cardNo);
		// Translates the selected display name into its bank code through bankCodeMap.
		payPostData.put("cardInType", bankCodeMap.get(selectedBankName).toString());
		// When the branch is optional, empty strings are sent for both branch fields instead of
		// any stored branch.
		if(!branchOptional){
			payPostData.put("bankName",branchName);
			payPostData.put("bankNo", branchCode);
		}else{
			payPostData.put("bankName","");
			payPostData.put("bankNo","");
		}
		payPostData.put("smsCode", smsCode);
		payPostData.put("applyMoney", applyMoney);
		payPostData.put("applyDays", applyDays);
		
		//只记录参数名，不记录卡号和验证码
		AppLog.logVerbose(getClass().toString(), getClass().getName() + "payPostData=" + payPostData.keySet());
		// requestType is set to 2 just before the request so processData passes the reply to
		// payHandler.
		requestType = 2;
		startRequest(payPostData, "card_asy_sjjApplyStrd.action", payHandler, "正在加载...", true, false, false);
		
	}

	private void bindClickListeners(){
		
		// Each view shares this one onClick, which switches on the view id.
		sendSmsButton.setOnClickListener(this);
		branchSearchIcon.setOnClickListener(this);
		branchNameText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		agreementLinkText.setOnClickListener(this);
	}
}
