/*
 * Runs the cloud card application screen. loadData requests the card list, and onDataLoaded then
 * shows either a notice view (for business users, or for personal users with no cards) or the card
 * form, each inflated from a ViewStub on first use. The submit click checks the agreement box, a
 * four-digit expiry and a three-digit CVV2. It then calls applyCard when the payment client is
 * ready and its registered user matches the stored ID, and starts client initialization when the
 * client is not ready. Results reach this activity through the CardCallback methods only after
 * onResume registers it on CpApplicationController, and CARD_ADDED opens CloudPaymentApplySms with
 * the new card ID.
 */
package com.pelrarel.modules.hce;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelix.creditspace.Client;
import com.lanvelix.creditspace.R;
import com.pelrarel.General.views.DkkjV4HeadLayout;
import com.pelrarel.modules.DkkjV4BaseActivity;
import com.gieseckedevrient.android.hceclient.CPSApplicationInterface;
import com.gieseckedevrient.android.hceclient.CPSError;
import com.gieseckedevrient.android.hceclient.CPSPaymentCard;
import com.gieseckedevrient.android.hceclient.CPSPaymentTransaction;
import com.gieseckedevrient.android.pushclient.HcePushService;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.ApplyOptionClickListener;
import unnamed.CardCallback;
import unnamed.CpApplicationController;
import unnamed.CloseClickListener;
import unnamed.LocalStorage;
import unnamed.DialogHelper;
import unnamed.ScreenConfig;
import unnamed.DismissFinishClickListener;
import unnamed.DismissOnlyClickListener;
import unnamed.EditTextField;
import unnamed.AppLog;
import unnamed.OptionDismissClickListener;
import unnamed.PaymentConstants;
import unnamed.ButtonDialog;
import unnamed.AppUtils;
import unnamed.ViewDialog;
import unnamed.ResponseParser;
import unnamed.DimensionUtil;
import unnamed.ShowAlertRunnable;
import unnamed.FileReadUtils;
import unnamed.StringPair;
import unnamed.StringUtils;
import unnamed.SubmitApplyRunnable;
import unnamed.ToastUtil;

/**
 * Card-application screen: loads the user's bindable cards, collects expiry and CVV2, and submits
 * them through the CpApplicationController singleton. When the add succeeds it moves on to the SMS activation
 * step.
 */
public class CloudPaymentApply extends DkkjV4BaseActivity implements CardCallback, View.OnClickListener {
	private static String logTag = CloudPaymentApply.class.getSimpleName();

	ViewStub noticeStub;
	ViewStub cardFormStub;

	Button submitButton = null;
	Button bindCardButton = null;
	RelativeLayout cardNumberContainer = null;
	RelativeLayout cvvContainer = null;

	ImageView expiryIcon = null;
	ImageView cardListIcon = null;
	ImageView cvvHelpIcon = null;
	ImageView noticeIcon = null;

	public TextView cardNameView = null;
	TextView protocolView = null;
	TextView makeCardLink = null;

	/**
	 * Each key is the label shown for a card and each value is stored as a view tag; the submit
	 * click reads the tag on cardNameView as the card code, not its displayed text.
	 */
	List<StringPair> cardList;
	/**
	 * It collects the expiry date, not a card number: initContentView gives it a month-year hint
	 * and 4, and the submit click reads it as the date.
	 */
	public EditTextField cardNumberInput;
	public EditTextField cvvInput;
	CheckBox agreeCheckBox = null;

	/**
	 * Filled by onDataLoaded for personal users only: cardLabel and cardCode describe the default
	 * card shown first, and phoneNumber is sent as phoneNo in applyCard; for business users they
	 * stay empty.
	 */
	String cardLabel = "";
	String cardCode = "";
	String phoneNumber = "";

	@Override
	protected int getLayoutId() {
		return R.layout.content_payment_cloud_apply;
	}

	@Override
	protected Message buildMessage(String data) {
		// Message.obtain reuses a pooled instance; what is always 0 here and obj carries the
		// parsed JSON.
		Message msg = Message.obtain();
		msg.what = 0;
		msg.obj = ResponseParser.getInstance().parseJson(data);
		return msg;
	}

