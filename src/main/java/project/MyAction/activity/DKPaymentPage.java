/*
 * Runs a checkout screen: it loads order details from the server, lets the user request an SMS
 * code and pick a delivery address or card, then posts the order and opens a result page. onCreate
 * reads the product, price and stage values from the launching intent, builds the views and starts
 * the order-info request. Each request sets requestType just before startRequest, and processData
 * uses that value to pick a parser and a handler; three HashMap fields hold the parsed replies.
 * Static accessors let outside helper classes read and set these fields and call the private
 * steps.
 */
package project.MyAction.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjDropList;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjHeadLayout;

import unnamed.AppLog;
import unnamed.AssetBitmapLoader;
import unnamed.CachedImageView;
import unnamed.ClientHolder;
import unnamed.Consigner;
import unnamed.PathResolver;
import unnamed.PaymentCountdownTask;
import unnamed.PaymentResultHandler;
import unnamed.PaymentStatusHandler;
import unnamed.ProxyClickListener;
import unnamed.ScreenConfig;
import unnamed.SmsCodeCallback;
import unnamed.SmsSendHandler;
import unnamed.ShopResponseParser;

/**
 * Private fields are reached from outside only through the static accessors at the end, each
 * taking the page as its first argument.
 */
public class DKPaymentPage extends DkkjBaseActivity implements View.OnClickListener {
	private DkkjHeadLayout headLayout;
	private Handler uiHandler = new Handler();

	/**
	 * Built with this page as its argument; onSmsCodeResult calls run() directly once a code has
	 * been sent.
	 */
	Runnable countdownTask = new PaymentCountdownTask(this);

	String productTitle;
	String customerName;
	String phone;
	String maskedPhone;
	String address;
	String price;
	String quantity;
	String totalPrice;

	private String smsCode;
	private String actType;
	private String productId;
	/**
	 * Selects how processData parses a reply: 0 for order info, 1 for the SMS send, 2 for payment.
	 * It is set just before each startRequest, so a reply is parsed by whichever type was set
	 * last.
	 */
	private int requestType = 0;
	String telephone;
	private String stagePrice;
	private String stageCount;
	private String marketPrice;
	private String otherProperties;

	/**
	 * Each handler is paired with the map after it, and the map is read and written through the
	 * static get/set accessors.
	 */
	private Handler orderInfoHandler = new PaymentResultHandler(this);
	private HashMap<String, Object> orderInfo;
	private Handler smsHandler = new SmsSendHandler(this);
	private HashMap<String, Object> smsResult;
	private Handler paymentStatusHandler = new PaymentStatusHandler(this);
	private HashMap<String, Object> paymentResult;
	
	private Context context;
	private ScrollView scrollView;
	private TextView nameView;
	private TextView phoneView;
	private TextView addressView;
	private TextView priceView;
	private TextView amountView;
	private TextView totalPriceView;
	private TextView stagePriceView;
	private TextView stageCountView;
	private Button changeAddressButton;
	private TextView tipView;
	private Button smsButton;
	private DkkjEditText smsCodeInput = null;
	private Button payButton;
	private TableRow tableRow;
	private boolean tableRowVisible = true;
	
