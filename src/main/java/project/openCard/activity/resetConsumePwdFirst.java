/*
 * Collects a card's expiry date and CVV2 for a card number passed in through the intent, checks
 * them on the server, and opens the next password-reset screen with the same card number. A tap on
 * the confirm button runs isBackEnabled, then submitCardCheck fills the shared requestParams and
 * pageTag and calls startRequest with this activity's handler. processData parses the reply and
 * posts it to that handler as message 0. goToResetNext and handleResult each take a parsed map,
 * either moving on to resetConsumePwdNext or showing a dialog. The two help icons open a
 * ConfirmDialog whose body is built once and cached.
 */
package project.openCard.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import unnamed.ResetPwdFirstDismissListener;
import unnamed.ResetPwdFirstHandler;
import unnamed.ScreenConfig;
import unnamed.StringUtils;
import unnamed.OpenCardResponseParser;
import unnamed.AppLog;

public class resetConsumePwdFirst extends DkkjBaseActivity implements
		View.OnClickListener {

	LinearLayout container;
	/**
	 * Help dialog bodies, null until first needed; buildExpiryTip and buildCvvTip create each one
	 * on the first call and return the cached view on later calls.
	 */
	LinearLayout expiryTipView;
	LinearLayout cvvTipView;
	RelativeLayout expiryRow;
	RelativeLayout cvvRow;
	TextView expiryLabel;
	TextView cvvLabel;
	/**
	 * Both edit fields are built in code in initViews and added to expiryRow and cvvRow, not taken
	 * from the layout, so they exist only after initViews has run.
	 */
	EditTextField expiryEdit;
	EditTextField cvvEdit;
	DkkjFailTipLayout failTip;
	Button confirmButton;
	ImageView expiryHelpIcon;
	ImageView cvvHelpIcon;

	/**
	 * Each is set to 3% of screen width in initViews; on a 1080-pixel-wide screen (int)(1080*0.03)
	 * truncates 32.4 to 32.
	 */
	int containerPadding;
	int padding1;
	int padding2;
	int padding3;
	int padding4;

	/**
	 * Holds the most recent help dialog; each icon tap replaces it with a newly built
	 * ConfirmDialog.
	 */
	public ConfirmDialog dialog = null;

	/**
	 * Filled from the cardNum extra. When that extra is absent it stays empty, and the empty value
	 * is then both sent in the check request and passed on to the next screen.
	 */
	String cardNumber = "";

	/**
	 * Built with this activity when the activity is constructed; submitCardCheck hands it to
	 * startRequest and processData posts parsed replies to it.
	 */
	private Handler handler = new ResetPwdFirstHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        
		super.onCreate(savedInstanceState);
		isRefreshing = true;

		this.setContentView(R.layout.act_reset_consume_pwd_first);

		// Both must run after setContentView, because they look up views by id in that layout.
		initHeader();
		initViews();
		// 获取传递过来的信息
		Bundle bundle = this.getIntent().getExtras();
		// Extras may be missing, so the bundle and the key are both checked before reading.
		if (bundle != null) {
			if (bundle.containsKey("cardNum")) {
				cardNumber = bundle.getString("cardNum");
			}
		}
	}

	/**
	 * @Description:提交卡验证
	 */
	private void submitCardCheck() {
		// 隐藏键盘
		ActivityKeyboardHelper.getInstance().hideKeyboard(this);

		// 添加请求参数
		pageTag = "card_asy_checkCardInfo.action";
		// requestParams and pageTag are shared base-class fields. The map is created on first use
		// and cleared on every call, so entries from an earlier request are not sent again.
		if (requestParams == null) {
			requestParams = new HashMap<>();
		}
		requestParams.clear();
		// Values are sent as typed: the expiry as four digits, month then year (04/15 entered as
		// 0415, per the help text), and the CVV2 as entered.
		requestParams.put("date", expiryEdit.getText().toString());
		requestParams.put("cvv2", cvvEdit.getText().toString());
		requestParams.put("cardNum", cardNumber);
		startRequest(requestParams, pageTag, handler, "正在加载...", true, true, false);
	}

	/**
	 * @Description:处理网络数据
	 */
	@Override
	public void processData(String doc) {

		AppLog.logVerbose("dev" + this.getClass().getName(), doc);

		// The reply bytes are parsed into a map by parseFlagResponse and posted to the handler as
		// message 0, so the map is handled through the handler rather than inside this call.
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

		// A null map shows nothing. desc supplies the message, read through MapUtil with a generic
		// failure text as the fallback.
		if (map != null) {
			String sText = (String) MapUtil.getValueOrDefault(map, "desc",
					"获取数据失败");
			//如果返回的是false，则需要主动提示
			if(map.containsKey("result"))
			{
				// Only an explicit result of false uses showDialogByType with a single confirm
				// button; result true, or no result key at all, goes to showErrorDialog(1, text).
				// Example: {result=false, desc="x"} shows the confirm dialog with "x", while
				// {desc="x"} shows the error dialog.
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
		// Sizes the header to the screen, sets the title and routes its left button to onClick,
		// where R.id.btn_left closes the page.
		DkkjHeadLayout head = (DkkjHeadLayout) this
				.findViewById(R.id.dkkjHeadLayout);
		head.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		head.setTitle("重置交易密码");
		head.setLeftClickListener(this);
	}

	/**
	 * @Description:卡片信息验证成功
	 */
	public void goToResetNext(HashMap<String, Object> map) {
		// A null or empty map counts as no result and does nothing. Any non-empty map moves on to
		// resetConsumePwdNext, carrying only cardNumber.
		if (map == null || map.size() == 0) {
			return;
		}

		// 跳转到重置交易密码页面
		Bundle bundle = new Bundle();
		// 把卡的信息传递过去
		bundle.putString("cardNum", cardNumber);
		ActivityNavigator.startActivityWithBundle(this,
				resetConsumePwdNext.class, bundle);
	}

	/**
	 * @Description:初始化控件
	 */
	void initViews() {

		container = (LinearLayout) this.findViewById(R.id.container);
		// All sizes here are fractions of ScreenConfig.screenWidth, so they scale with the device.
		// At 1080 px the padding is 32, labels are 324 wide and help icons are 72.
		this.padding1 = this.padding2 = this.padding3 = this.padding4 = (int) (ScreenConfig.screenWidth * 0.03);
		this.containerPadding = (int) (ScreenConfig.screenWidth * 0.03);
		container.setPadding(containerPadding, containerPadding, containerPadding, containerPadding);

		expiryRow = (RelativeLayout) this.findViewById(R.id.expiryRow);
		cvvRow = (RelativeLayout) this.findViewById(R.id.cvvRow);
		// Both input rows take the same height from DimensionUtil.
		expiryRow.getLayoutParams().height = DimensionUtil
				.getFourteenPercentWidth();
		cvvRow.getLayoutParams().height = DimensionUtil
				.getFourteenPercentWidth();

		int labelWidth = (int) (ScreenConfig.screenWidth * 0.3);
		expiryLabel = (TextView) this.findViewById(R.id.expiryLabel);
		cvvLabel = (TextView) this.findViewById(R.id.cvvLabel);
		expiryLabel.getLayoutParams().width = labelWidth;
		cvvLabel.getLayoutParams().width = labelWidth;

		failTip = (DkkjFailTipLayout) this.findViewById(R.id.failTipLayout);

		confirmButton = (Button) this.findViewById(R.id.confirmButton);
		confirmButton.setTextColor(ColorStateListFactory
				.getNormalTextColors());
		confirmButton.getLayoutParams().height = DimensionUtil
				.getThirteenPercentWidth();
		confirmButton.setOnClickListener(this);
		// 帮助图标
		int iconSize = (int) (ScreenConfig.screenWidth * 0.067);
		expiryHelpIcon = (ImageView) this.findViewById(R.id.expiryHelpIcon);
		expiryHelpIcon.getLayoutParams().width = iconSize;
		// Copies the width just set, keeping the icon square.
		expiryHelpIcon.getLayoutParams().height = expiryHelpIcon
				.getLayoutParams().width;
		expiryHelpIcon.setOnClickListener(this);

		cvvHelpIcon = (ImageView) this.findViewById(R.id.cvvHelpIcon);
		cvvHelpIcon.getLayoutParams().width = iconSize;
		cvvHelpIcon.getLayoutParams().height = cvvHelpIcon.getLayoutParams().width;
		cvvHelpIcon.setOnClickListener(this);

		// Placed to the right of its label and left of its help icon, and centred vertically, so
		// it fills the width left over after the 30% label and the icon. The label and icon come
		// from the layout, so their ids can serve as anchors.
		expiryEdit = new EditTextField(this, 0);
		RelativeLayout.LayoutParams laParams1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		laParams1.addRule(RelativeLayout.RIGHT_OF, expiryLabel.getId());
		laParams1.addRule(RelativeLayout.LEFT_OF, expiryHelpIcon.getId());
		laParams1.addRule(RelativeLayout.CENTER_VERTICAL);
		expiryEdit.setLayoutParams(laParams1);

		// The hint asks for four digits, month then year.
		expiryEdit.setData(null, "", 16,
				"#333333", "fill,*", null, null,
				"4位有效期（月/年）", 4, "number");
		expiryEdit.setShowKeyboard(false);
		expiryEdit.setKeyboardFlag(false);
		expiryRow.addView(expiryEdit);

		cvvEdit = new EditTextField(this, 0);
		RelativeLayout.LayoutParams laParams2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		laParams2.addRule(RelativeLayout.RIGHT_OF, cvvLabel.getId());
		laParams2.addRule(RelativeLayout.LEFT_OF, cvvHelpIcon.getId());
		laParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		cvvEdit.setLayoutParams(laParams2);

		// The hint asks for the last three digits on the back signature strip.
		cvvEdit.setData(null, "", 16,
				"#333333", "*,*", null, null,
				"卡片背面签名栏末三位", 3, "number");
		cvvEdit.setShowKeyboard(false);
		cvvEdit.setKeyboardFlag(false);
		cvvRow.addView(cvvEdit);

	}

	@Override
	public void finish() {
		super.finish();
		handler = null;
		// overridePendingTransition has to come directly after finish to replace the default exit
		// animation with this slide pair.
		overridePendingTransition(R.anim.activity_hous_in_left,
				R.anim.activity_hous_out_right);
	}
	
	/**
	 * @Description:输入校验
	 */
	@Override
	public boolean isBackEnabled() {
		// Checks the expiry first, then the CVV2, and shows only the first failure in failTip.
		// Only empty text is rejected; length and format are not checked here. Returns true only
		// when both fields have text.
		boolean isEnabled = false;
		// 空值校验

		if (StringUtils.isEmpty(expiryEdit.getText().toString())) {
			failTip.showTip("有效期不能为空");
		} else if (StringUtils.isEmpty(cvvEdit.getText().toString())) {
			failTip.showTip("CVV2不能为空");
		} else {
			isEnabled = true;
		}
		return isEnabled;
	}

	/**
	 * @Description:CVV的帮助界面
	 */
	View buildCvvTip() {
		// Built only on the first call. A half-width column holds the card image (48.6% by 32% of
		// screen width, 524 by 345 at 1080 px) and its title, aligned right. The grey description
		// sits below that column, centred.
		if (cvvTipView == null) {
			cvvTipView = new LinearLayout(this);
			cvvTipView.setOrientation(LinearLayout.VERTICAL);
			cvvTipView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			cvvTipView.setPadding(0, 0, 0, 0);
			cvvTipView.setGravity(Gravity.CENTER_HORIZONTAL);

			LinearLayout helpPicContainer = new LinearLayout(this);
			helpPicContainer.setOrientation(LinearLayout.VERTICAL);
			helpPicContainer.setLayoutParams(new ViewGroup.LayoutParams(
					(int) (ScreenConfig.screenWidth * 0.5),
					ViewGroup.LayoutParams.WRAP_CONTENT));
			helpPicContainer.setPadding(0, 0, 0, 10);
			helpPicContainer.setGravity(Gravity.RIGHT);

			cvvTipView.addView(helpPicContainer);
			
			ImageView helpPic = new ImageView(this);
			helpPic.setLayoutParams(new ViewGroup.LayoutParams(
					(int) (ScreenConfig.screenWidth * 0.486),
					(int) (ScreenConfig.screenWidth * 0.320)));
			helpPic.setImageResource(R.drawable.card_cvv2);
			helpPicContainer.addView(helpPic);

			TextView helpLabel1 = new TextView(this);
			helpLabel1.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			helpLabel1.setText("CVV2码");
			helpLabel1.setTextColor(0xff333333);
			helpLabel1.setTextSize(16);
			helpPicContainer.addView(helpLabel1);

			TextView helpLabel2 = new TextView(this);
			helpLabel2.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			helpLabel2.setText("背面签名栏末三位数字");
			helpLabel2.setTextColor(0xff888888);
			helpLabel2.setTextSize(16);
			cvvTipView.addView(helpLabel2);
		}
		return cvvTipView;
	}
	
	/**
	 * @Description:有效期帮助界面
	 */
	View buildExpiryTip() {
		// Same structure as buildCvvTip, but the image column is centred rather than
		// right-aligned. It shows the expiry image and an example of entering 04/15 as 0415.
		if (expiryTipView == null) {
			expiryTipView = new LinearLayout(this);
			expiryTipView.setOrientation(LinearLayout.VERTICAL);
			expiryTipView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			expiryTipView.setPadding(0, 0, 0, 0);
			expiryTipView.setGravity(Gravity.CENTER_HORIZONTAL);

			LinearLayout helpPicContainer = new LinearLayout(this);
			helpPicContainer.setOrientation(LinearLayout.VERTICAL);
			helpPicContainer.setLayoutParams(new ViewGroup.LayoutParams(
					(int) (ScreenConfig.screenWidth * 0.5),
					ViewGroup.LayoutParams.WRAP_CONTENT));
			helpPicContainer.setPadding(0, 0, 0, 10);
			helpPicContainer.setGravity(Gravity.CENTER_HORIZONTAL);

			expiryTipView.addView(helpPicContainer);

			ImageView helpPic = new ImageView(this);
			helpPic.setLayoutParams(new ViewGroup.LayoutParams(
					(int) (ScreenConfig.screenWidth * 0.486),
					(int) (ScreenConfig.screenWidth * 0.320)));
			helpPic.setImageResource(R.drawable.card_effective_date);
			helpPicContainer.addView(helpPic);

			TextView helpLabel1 = new TextView(this);
			helpLabel1.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			helpLabel1.setText("卡片有效期位置");
			helpLabel1.setTextColor(0xff333333);
			helpLabel1.setTextSize(16);
			helpPicContainer.addView(helpLabel1);

			TextView helpLabel2 = new TextView(this);
			helpLabel2.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			helpLabel2.setText("如果您的卡是04/15,则输入0415");
			helpLabel2.setTextColor(0xff888888);
			helpLabel2.setTextSize(16);
			expiryTipView.addView(helpLabel2);
		}
		return expiryTipView;
	}
	
	/**
	 *@Description:点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// 关闭页面
			this.finish();
			break;
		case R.id.expiryHelpIcon:
			// Each tap builds a new dialog around the cached help view, with one button and
			// dialogListener attached.
			dialog = new ConfirmDialog(this, "提示", buildExpiryTip(),
					1, dialogListener, null,
					new String[] { "确定" });
			dialog.show();
			break;
		case R.id.cvvHelpIcon:
			dialog = new ConfirmDialog(this, "提示", buildCvvTip(),
					1, dialogListener, null,
					new String[] { "确定" });
			dialog.show();
			break;
		case R.id.confirmButton:// 下一步
			// submitCardCheck runs only after isBackEnabled passes; a failed check leaves its tip
			// showing and sends nothing.
			if (isBackEnabled()) { // 只有验证通过了，才能下一步操作
				submitCardCheck();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Created with this activity when the activity is constructed, and passed to every help
	 * dialog.
	 */
	View.OnClickListener dialogListener = new ResetPwdFirstDismissListener(this);
}