	/**
	 * Sizes both dialog buttons with DimensionUtil's width helpers, wires the agree and reject
	 * listeners, and fills the protocol text from a bundled asset. If the asset cannot be read,
	 * content stays empty and the dialog shows no text; the finally block closes the stream
	 * whether or not the read succeeded.
	 */
	void setupProtocolDialog(ButtonDialog dialog) {
		Button btnLeft = (Button) dialog.getContainer().findViewById(R.id.btn_agree);
		btnLeft.getLayoutParams().width = DimensionUtil.getThirtyPercentWidth();
		btnLeft.getLayoutParams().height = DimensionUtil.getTenPercentWidth();
		btnLeft.setOnClickListener(new DismissFinishClickListener(this, dialog));
		Button btnRight = (Button) dialog.getContainer().findViewById(R.id.btn_reject);
		btnRight.getLayoutParams().width = DimensionUtil.getThirtyPercentWidth();
		btnRight.getLayoutParams().height = DimensionUtil.getTenPercentWidth();
		btnRight.setOnClickListener(new DismissOnlyClickListener(this, dialog));

		String content = "";
		InputStream in = null;
		try {
			in = getAssets().open("localxml/hceProtocal.txt");
			// new String(byte[]) decodes with the platform default charset, which is UTF-8 on
			// Android.
			content = new String(new FileReadUtils().readStream(in));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// This reassigns protocolView from the form's clickable protocol link to the dialog's text
		// view with the same id, found inside the dialog container.
		protocolView = (TextView) dialog.getContainer().findViewById(R.id.cloudcard_protocol);
		protocolView.setText(content);
	}

	@Override
	protected void initData(Bundle bundle) {
	}

	@Override
	protected void onMessage(Message msg) {
	}

	@Override
	public void onCardEvent(CPSApplicationInterface.PaymentCardEvent cardEvent, CPSPaymentCard paymentCard) {
		AppLog.logInfo(logTag, "申请成功" + paymentCard);
		// Loading is dismissed for every event before the switch, so events other than CARD_ADDED
		// also close the spinner but are otherwise ignored.
		dismissLoading(loadingDialog);
		switch (cardEvent) {
			case CARD_ADDED:
				Bundle bundle = new Bundle();
				// CloudPaymentApplySms reads this card ID in initData and passes it to its
				// activation calls.
				bundle.putString("cardId", paymentCard.getCardId());
				ActivityNavigator.startActivityWithBundle(CloudPaymentApply.this, CloudPaymentApplySms.class, bundle);
				break;
		}
	}

	@Override
	public void onCardError(CPSError error, CPSPaymentCard paymentCard, String message) {
		// runOnUiThread runs the alert at once when already on the UI thread and posts it
		// otherwise, so the dialog is built on the UI thread whichever thread delivers the error.
		runOnUiThread(new ShowAlertRunnable(CloudPaymentApply.this, message));
	}

	@Override
	public void onTransactionError(CPSError error, CPSPaymentTransaction paymentTransaction, String message) {

	}

	@Override
	public void onError(CPSError error, String message) {
		// Loading is dismissed in both branches. ERROR_NONE runs SubmitApplyRunnable on the UI
		// thread and starts HcePushService; any other error shows a toast only while the client is
		// still not ready, and is otherwise silent apart from closing the loading dialog.
		dismissLoading(loadingDialog);
		if (error == CPSError.ERROR_NONE) {
			runOnUiThread(new SubmitApplyRunnable(CloudPaymentApply.this));
			startService(new Intent(CloudPaymentApply.this, HcePushService.class));
		} else {
			if (!CpApplicationController.getInstance().isCpClientReady()) {
				ToastUtil.getInstance().showToast(CloudPaymentApply.this, "初始化失败," + message);
			}
		}
	}

	@Override
	public void onTransaction(CPSPaymentTransaction paymentTransaction) {
	}

	/**
	 * Writes into the shared applyCardInformation on the CpApplicationController singleton. Holder name and ID
	 * type are always sent empty. If the call throws, the loading dialog is dismissed here,
	 * because no callback will do it.
	 */
	public void applyCard(String cardCode, String expDate, String cvv) {
		// All eight fields are written on each call, so nothing from an earlier attempt survives
		// in the shared object. The expiry arrives as four digits such as 0816 and goes through
		// AppUtils.formatDate; the holder ID is the value stored under idenNum, upper-cased.
		CpApplicationController.getInstance().applyCardInformation.productCode = PaymentConstants.DEFAULT_CODE;
		CpApplicationController.getInstance().applyCardInformation.pan = cardCode;
		CpApplicationController.getInstance().applyCardInformation.cardHolderName = "";
		CpApplicationController.getInstance().applyCardInformation.expiryDate = AppUtils.formatDate(expDate);
		CpApplicationController.getInstance().applyCardInformation.verificationNumber = cvv;
		CpApplicationController.getInstance().applyCardInformation.cardHolderID = LocalStorage.readValue(CloudPaymentApply.this, "idenNum").toUpperCase();
		CpApplicationController.getInstance().applyCardInformation.cardHolderIDType = "";
		CpApplicationController.getInstance().applyCardInformation.phoneNo = phoneNumber;

		try {
			// The loading dialog opens before the call; onCardEvent and onError dismiss it, and
			// the catch below dismisses it if the call throws.
			showLoading(CloudPaymentApply.this, PaymentConstants.MSG_CARD_APPLYING, false);
			CpApplicationController.getInstance().applyForCloudCard(CpApplicationController.getInstance().applyCardInformation);
			// Reaching this log only means applyForCloudCard returned without throwing; the screen
			// moves on only when onCardEvent receives CARD_ADDED.
			AppLog.logError(logTag, "apply end");
		} catch (Exception e) {
			e.printStackTrace();
			dismissLoading(loadingDialog);
			AppLog.logError(logTag, e.getMessage());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onDataLoaded(HashMap<String, Object> data) {
		// A null result leaves the screen without either view. Business users get the OP_REVOKE
		// notice; personal users get the card form when at least one card came back, and the
		// no-card notice otherwise. A user who matches neither check sees nothing.
		if (data != null) {
			if (AppUtils.isBusinessUser()) {
				showStatusView(PaymentConstants.OP_REVOKE);
			} else if (AppUtils.isPersonalUser()) {
				phoneNumber = (String) data.get(PaymentConstants.KEY_ENCODE_MOBILE);
				cardLabel = (String) data.get(PaymentConstants.KEY_SHIELD_DEFAULT_CARD_NUM);
				cardCode = (String) data.get(PaymentConstants.KEY_ENCODE_DEFAULT_CARD_NUM);
				cardList = (List<StringPair>) data.get(PaymentConstants.KEY_RET_CARD_LIST);
				if (cardList != null && cardList.size() > 0) {
					initContentView();
				} else {
					showStatusView(PaymentConstants.OP_CARD_LIST_UPDATE);
				}
			}
		}
	}

	void showCardList(List<StringPair> cardList) {
		// A null or empty list opens no dialog.
		if (cardList == null || cardList.size() == 0)
			return;
		ViewDialog dialog = new ViewDialog(CloudPaymentApply.this, R.layout.dialog_carditem_select);
		int len = cardList.size();
		// Each pair becomes a full-width button labelled with the key and tagged with the value,
		// and ApplyOptionClickListener gets the dialog and that button. Only the last button gets
		// the all-corners background: with three cards, indices 0 and 1 get
		// payment_bottom_left_corner and index 2 gets payment_all_corners.
		for (int i = 0; i < len; i++) {
			StringPair pair = cardList.get(i);
			Button button = new Button(CloudPaymentApply.this);
			button.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, DimensionUtil.getTenPercentWidth()));
			button.setText(pair.getKey());
			button.setTag(pair.getValue());
			button.setTextColor(getResources().getColor(R.color.chart_tile_fill_color_red));
			button.setTextSize(16.0f);
			button.setPadding(0, 0, 0, 0);
			button.setOnClickListener(new ApplyOptionClickListener(CloudPaymentApply.this, dialog, button));
			if (i < len - 1)
				button.setBackgroundResource(R.drawable.payment_bottom_left_corner);
			else
				button.setBackgroundResource(R.drawable.payment_all_corners);
			((LinearLayout) dialog.getView().findViewById(R.id.dialog_container))
					.addView(button);
		}
		TextView title = (TextView) dialog.getView().findViewById(R.id.tvTitle);
		title.getLayoutParams().height = DimensionUtil.getTenPercentWidth();
		Button btnCancel = (Button) dialog.getView().findViewById(R.id.btnCantel);
		btnCancel.getLayoutParams().height = DimensionUtil.getTenPercentWidth();
		btnCancel.setOnClickListener(new OptionDismissClickListener(CloudPaymentApply.this, dialog));
		// The dialog is 92% of the screen width, truncated to int: on a 1080-pixel-wide screen,
		// 0.92 * 1080 = 993.6 becomes 993.
		double width = 0.92 * ScreenConfig.screenWidth;
		dialog.show((int) width, false);
	}

	@Override
	protected void initView() {
		// Header clicks go to onClick, where the head_content case finishes the activity.
		DkkjV4HeadLayout topTable = (DkkjV4HeadLayout) findViewById(R.id.menu_bar);
		topTable.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		topTable.setTitle("云闪付卡申请");
		topTable.setContainerClickListener(this);
	}

	void showStatusView(int type) {
		// A ViewStub can be inflated only once and then leaves the hierarchy, so later calls skip
		// inflation and go straight to looking up the inflated views.
		if (noticeStub == null) {
			noticeStub = (ViewStub) findViewById(R.id.stub_notice);
			noticeStub.inflate();
		}
		noticeIcon = (ImageView) findViewById(R.id.iv_notice);
		// The notice icon is square, 20% of screen width per side, for example 216 pixels on a
		// 1080-pixel screen.
		noticeIcon.getLayoutParams().width = (int) (0.20 * ScreenConfig.screenWidth);
		noticeIcon.getLayoutParams().height = (int) (0.20 * ScreenConfig.screenWidth);
		bindCardButton = (Button) findViewById(R.id.btn_bindcard);
		bindCardButton.getLayoutParams().width = DimensionUtil.getSixtyPercentWidth();
		bindCardButton.getLayoutParams().height = DimensionUtil.getTenPercentWidth();
		bindCardButton.setOnClickListener(this);
		// Both options are made visible on every call, so a later non-revoke call restores them
		// after OP_REVOKE has hidden them.
		bindCardButton.setVisibility(View.VISIBLE);
		makeCardLink = (TextView) findViewById(R.id.tv_makecard);
		makeCardLink.setOnClickListener(this);
		makeCardLink.setVisibility(View.VISIBLE);
		TextView title = (TextView) findViewById(R.id.notice_title);
		title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		title.getPaint().setFakeBoldText(true);
		TextView message = (TextView) findViewById(R.id.notice_message);
		message.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		message.getPaint().setFakeBoldText(true);
		// For OP_REVOKE, both the bind-card and make-card options are hidden; every other type
		// keeps them visible.
		if (type == PaymentConstants.OP_REVOKE) {
			message.setText(PaymentConstants.MSG_MEMBER_LOGIN_UNSUPPORTED);
			bindCardButton.setVisibility(View.GONE);
			makeCardLink.setVisibility(View.GONE);
		} else {
			message.setText(PaymentConstants.MSG_NO_BINDABLE_CREDIT_CARD);
		}
	}

	@Override
	public void processData(String transferMsg) {
		// An empty transfer message is replaced with the network-unavailable text.
		AppUtils.showTransactionState(CloudPaymentApply.this, StringUtils.isEmpty(transferMsg) ? PaymentConstants.MSG_NETWORK_UNAVAILABLE : transferMsg);
	}

	@Override
	protected void onResult(HashMap<String, Object> data) {
		String result = (String) data.get(PaymentConstants.KEY_RESULT_MSG);
		DialogHelper.getInstance().showAlert(this, "提示", result, null,
				new CloseClickListener(this));
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void afterInit() {
	}

	@Override
	protected void loadData() {
		startRequest(requestParams, "repayment_asy_getCloudPaymentCardList.action", uiHandler,
				"正在加载...", true, false, false);
	}

	@Override
	protected boolean checkState() {
		return false;
	}

	@Override
	protected void release() {
	}

	void initContentView() {
		// Inflated only on the first call, for the same one-shot ViewStub reason as the notice
		// view.
		if (cardFormStub == null) {
			cardFormStub = (ViewStub) findViewById(R.id.stub_card_form);
			cardFormStub.inflate();
		}
		cardNameView = (TextView) findViewById(R.id.tv_cardindex);
		cardNumberContainer = (RelativeLayout) findViewById(R.id.container_cardnumber);
		cvvContainer = (RelativeLayout) findViewById(R.id.container_cvv);
		agreeCheckBox = (CheckBox) findViewById(R.id.cb_bindcard_agree_protocol);
		expiryIcon = (ImageView) findViewById(R.id.flag_left);
		cardListIcon = (ImageView) findViewById(R.id.flag_right);
		cvvHelpIcon = (ImageView) findViewById(R.id.cvv_helper_icon);
		// Icon sizes are fractions of screen width; on a 1080-pixel screen the left flag is 57 by
		// 54 pixels, and the right flag and the CVV helper are 62 pixels square after truncation.
		expiryIcon.getLayoutParams().width = (int) (0.053 * ScreenConfig.screenWidth);
		expiryIcon.getLayoutParams().height = (int) (0.050 * ScreenConfig.screenWidth);
		cardListIcon.getLayoutParams().width = (int) (0.058 * ScreenConfig.screenWidth);
		cardListIcon.getLayoutParams().height = (int) (0.058 * ScreenConfig.screenWidth);
		cvvHelpIcon.getLayoutParams().width = (int) (0.058 * ScreenConfig.screenWidth);
		cvvHelpIcon.getLayoutParams().height = (int) (0.058 * ScreenConfig.screenWidth);
		cardNameView.setOnClickListener(this);
		expiryIcon.setOnClickListener(this);
		cardListIcon.setOnClickListener(this);
		cvvHelpIcon.setOnClickListener(this);
		// The default card from onDataLoaded comes first and the first list entry is the fallback.
		// onDataLoaded only calls this with a non-empty list, so the fallback always has an entry.
		if (!StringUtils.isEmpty(cardLabel)) {
			cardNameView.setText(cardLabel);
			cardNameView.setTag(cardCode);
		} else if (cardList != null && cardList.size() > 0) {
			cardNameView.setText(cardList.get(0).getKey());
			cardNameView.setTag(cardList.get(0).getValue());
		}
		// The form's protocol text opens the agreement dialog through onClick.
		protocolView = (TextView) findViewById(R.id.cloudcard_protocol);
		protocolView.setOnClickListener(this);

		cardNumberInput = new EditTextField(this, 0);
		// The 4 and the month-year hint match the four-character expiry check on submit.
		cardNumberInput.setData("", "", 14, "#888888", "*,*", null, null, "月月年年(如08/16输入0816)", 4, "number");
		cardNumberInput.setShowKeyboard(false);
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		param1.addRule(RelativeLayout.CENTER_VERTICAL);
		param1.addRule(RelativeLayout.RIGHT_OF, R.id.tv_expiry);
		param1.addRule(RelativeLayout.LEFT_OF, R.id.flag_right);
		cardNumberInput.setLayoutParams(param1);
		// Index 1 places the field after the container's first child, and the RIGHT_OF and LEFT_OF
		// rules put it between the expiry label and the right flag icon.
		cardNumberContainer.addView(cardNumberInput, 1);

		cvvInput = new EditTextField(this, 0);
		// Same pattern for CVV2, with 3 matching the three-character check on submit, placed
		// between the CVV label and the helper icon.
		cvvInput.setData("", "", 14, "#888888", "*,*", null, null, "卡背面末三位数字", 3, "number");
		cvvInput.setShowKeyboard(false);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		param2.addRule(RelativeLayout.CENTER_VERTICAL);
		param2.addRule(RelativeLayout.RIGHT_OF, R.id.tv_cvv);
		param2.addRule(RelativeLayout.LEFT_OF, R.id.cvv_helper_icon);
		cvvInput.setLayoutParams(param2);
		cvvContainer.addView(cvvInput, 1);

		submitButton = (Button) findViewById(R.id.submit_btn);
		submitButton.getLayoutParams().width = DimensionUtil.getSixtyPercentWidth();
		submitButton.getLayoutParams().height = DimensionUtil.getTenPercentWidth();
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onFinished() {
		try {
			AppLog.logError(logTag, "pushNotificationIdArrived");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.head_content:
				finish();
				break;
			case R.id.cloudcard_protocol:
				ButtonDialog dialog = new ButtonDialog(this);
				dialog.inflateContent(R.layout.dialog_card_protocol);
				setupProtocolDialog(dialog);
				dialog.show();
				break;
			case R.id.btn_bindcard:
				Intent intent = new Intent(CloudPaymentApply.this, Client.class);
				intent.putExtra("url", "setting_jsp_bindCardMember.action");
				startActivity(intent);
				break;
			case R.id.tv_makecard:
				Intent makeCardIntent = new Intent(CloudPaymentApply.this, Client.class);
				makeCardIntent.putExtra("url", "card_jsp_makeCard.action");
				startActivity(makeCardIntent);
				break;
			case R.id.submit_btn:
				// Checks run in order and stop at the first failure with a toast: agreement box,
				// then expiry, then CVV2.
				if (!agreeCheckBox.isChecked()) {
					Toast.makeText(this, "请先阅读并接受《云闪付卡协议》", Toast.LENGTH_SHORT).show();
					return;
				}
				String cardCode = (String) cardNameView.getTag();
				// The expiry must be exactly four characters, month then year: 0816 passes, while
				// 816 or 08162 fail.
				String date = cardNumberInput.getNormolText().toString();
				// Exactly four digits are required, month then year, as in the hint "0816".
				// AppUtils.formatDate turns this into the expiry date sent with the
				// application.
				if (StringUtils.isEmpty(date) || date.length() != 4) {
					Toast.makeText(this, "请输入4位数有效期", Toast.LENGTH_SHORT).show();
					return;
				}
				String cvv = cvvInput.getNormolText().toString();
				// CVV2 must be exactly three characters: 123 passes, while 12 or 1234 fail.
				if (StringUtils.isEmpty(cvv) || cvv.length() != 3) {
					Toast.makeText(this, "请输入3位数CVV2", Toast.LENGTH_SHORT).show();
					return;
				}
				// With a ready client, the card is applied for only when the stored ID,
				// upper-cased, equals the client's registered user ID. A non-empty mismatch shows
				// the already-bound alert and an empty registered ID shows the cannot-start alert.
				// If getRegisterUserId throws, registerId stays empty.
				if (CpApplicationController.getInstance().isCpClientReady()) {
					String registerId = "";
					try {
						registerId = CpApplicationController.getInstance().getRunningCpClient().getRegisterUserId();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					if (LocalStorage.getValue("idenNum").toString()
							.toUpperCase().equals(registerId)) {
						applyCard(cardCode, date, cvv);
					} else {
						if (!StringUtils.isEmpty(registerId)) {
							DialogHelper.getInstance().showAlert(this, "提示",
									PaymentConstants.MSG_DEVICE_ALREADY_BOUND,
									new String[]{"知道了"}, null);
						} else {
							DialogHelper.getInstance().showAlert(this, "提示",
									PaymentConstants.MSG_CANNOT_START,
									new String[]{"知道了"}, null);
						}
					}
					return;
				} else {
					// the payment client is not ready yet, so it is initialized first
					showLoading(this, PaymentConstants.MSG_CARD_INITIALIZING, false);
					try {
						// If initialization throws, the loading dialog is closed and a toast
						// carries the exception message.
						CpApplicationController.getInstance().initializeCpClient();
					} catch (Exception e) {
						e.printStackTrace();
						dismissLoading(loadingDialog);
						ToastUtil.getInstance().showToast(CloudPaymentApply.this, "初始化失败," + e.getMessage());
					}
				}
				break;
			case R.id.flag_left:
			// Both the left flag icon and the card name open the card picker.
			case R.id.tv_cardindex:
				showCardList(cardList);
				break;
			case R.id.flag_right:
				// The right flag and CVV helper icons open explanation layouts through
				// DialogHelper.showList.
				DialogHelper.getInstance().showList(this, null, null,
						R.layout.dialog_card_explain);
				break;
			case R.id.cvv_helper_icon:
				DialogHelper.getInstance().showList(this, null, null,
						R.layout.dialog_cvv_explain);
				break;
		}
	}

	/**
	 * The listener is re-registered on every resume because CpApplicationController holds a single listener.
	 * The SMS screen sets itself while it is in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		CpApplicationController.getInstance().setResultListener(this);
	}
}