	private LinearLayout errorContainer;
	private TextView errorText;
	private ImageView errorIcon;
	private LinearLayout cardContainer;
	private DkkjDropList cardSelector;
	private LinearLayout arrowContainer;
	private int baseWidth;
	private int baseHeight;
	/**
	 * 用户信用卡号列表
	 */
	private ArrayList<String> cardNumbers = null;
	/**
	 * Reported by isCountingDown; finish sets it to false and onSmsCodeResult sets it to true
	 * before the first countdown tick.
	 */
	private boolean countdownRunning = true;
	/**
	 * 短信验证码剩余时间（秒）
	 */
	private static int countdownSeconds = 180;
	/**
	 * On success it reveals the content that bindViews hid; on failure it leaves the content
	 * hidden and shows an error dialog with the given message.
	 */
	private void showContent(boolean loadSuccess, String errorMessage) {
		if(loadSuccess) {
			scrollView.setVisibility(View.VISIBLE);
			dismissLoadingDialog(loadingDialog);
		} else {
			dismissLoadingDialog(loadingDialog);
			showErrorDialog(1, errorMessage);
		}
	}
	/**
	 * 手机号中间部分以*号遮盖
	 */
	private String maskPhone(String phone) {
		// Stays empty when the input is null or too short to cut, because the catch swallows the
		// exception; the caller then shows an empty phone line.
		String maskedPhone = "";
		try {
			if(phone.length() == 11) {
				// 11 characters keep the first three and the last three, so "13812345678" becomes
				// "138*****678".
				maskedPhone = phone.substring(0,3)+"*****"+phone.substring(phone.length()-3, phone.length());
			} else {
				int len = phone.length();
				// Other lengths keep about a quarter from the front and the rest from the back.
				// For length 8, n = 3 and m = (8 - 3) - 4 = 1, giving three leading characters,
				// the stars and one trailing character.
				int n = len / 4 + 1;
				int m = (len - n) - len/2;
				maskedPhone = phone.substring(0, n)+"*****"+phone.substring(len-m, len);
			}
		} catch(Exception e) {
		}
		return maskedPhone;
	}
	/**
	 * 获取验证码结果
	 * @param connectionStatus	连接状态
	 * @param result	返回结果
	 */
	private void onSmsCodeResult(boolean connectionStatus, String result) {
		String errorMessage = "";
		if(connectionStatus) {
			try{
				// A missing or unreadable key anywhere in this block resets the countdown to 180,
				// even if retain_time itself was read, and leaves errorMessage empty.
				countdownSeconds = Integer.parseInt(smsResult.get("retain_time").toString().trim());
				phone = smsResult.get("tel").toString().trim();
				errorMessage = smsResult.get("desc").toString().trim();
			}catch (Exception e) {
				countdownSeconds = 180;
			}
			try {
				countdownRunning = true;
				// The first tick runs on the calling thread; the task is built with this page as
				// its argument.
				countdownTask.run();
			} catch (Exception e) {
			}
			dismissLoadingDialog(loadingDialog);
			// An empty desc means the default success toast, which names the phone number returned
			// by the server.
			if(errorMessage == null || errorMessage.equals("")) {	
				Toast.makeText(this.getApplicationContext(), "验证码已发送至" + phone + "成功！\r\n请注意查收。", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this.getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
			}
			SmsCodeCallback smsCodeCallback = new SmsCodeCallback(this);
			// The observer is registered only after a successful send, and finish unregisters it.
			ClientHolder.getInstance().getDkkjClient().registerSmsObserver(smsCodeCallback);
		} else {
			// The click handler disabled the button before the request, so it is enabled again
			// here; after a successful send it stays disabled.
			smsButton.setClickable(true);
			dismissLoadingDialog(loadingDialog);
			Toast.makeText(this.getApplicationContext(), "验证码发生失败！\r\n请尝试重新发送。", Toast.LENGTH_LONG).show();
		}
	} 
	/**
	 * 初始化控件
	 */
	private void bindViews() {
		// Hidden until showContent(true, ...) runs after the order data is bound.
		scrollView = (ScrollView)findViewById(R.id.cv_content);
		scrollView.setVisibility(View.INVISIBLE);
		arrowContainer = (LinearLayout)findViewById(R.id.jl_arrows);
		headLayout = (DkkjHeadLayout)findViewById(R.id.dimen_headpic);
		changeAddressButton = (Button)findViewById(R.id.b_change_deliveryaddress);
		smsButton = (Button)findViewById(R.id.b_get_code);
		// onClick routes by these tags, so a tag changed here must be changed there too.
		smsButton.setTag("smsBtn");
		changeAddressButton.setTag("chageAddressBtn");
		smsCodeInput = (DkkjEditText)findViewById(R.id.et_smscode);
		payButton = (Button)findViewById(R.id.b_commit_order);
		payButton.setTag("payBtn");
		tableRow = (TableRow)findViewById(R.id.dimen_default);
		tipView = (TextView)findViewById(R.id.tv_tips);
		cardContainer = (LinearLayout)findViewById(R.id.v_cards);
		nameView = (TextView)findViewById(R.id.bimen_name);
		phoneView = (TextView)findViewById(R.id.dimen_telephone);
		addressView = (TextView)findViewById(R.id.dimen_deliveryaddress);	
		priceView = (TextView)findViewById(R.id.dimen_goodsprice);
		amountView = (TextView)findViewById(R.id.dimen_goodsamount);
		totalPriceView = (TextView)findViewById(R.id.dimen_totalprice);
		stagePriceView = (TextView)findViewById(R.id.dimen_baitiaoprice);
		stageCountView = (TextView)findViewById(R.id.dimen_baitiaoamount);
		errorContainer = (LinearLayout)findViewById(R.id.ll_error);
		errorText = (TextView)findViewById(R.id.tv_error);
		errorIcon = (ImageView)findViewById(R.id.iv_error);
	}
	
	/**
	 * 异步支付回调
	 * @param connectionStatus	 网络连接状态
	 * @param result	返回描述
	 */
	private void onPaymentResult(boolean connectionStatus, String result) {
		String validation = "";
		String desc = "";
		// When the connection works, the result page opens with order_result and the three
		// descriptions, whatever order_result says.
		dismissLoadingDialog(loadingDialog);
		if(connectionStatus) {
			boolean orderResult = (Boolean)paymentResult.get("order_result");
			String describe1 = paymentResult.get("describe_1").toString().trim();
			String describe2 = paymentResult.get("describe_2").toString().trim();
			String describe3 = paymentResult.get("describe_3").toString().trim();
			Intent intent = new Intent(context, DKPaymentResultPage.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("order_result", orderResult);
			bundle.putString("describe_1", describe1);
			bundle.putString("describe_2", describe2);
			bundle.putString("describe_3", describe3);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.layout.zoominfromright, R.layout.zoomouttoleft);
		} else {
			try {
				validation = paymentResult.get("smsvalidation").toString().trim();
				AppLog.logVerbose(getClass().toString(), getClass().getName()+"smsvalidation="+validation);
			
				// An SMS failure keeps the user on this page with the reply shown inline, so they
				// can enter the code again.
				if(validation!= null && validation.equals("fail")) {
					errorContainer.setVisibility(View.VISIBLE);
					errorText.setText(result);
				} else {
					// For any other failure the result page also receives the reply text as desc,
					// but only if it is not empty.
					desc = result;
					boolean orderResult = (Boolean)paymentResult.get("order_result");
					String describe1 = paymentResult.get("describe_1").toString().trim();
					String describe2 = paymentResult.get("describe_2").toString().trim();
					String describe3 = paymentResult.get("describe_3").toString().trim();
					Intent intent = new Intent(context, DKPaymentResultPage.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("order_result", orderResult);
					bundle.putString("describe_1", describe1);
					bundle.putString("describe_2", describe2);
					bundle.putString("describe_3", describe3);
					if(desc != null && !desc.equals("")) {
						bundle.putString("desc", desc);
					}
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.layout.zoominfromright, R.layout.zoomouttoleft);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showDialogByType("支付失败！\r\n请稍候尝试。", 1, "确定");
			}
		}
	}
	/**
	 * 初始化界面
	 */
	private void setupHeader() {
		headLayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		headLayout.setTitle("支付");
		headLayout.setLeftClickListener(this);
	}
	/**
	 * 布局控件
	 */
	private void layoutViews() {
		ViewGroup.LayoutParams params = changeAddressButton.getLayoutParams();
		// Sizes follow the configured screen width. With width 720 the address button is 102 by 51
		// and the SMS button is 180 by 65.
		params.height = baseWidth / 14;
		params.width = baseWidth / 7;
		params = smsButton.getLayoutParams();
		params.height = baseWidth / 11;
		params.width = baseWidth / 4;
		Bitmap bmp = null;
		try {
			bmp = AssetBitmapLoader.loadAssetBitmap(PathResolver.getInstance().stripScheme("dkkj3.0/resolution/btn-error.png"));
			errorIcon.setBackgroundDrawable(new BitmapDrawable(bmp));
		} catch (IOException e) {
			e.printStackTrace();
		}
		smsCodeInput.setProperties("", "", 14, "#888888", "fill,pageWidth*0.125", "pageWidth*0.015,0,pageWidth*0.015,0", null,  "请输入短信验证码", 6, "number");
		params = payButton.getLayoutParams();
		params.height = baseWidth/6;
		// -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the pay button fills the width and its
		// height is a sixth of the base width.
		params.width = -1;
		payButton.setLayoutParams(params);
		if(tableRowVisible) {
			tableRow.setVisibility(View.VISIBLE);
		} else {
			tableRow.setVisibility(View.GONE);
		}
	}

	private void parseOrderData() {
		try {
			// Only these fields come from the server reply; price, quantity, totalPrice and the
			// stage values come from the launching intent. Any missing key throws, and the page
			// then shows the parse error.
			productTitle = orderInfo.get("title").toString().trim();
			customerName = orderInfo.get("name").toString().trim();
			// "tel" drives the SMS tip and whether SMS and payment are enabled, while "telephone"
			// is masked for display and sent as the mobile number.
			phone = orderInfo.get("tel").toString().trim();
			telephone = orderInfo.get("telephone").toString().trim();
			maskedPhone = maskPhone(telephone);
			address = orderInfo.get("address").toString().trim();
			bindOrderViews();
		} catch (Exception e) {
			showContent(false, "解析数据失败！\r\n请稍后尝试。");
			e.printStackTrace();
		}
	}
	/**
	 * 绑定数据
	 */
	private void bindOrderViews() {
		try {
			nameView.setText(customerName);
			phoneView.setText(maskedPhone);
			addressView.setText(address);		
			priceView.setText("￥"+price);
			amountView.setText(quantity);
			
			tipView.setText("将会发至您的手机" + phone +",注意查收。");
			// Both stage values must be non-empty. With stagePrice "100" and stageCount "12", the
			// total line reads ￥100*12期 plus the credit-card note, in grey, instead of the red
			// total.
			if(stagePrice != null && stageCount != null && !stagePrice.equals("") && !stageCount.equals("")) {
				stagePriceView.setVisibility(View.VISIBLE);
				stageCountView.setVisibility(View.VISIBLE);
				StringBuffer strbuff = new StringBuffer();
				strbuff.append("￥").append(stagePrice).append("*").append(stageCount).append("期").append("\r\n（每期从信用卡扣款）");
				stagePriceView.setText("￥" + stagePrice);
				stagePriceView.setTextColor(Color.rgb(230, 0, 0));
				totalPriceView.setText(strbuff);
				totalPriceView.setTextColor(Color.rgb(136, 136, 136));
			} else {
				totalPriceView.setTextColor(Color.rgb(230, 0, 0));
				totalPriceView.setText("￥"+totalPrice);
			}
			// With no phone number the SMS and pay buttons are disabled and the error message asks
			// the user to log in again; the rest of the page still binds.
			if(phone == null || phone.equals("")) {
				smsButton.setClickable(false);
				try {
					smsButton.setTextColor(Color.WHITE);
					smsButton.setBackgroundResource(R.drawable.actionbtn_background);
				} catch (Exception e) {
					e.printStackTrace();
				}
				errorContainer.setVisibility(View.VISIBLE);
				payButton.setClickable(false);
				try {
					payButton.setBackgroundDrawable(new BitmapDrawable(AssetBitmapLoader.loadAssetBitmap(PathResolver.getInstance().stripScheme("dkkj3.0/myaction/action_unstart.png"))));
				} catch (IOException e) {
					e.printStackTrace();
				}
				errorText.setText("无法获取预留手机号，请重新登录！");
			}

			// The list is copied, and its order must match the drop list, because submitPayment
			// looks up the card number by the selected position.
			if(orderInfo.get("user_card_numbers") != null) {
				cardNumbers = new ArrayList<String>(((ArrayList<String>) orderInfo.get("user_card_numbers")));
				int len = cardNumbers.size();
				String [] items = new String[len];
				for (int i = 0;i < len; i++) {
					items[i] = cardNumbers.get(i).toString().trim();
				}
				cardSelector = new DkkjDropList(context);
				cardSelector.setItems(items);
				cardSelector.setStyle(null, "fill,fill", "5%,0,0,0", null);
				CachedImageView arrow = new CachedImageView(context);
				arrow.setData("res://dkkj3.0/resolution/drop1.png", null, "pageWidth*0.047,pageWidth*0.047", "0,0,pageWidth*0.031,0", null);
				arrow.setOnClickListener(new ProxyClickListener(this));
				arrowContainer.addView(arrow);
				cardContainer.addView(cardSelector);
			}
			showContent(true, "");
		} catch (Exception e) {
			showContent(false, "更新页面失败！\r\n请稍后尝试。");
		}
	}
	private void bindListeners() {
		smsButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		changeAddressButton.setOnClickListener(this);
	}
	private void updateCountdownText() {
		smsButton.setText(countdownSeconds+"秒");
	}
	private void submitPayment() {
		errorContainer.setVisibility(View.GONE);
		smsCode = smsCodeInput.getText().toString().trim();
		// Checks run in order: phone, then address, then a code of exactly six characters. Only
		// the first failing check is shown, and digits are not checked here.
		if(telephone!= null && !telephone.equals("")) {
			if(addressView.getText().toString().trim().equals("")) {
				errorContainer.setVisibility(View.VISIBLE);
				errorText.setText("请选择收货地址！");
			} else if((smsCode != null) && !smsCode.equals("") && smsCode.trim().length() == 6) {
				try {
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					// Card fields are sent only when the drop list exists and has children; the
					// selected position indexes cardNumbers directly.
					if(cardSelector != null && cardSelector.getChildCount() > 0) {
						int index = cardSelector.getSelectedItemPosition();
						hashMap.put("cardNum", cardNumbers.get(index).toString().trim());
						hashMap.put("cardNumIndex", String.valueOf(index));
					}
					hashMap.put("address", addressView.getText().toString().trim());
					hashMap.put("mobile", telephone);
					hashMap.put("name", nameView.getText().toString().trim());
					hashMap.put("productId", productId);
					hashMap.put("amount", amountView.getText().toString().trim());
					hashMap.put("totalPrice", totalPrice);
					if(stageCount != null && !stageCount.equals("")){
						hashMap.put("stageNum", stageCount);
					} else {
						// Without a stage count the order is sent as a single stage.
						hashMap.put("stageNum", "1");
					}
					hashMap.put("marketPrice", marketPrice);
					hashMap.put("smsCode", smsCode);
					// 附加属性格式：key====value____key====value
					if(otherProperties != null && !otherProperties.equals("")) {
						// "color====red____size====L" adds color=red and size=L. Parts without
						// "====" are skipped, text after a second "====" is dropped, and a key
						// that matches an earlier one replaces its value.
						String [] othersInfo = otherProperties.split("____");
						int len = othersInfo.length;
						if(len >0) {
							String [] others;
							for (int i = 0; i < len; i++) {
								others  = othersInfo[i].split("====");
								if(others.length>1)
									hashMap.put(others[0].toString().trim(), others[1].toString().trim());
							}
						}
					}
					AppLog.logVerbose(getClass().toString(), getClass().getName()+"postdata="+hashMap.keySet());
					// Set before the request so that processData parses the reply as a payment
					// result.
					requestType = 2;
					startRequest(hashMap, "preference_asy_placeOrder.action", paymentStatusHandler, "正在加载...", true, false, false);
				} catch (Exception e) {
					AppLog.logVerbose(getClass().toString(), getClass().getName()+"payForNetwork-error="+e.toString());
					dismissLoadingDialog(loadingDialog);
					showErrorDialog(1, "支付失败！\r\n请稍候尝试。");
					e.printStackTrace();
				}
			} else {
				errorContainer.setVisibility(View.VISIBLE);
				errorText.setText("请输入六位短信验证码！");
			}
		} else {
			errorContainer.setVisibility(View.VISIBLE);
			errorText.setText("请输入收货手机号！");
		}		
	}
	private void requestOrderInfo() {
		// Old entries are cleared before reloading; a null or empty map is left as it is.
		if(null != orderInfo && orderInfo.size()>0)
			orderInfo.clear();
		requestType = 0;
		startRequest(null, "preference_asy_payForGoodsService.action", orderInfoHandler, "正在加载...", true, false, false);
	}
	
	/**
	 * 按当前请求类型解析返回数据并交给对应的Handler
	 */
	@Override
	public void processData(String str) {
		if(requestType == 0) {
			Message msg = Message.obtain();
			msg.what = 0;
			// getBytes uses the platform's default charset. Each branch sends what = 0, so the
			// handler tells replies apart by which handler gets them, not by the code.
			msg.obj = ShopResponseParser.getInstance().parseOrderInfo(str.getBytes());
			AppLog.logVerbose(getClass().toString(), getClass().getName()+"返回数据=\r\n"+msg.obj.toString());
			orderInfoHandler.sendMessage(msg);
		} else if(requestType == 1) {
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = ShopResponseParser.getInstance().parseTelAndRetainTime(str.getBytes());
			AppLog.logVerbose(getClass().toString(), getClass().getName()+"返回数据=\r\n"+msg.obj.toString());
			smsHandler.sendMessage(msg);
		} else if(requestType == 2) {
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = ShopResponseParser.getInstance().parseOrderResult(str.getBytes());
			AppLog.logVerbose(getClass().toString(), getClass().getName()+"返回数据=\r\n"+msg.obj.toString());
			paymentStatusHandler.sendMessage(msg);
		}
	}
	@Override
	public void finish() {
		// Cleared first, so the flag is false even if the cleanup below fails.
		countdownRunning = false;
		// If unregistering the SMS observer throws, the keyboard is not hidden, because both steps
		// share one catch.
		try {
		    ClientHolder.getInstance().getDkkjClient().unregisterSmsObserver();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// If no view has focus, the exception here only skips hiding the keyboard.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			AppLog.logVerbose(getClass().toString(), getClass().getName()+" 隐藏软键盘出错："+e.toString());
		}
		super.finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 1 is the address picker started from the change-address button.
		case 1:
			if(resultCode == RESULT_OK){
				Consigner orderItem = (Consigner) data.getSerializableExtra("data");
				// The returned item carries the address: the region followed by the detail address.
				nameView.setText(orderItem.name);
				// Only telephone and the shown name and address change; phone, which fills the SMS
				// tip, keeps the value from the server.
				telephone = orderItem.phone;
				maskedPhone = maskPhone(telephone);
				phoneView.setText(maskedPhone);
				if(orderItem.region != null){
					addressView.setText(orderItem.region + orderItem.detailAddress);
				} else {
					addressView.setText(orderItem.detailAddress);
				}
			}
			break;
		}
	}
	@Override
	public void onClick(View view) {
		// A view with no tag throws here. The header's left button is expected to carry tag
		// btn_left, which is not set in this class, and every branch also requires a Button.
		if("btn_left".equalsIgnoreCase(view.getTag().toString()) && (view instanceof Button)) {
			finish();
			overridePendingTransition(0, R.layout.zoomouttoright);
		}
		else if("smsBtn".equalsIgnoreCase(view.getTag().toString()) && (view instanceof Button)) {
			// Disabled before the request so the code cannot be requested twice; only a failed
			// send enables it again.
			smsButton.setClickable(false);
			try {
				smsButton.setTextColor(Color.WHITE);
				smsButton.setBackgroundResource(R.drawable.actionbtn_background);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set just before startRequest so that processData sends the reply to smsHandler.
			requestType = 1;
			startRequest(null, "com_asy_sendSmsCodeWithLoginCheck.action", smsHandler, "正在加载...", true, false, true);
		}
		else if("payBtn".equalsIgnoreCase(view.getTag().toString()) && (view instanceof Button)) {
			submitPayment();
		}
		else if("chageAddressBtn".equalsIgnoreCase(view.getTag().toString()) && (view instanceof Button)) {
			Intent intent = new Intent(context, DKAddressPage.class);
			// Opens the address list in choose mode; the chosen item returns through
			// onActivityResult with request code 1.
			intent.putExtra("isChoose", true);
			startActivityForResult(intent, 1);
			overridePendingTransition(R.layout.zoominfromright, R.layout.zoomouttoleft);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment);
		context = this;
		baseWidth = ScreenConfig.configuredScreenWidth;
		baseHeight = ScreenConfig.configuredScreenHeight;
		// Missing extras are caught and leave the fields null, and the page still loads; the stage
		// fields then choose the plain total display.
		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			productId = bundle.getString("product_id");
			actType = bundle.getString("actType");
			price = bundle.getString("price");
			quantity = bundle.getString("quantity");
			totalPrice = bundle.getString("total_price");
			marketPrice = bundle.getString("marketPrice");
			stagePrice = bundle.getString("stage_price");
			stageCount = bundle.getString("stage_count");
			AppLog.logVerbose(getClass().toString(), getClass().getName()+"stage_price="+stagePrice);
			AppLog.logVerbose(getClass().toString(), getClass().getName()+"stage_count="+stageCount);
			otherProperties = bundle.getString("otherProperties");	
			AppLog.logVerbose(getClass().toString(), getClass().getName()+"   otherProperties="+otherProperties);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		// bindViews must run first, because every later step uses the views it looks up.
		bindViews();
		setupHeader();
		layoutViews();
		bindListeners();
		// Starts the order-info request with requestType 0. Its reply is expected to reach
		// parseOrderData, which binds the views and reveals the content.
		requestOrderInfo();
	}

	//供外部回调访问
	public static HashMap<String, Object> getOrderData(DKPaymentPage page) {
		return page.orderInfo;
	}
	public static void setOrderData(DKPaymentPage page, HashMap<String, Object> data) {
		page.orderInfo = data;
	}
	public static void parseOrderData(DKPaymentPage page) {
		page.parseOrderData();
	}
	public static void showLoadResult(DKPaymentPage page, boolean loadSuccess, String errorMessage) {
		page.showContent(loadSuccess, errorMessage);
	}
	public static HashMap<String, Object> getSmsData(DKPaymentPage page) {
		return page.smsResult;
	}
	public static void setSmsData(DKPaymentPage page, HashMap<String, Object> data) {
		page.smsResult = data;
	}
	public static void onSmsSendResult(DKPaymentPage page, boolean connectionStatus, String result) {
		page.onSmsCodeResult(connectionStatus, result);
	}
	public static HashMap<String, Object> getPayData(DKPaymentPage page) {
		return page.paymentResult;
	}
	public static void setPayData(DKPaymentPage page, HashMap<String, Object> data) {
		page.paymentResult = data;
	}
	public static void onPayResult(DKPaymentPage page, boolean connectionStatus, String result) {
		page.onPaymentResult(connectionStatus, result);
	}
	public static boolean isCountingDown(DKPaymentPage page) {
		return page.countdownRunning;
	}
	public static void setCountingDown(DKPaymentPage page, boolean running) {
		page.countdownRunning = running;
	}
	/**
	 * The value is static, so it takes no page argument and is shared by all instances.
	 */
	public static int getCountdownSeconds() {
		return countdownSeconds;
	}
	public static void setCountdownSeconds(int seconds) {
		countdownSeconds = seconds;
	}
	/**
	 * Shows the current countdown seconds as the SMS button's label.
	 */
	public static void refreshCountdown(DKPaymentPage page) {
		page.updateCountdownText();
	}
	public static Handler getUiHandler(DKPaymentPage page) {
		return page.uiHandler;
	}
	public static Button getSmsCodeButton(DKPaymentPage page) {
		return page.smsButton;
	}
	public static Context getHostContext(DKPaymentPage page) {
		return page.context;
	}
	public static DkkjEditText getSmsCodeEdit(DKPaymentPage page) {
		return page.smsCodeInput;
	}
	public static DkkjDropList getCardSelector(DKPaymentPage page) {
		return page.cardSelector;
	}
}
