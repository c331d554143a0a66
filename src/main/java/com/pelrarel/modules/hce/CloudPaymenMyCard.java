/*
 * Shows the user's HCE payment cards and sends taps on them to the detail, SMS activation or apply
 * screens. loadData sends a login check request, and onDataLoaded then does one of two things: it
 * shows a status message in the header stub (business user, device bound to another user, or no
 * card), or it calls postResult. postResult inflates the list stub, builds one row per card
 * through initContentView and bindCardView, and registers cardStateReceiver for card removal and
 * default-card changes. Rows are linked by ids: a row's id is its position, its tag is the card
 * id, and its state button's id is the card's PAN parsed as an int. removeCardView and
 * refreshCardStates rely on these ids, release unregisters the receiver, and onNewIntent rebuilds
 * the list when asked to.
 */
package com.pelrarel.modules.hce;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.CardEmulation;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrarel.General.views.DkkjV4HeadLayout;
import com.pelrarel.modules.DkkjV4BaseActivity;
import com.pelrarel.modules.hce.sdk.ApduService;
import com.gieseckedevrient.android.hceclient.CPSApplicationInterface;
import com.gieseckedevrient.android.hceclient.CPSClient;
import com.gieseckedevrient.android.hceclient.CPSError;
import com.gieseckedevrient.android.hceclient.CPSPaymentCard;
import com.gieseckedevrient.android.hceclient.CPSPaymentTransaction;

import java.util.HashMap;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.CardCallback;
import unnamed.CardEventReceiver;
import unnamed.CardSelectClickListener;
import unnamed.CpApplicationController;
import unnamed.DimensionUtil;
import unnamed.LocalStorage;
import unnamed.AppLog;
import unnamed.PaymentConstants;
import unnamed.ResponseParser;
import unnamed.ScreenConfig;
import unnamed.StringUtils;

/**
 * Serves as the card callback that onResume hands to the controller, and as the click listener for
 * the header and the apply button.
 */
public class CloudPaymenMyCard extends DkkjV4BaseActivity implements
		CardCallback, View.OnClickListener {

	private static final String TAG = CloudPaymenMyCard.class.getSimpleName();

	/**
	 * Both stubs stay null until first inflated, and the null checks before inflate keep each one
	 * from being inflated twice, since a ViewStub can be inflated only once.
	 */
	ViewStub headerStub;
	ViewStub listStub;
	/**
	 * applyButton and retryButton are both looked up by R.id.applyButton, so onClick handles them
	 * in the same case.
	 */
	Button applyButton = null;
	Button retryButton = null;
	ImageView cardIconView = null;

	LinearLayout cardRootLayout = null;
	ScrollView cardScrollView = null;
	LinearLayout cardListLayout = null;
	LinearLayout emptyStateLayout = null;
	LinearLayout newCardLayout = null;

	boolean loaded = false;

	/**
	 * Filled by initContentView from the controller; row i shows paymentCards.get(i), and
	 * removeCardView removes from both together to keep them aligned.
	 */
	List<? extends CPSPaymentCard> paymentCards = null;
	List<CPSPaymentTransaction> cardTransactions = null;
	CPSPaymentTransaction[] transactionArray = null;
	int pageOffset = 0;
	int pageSize = 10;

	/**
	 * Read only by openCardDetail, which sends it as the "index" extra; it is -1 unless something
	 * outside this class sets it.
	 */
	public int selectedIndex = -1;

	/**
	 * Registered only in postResult, which is why release catches the failure to unregister it
	 * when no list was ever shown.
	 */
	BroadcastReceiver cardStateReceiver = new CardEventReceiver(this);

	/**
	 * Called by initContentView only when at least one card exists; if ApduService is not the
	 * default payment service, it opens the system screen that asks the user to make it the
	 * default.
	 */
	private void promptDefaultPaymentApp() {
		NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);

		CardEmulation cardEmulation = CardEmulation.getInstance(nfcAdapter);
		ComponentName paymentApp = new ComponentName(getApplicationContext(),
				ApduService.class.getCanonicalName());
		if (!cardEmulation.isDefaultServiceForCategory(paymentApp,
				CardEmulation.CATEGORY_PAYMENT)) {
			Intent intent = new Intent(
					CardEmulation.ACTION_CHANGE_DEFAULT);
			intent.putExtra(CardEmulation.EXTRA_CATEGORY,
					CardEmulation.CATEGORY_PAYMENT);
			intent.putExtra(CardEmulation.EXTRA_SERVICE_COMPONENT,
					paymentApp);
			startActivityForResult(intent, 0);

			Log.d("TAG", "当前应用不是默认支付，需手动设置");
		} else {
			Log.d("TAG", "当前应用是系统默认支付程序");
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.cloud_payment_sim_card_list;
	}

	@Override
	protected Message buildMessage(String strXml) {
		// The parsed XML result is carried in obj with what fixed at 0; getBytes uses the platform
		// default charset.
		Message m = Message.obtain();
		m.what = 0;
		m.obj = ResponseParser.getInstance().parseXml(strXml.getBytes());
		return m;
	}

	/**
	 * Maps the card state to its label; READY has two labels, chosen by isDefaultCard. A null
	 * card, or a state other than the four checked, gives the empty string.
	 */
	String getCardStateText(final CPSPaymentCard card) {
		String text = "";
		if (card != null) {
			if (card.getState() == CPSPaymentCard.CardState.READY) {
				if (card.isDefaultCard())
					text = "默认卡";
				else
					text = "可用";
			}
			if (card.getState() == CPSPaymentCard.CardState.LOCKED) {
				text = "不可用";
			}
			if (card.getState() == CPSPaymentCard.CardState.ACTIVATED) {
				text = "已激活";
			}
			if (card.getState() == CPSPaymentCard.CardState.INACTIVATED) {
				text = "未激活";
			}
		}

		return text;
	}

	/**
	 * Opens the detail screen of the given card.
	 */
	public void openCardDetail(int background, String cardId, boolean showPin) {

		AppLog.logVerbose(TAG, "startPaymentCardActivity() begin. cardId: "
				+ cardId);

        Intent i = new Intent(Intent.ACTION_VIEW, null, this, CloudPaymentMyCardDetail.class);
		// showPinDialog is added only when showPin is true, so otherwise the key is absent rather
		// than false; onCardClicked always passes false.
		Bundle bundle = new Bundle();
		bundle.putInt("cardBg", background);
		bundle.putInt("index", selectedIndex);
		bundle.putString("cardId", cardId);
		if (showPin) {
			bundle.putBoolean("showPinDialog", true);
		}
		i.putExtras(bundle);

		startActivity(i, bundle);

		AppLog.logVerbose(TAG, "startPaymentCardActivity() end.");
	}

	@Override
	protected void initData(Bundle extras) {

	}

	@Override
	protected void onMessage(Message msg) {

	}

	/**
	 * Fills one row: card id as name, trimmed expiry, masked PAN, and a right-aligned state
	 * button. It does nothing while paymentCards is null, and index must be in range of it.
	 */
	void bindCardView(RelativeLayout cardLayout, int index) {

		if (paymentCards != null) {
			CPSPaymentCard card = paymentCards.get(index);
			TextView cardNameText = (TextView) cardLayout
					.findViewById(R.id.cardNameText);
			TextView cardExpiryText = (TextView) cardLayout
					.findViewById(R.id.expireInfoView);

			cardNameText.setText(card.getCardId());
			String date = card.getExpiryDate();
			// Drops the last hyphen and everything after it, so "AAAA-BB-CC" shows as "AAAA-BB";
			// the expiry must contain a hyphen, or substring(0, -1) throws.
			cardExpiryText.setText(date.substring(0, date.lastIndexOf("-")));

			TextView cardRefText = (TextView) cardLayout
					.findViewById(R.id.cardRefTextView);
			cardRefText.setText("关联卡号：********" + card.getPan());

			String cardStateText = "";
			if (card.getState() == CPSPaymentCard.CardState.READY) {
				if (card.isDefaultCard())
					cardStateText = "默认卡";
				else
					cardStateText = "可用";
			}
			if (card.getState() == CPSPaymentCard.CardState.LOCKED) {
				cardStateText = "不可用";
			}
			if (card.getState() == CPSPaymentCard.CardState.ACTIVATED) {
				cardStateText = "已激活";
			}
			if (card.getState() == CPSPaymentCard.CardState.INACTIVATED) {
				cardStateText = "未激活";
			}

			// getPan must be a decimal string that fits in an int, or parseInt throws
			// NumberFormatException; the result becomes the button id that findStateButton and
			// refreshCardStates search for.
			int cardId = Integer.parseInt(card.getPan());
			// Adds the button only if the row has no child with that id yet, so binding the same
			// row twice gives one button.
			if (findStateButton(cardLayout, cardId) == null) {

				Button btn = new Button(this);
				btn.setId(cardId);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// Margin and width scale with screen width: at 1080 px the right margin is (int)
				// 32.4 = 32 and the width is 216.
				int marginRight = (int) (ScreenConfig.screenWidth * 0.03);
				params.setMargins(0, 0, marginRight, 0);
				params.width = (int) (ScreenConfig.screenWidth * 0.2);
				btn.setLayoutParams(params);
				btn.setPadding(5, 5, 5, 5);
				btn.setText(cardStateText);
				btn.setBackgroundResource(R.drawable.btn_avaliable_bg);
				// Text colour follows the same index % 3 cycle as the row background, so each
				// button matches its row.
				btn.setTextColor(getCardTextColor(index));

				cardLayout.addView(btn);
			}
		}
	}

	/**
	 * The state button among the card layout's children. The layout itself is not searched: its id
	 * is the card's position, which may equal a parsed PAN.
	 */
	Button findStateButton(RelativeLayout cardLayout, int cardId) {
		// Scans only direct children and returns the first match, cast to Button, so a non-button
		// child with that id would cause a ClassCastException.
		for (int i = 0; i < cardLayout.getChildCount(); i++) {
			if (cardLayout.getChildAt(i).getId() == cardId)
				return (Button) cardLayout.getChildAt(i);
		}
		return null;
	}

	@Override
	public void onCardEvent(CPSApplicationInterface.PaymentCardEvent event,
			CPSPaymentCard paymentCard) {

	}

	@Override
	public void onCardError(final CPSError error,
			final CPSPaymentCard paymentCard, final String message) {

		// Card errors show the SDK's message as a transaction state; the other error callbacks do
		// nothing.
		AppUtils.showTransactionState(CloudPaymenMyCard.this, message);

	}

	@Override
	public void onTransactionError(final CPSError error,
			final CPSPaymentTransaction paymentTransaction, final String message) {

	}

	@Override
	public void onError(final CPSError error, final String message) {

	}

	/***
	 * card listener, start card activity to manage cards
	 */
	public void onCardClicked(CPSPaymentCard clickedCard, int background) {
		// READY and ACTIVATED cards open the detail screen; INACTIVATED cards go to the SMS apply
		// screen with their card id; LOCKED cards, other states and null do nothing.
		if (clickedCard != null) {
			if (clickedCard.getState() == CPSPaymentCard.CardState.READY) {
				openCardDetail(background, clickedCard.getCardId(), false);
			} else if (clickedCard.getState() != CPSPaymentCard.CardState.LOCKED) {
				if (clickedCard.getState() == CPSPaymentCard.CardState.ACTIVATED) {
					openCardDetail(background, clickedCard.getCardId(), false);
				}
				else if (clickedCard.getState() == CPSPaymentCard.CardState.INACTIVATED) {
				    String cardId =	clickedCard.getCardId();
					Bundle bund=new Bundle(); 
					bund.putString("cardId", cardId);
					ActivityNavigator.startActivityWithBundle(this,
							CloudPaymentApplySms.class, bund);
				}
			}
		}
	}

	@Override
	public void onTransaction(CPSPaymentTransaction transaction) {

	}

	@Override
	protected void onDataLoaded(HashMap<String, Object> resultMap) {
		// "result" must be present as a Boolean, since unboxing a missing value throws; a false
		// result or an empty map leaves the screen unchanged.
		if (resultMap == null || resultMap.size() == 0)
			return;
		if (!(Boolean) resultMap.get("result")) {
			return;
		}

		// The business-user check comes first, so such users never reach the client lookup.
		if (AppUtils.isBusinessUser()) {
			// 企业用户登陆(不支持)
			showStatusMessage(PaymentConstants.OP_REVOKE);

		} else if (AppUtils.isPersonalUser()) {
			CPSClient myClient = null;
			try {
				myClient = CpApplicationController.getInstance()
						.getRunningCpClient();
			} catch (Exception e) {
				// Only an exception whose text contains "OTHER_USER" shows the "device already
				// bound" message. Any other failure is treated as having no client and falls
				// through to OP_CHANGE_DEFAULT.
				if (e != null && e.toString().contains("OTHER_USER")) {
					showStatusMessage(PaymentConstants.OP_CARD_LIST_REFRESH);
					return;
				} else {
					myClient = null;
				}
			}
			// The list is shown only for an initialized client with at least one card whose
			// registered user id matches the stored one; a null client or zero cards gives the "no
			// cloud card" message with the apply button.
			if (myClient != null && myClient.isInitialized()
					&& myClient.getPaymentCards().size() != 0) {

				String id = myClient.getRegisterUserId();

				// The stored id is upper-cased before equals, so it must match getRegisterUserId
				// in upper case; the "idenNum" value must be non-null.
				String LocalId = LocalStorage.getValue("idenNum").toString();
				LocalId = LocalId.toUpperCase();
				if (LocalId.equals(id)) {

					postResult();
				} else {
					showStatusMessage(PaymentConstants.OP_CARD_LIST_REFRESH);
				}
			} else {
				showStatusMessage(PaymentConstants.OP_CHANGE_DEFAULT);

			}
		}
	}

	@Override
	protected void onResult(HashMap<String, Object> resultMap) {

	}

	@Override
	public void processData(String message) {
		// An empty message falls back to the network-unavailable text.
		AppUtils.showTransactionState(this,
				StringUtils.isEmpty(message) ? PaymentConstants.MSG_NETWORK_UNAVAILABLE : message);
	}

	/**
	 * Removes the card view and its card at the given position and hides the list once it is empty.
	 */
	public void removeCardView(int index) {
		// Example: removing index 1 of four rows renumbers the former rows 2 and 3 to ids 1 and 2.
		// Requires paymentCards to be set and index in range.
		if (cardListLayout != null) {
			cardListLayout.removeViewAt(index);
			paymentCards.remove(index);
			// The later cards move up: their layout ids stay their positions.
			for (int i = index; i < cardListLayout.getChildCount(); i++)
				cardListLayout.getChildAt(i).setId(i);
			if (cardListLayout.getChildCount() == 0) {
				cardListLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Cycles three backgrounds by position: 0→bg_bank_1, 1→bg_bank_2, 2→bg_bank_3, 3→bg_bank_1. A
	 * negative index matches no branch and keeps bg_bank_3.
	 */
	int getCardBackground(int index) {
		int background = R.drawable.bg_bank_3;
		if (index % 3 == 0) {
			background = R.drawable.bg_bank_1;
		} else if (index % 3 == 1) {
			background = R.drawable.bg_bank_2;
		} else if (index % 3 == 2) {
			background = R.drawable.bg_bank_3;
		}
		return background;
	}

	@Override
	protected void initView() {
		DkkjV4HeadLayout headLayout = (DkkjV4HeadLayout) findViewById(R.id.head_layout);
		headLayout.adjustLayout(ScreenConfig.screenWidth,
				ScreenConfig.screenHeight);
		headLayout.setTitle("我的云闪付卡");
		headLayout.setContainerClickListener(this);
	}

	@Override
	protected void initListeners() {

	}

	/**
	 * The initial value is a resource id, but every branch replaces it with a resolved colour; a
	 * negative index takes the else branch, colour 1.
	 */
	int getCardTextColor(int index) {
		int textColor = R.color.bank_text_color_1;
		if (index % 3 == 0) {
			textColor = getResources().getColor(R.color.bank_text_color_1);
		} else if (index % 3 == 1) {
			textColor = getResources().getColor(R.color.bank_text_color_2);
		} else if (index % 3 == 2) {
			textColor = getResources().getColor(R.color.bank_text_color_3);
		} else {
			textColor = getResources().getColor(R.color.bank_text_color_1);
		}

		return textColor;
	}

	@Override
	protected void afterInit() {
		cardRootLayout = (LinearLayout) findViewById(R.id.cardRootLayout);
	}

	@Override
	protected void loadData() {
		// Registers this activity with the controller before the request; the response is handled
		// in onDataLoaded.
		CpApplicationController.getInstance().registerHomeScreenActivity(
				this);
		startRequest(
				requestParams,
				"user_asy_loginCheck.action",
				uiHandler,
				"正在加载...",
				true,
				false,
				false);
	}

	/**
	 * Reuses the header stub for every status; the icon is a square one fifth of the screen width.
	 */
	void showStatusMessage(int statusType) {
		if (headerStub == null) {
			headerStub = (ViewStub) findViewById(R.id.card_list_header_layout_stub);
			headerStub.inflate();
		}

		cardIconView = (ImageView) findViewById(R.id.cardIconView);
		cardIconView.getLayoutParams().width = (int) (ScreenConfig.screenWidth * 0.2);
		cardIconView.getLayoutParams().height = (int) (ScreenConfig.screenWidth * 0.2);

		retryButton = (Button) findViewById(R.id.applyButton);
		retryButton.getLayoutParams().width = DimensionUtil
				.getSixtyPercentWidth();
		retryButton.getLayoutParams().height = DimensionUtil
				.getTenPercentWidth();
		retryButton.setOnClickListener(this);
		// The retry button stays hidden except for OP_CHANGE_DEFAULT, which is the "no card" case.
		retryButton.setVisibility(View.GONE);

		TextView messageText = (TextView) findViewById(R.id.messageText);
		messageText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		messageText.getPaint().setFakeBoldText(true);
		// An unknown statusType leaves the message text unchanged.
		if (statusType == PaymentConstants.OP_CARD_LIST_REFRESH) {
			messageText.setText(PaymentConstants.MSG_DEVICE_ALREADY_BOUND);
		} else if (statusType == PaymentConstants.OP_REVOKE) {
			messageText.setText(PaymentConstants.MSG_MEMBER_LOGIN_UNSUPPORTED);
		} else if (statusType == PaymentConstants.OP_CHANGE_DEFAULT) {
			messageText.setText(PaymentConstants.MSG_NO_CLOUD_CARD);
			retryButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected boolean checkState() {
		return false;
	}

	@Override
	protected void release() {
		// The catch covers calls made before postResult registered the receiver, where
		// unregisterReceiver throws.
		try {
			unregisterReceiver(cardStateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void initContentView() {
		// Does nothing until postResult has found cardListLayout; otherwise it clears the rows and
		// rebuilds them from the controller's current cards.
		if (cardListLayout != null) {
			cardListLayout.removeAllViews();

			int size = 0;
			// If the lookup throws, size stays 0 and no rows are built, though paymentCards may
			// already be set.
			try {
				paymentCards = CpApplicationController.getInstance()
						.getPaymentCards();
				size = CpApplicationController.getInstance()
						.getPaymentCards().size();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (size > 0) {
				promptDefaultPaymentApp();
			}
			for (int i = 0; i < size; i++) {
				RelativeLayout cardLayout = (RelativeLayout) LayoutInflater
						.from(this).inflate(
								R.layout.cloud_payment_sim_card_list_item, null);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// The id is the position and the tag is the card id; removeCardView keeps the
				// first in step, and refreshCardStates finds rows by the second.
				cardLayout.setId(i);
				cardLayout.setTag(paymentCards.get(i).getCardId());
				// Every row but the first gets a 15 px top gap.
				int margin = 15;
				if (i == 0) {
					margin = 0;
				}
				int background = getCardBackground(i);
				cardLayout.setBackgroundResource(background);
				lp.setMargins(0, margin, 0, 0);
				cardListLayout.addView(cardLayout, lp);
				cardListLayout.setVisibility(View.VISIBLE);
				cardLayout
						.setOnClickListener(new CardSelectClickListener(this,
								cardLayout, background));
				bindCardView(cardLayout, i);
			}
		}
	}

	void postResult() {

		// May run only once per activity, since a second call would register the receiver again;
		// onNewIntent calls it only while cardListLayout is null.
		if (listStub == null) {
			listStub = (ViewStub) findViewById(R.id.card_list_body_layout_stub);
			listStub.inflate();
		}

		cardScrollView = (ScrollView) findViewById(R.id.cardScrollView);
		cardListLayout = (LinearLayout) findViewById(R.id.cardListLayout);
		initContentView();
		emptyStateLayout = (LinearLayout) findViewById(R.id.emptyStateLayout);

		newCardLayout = new LinearLayout(this);
		newCardLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 15, 0, 10);
		newCardLayout.setLayoutParams(lp);
		newCardLayout.setBackgroundResource(R.drawable.bg_add_bank);

		applyButton = (Button) findViewById(R.id.applyButton);
		applyButton.getLayoutParams().width = DimensionUtil
				.getSixtyPercentWidth();
		applyButton.getLayoutParams().height = DimensionUtil
				.getTenPercentWidth();
		applyButton.setOnClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(PaymentConstants.ACTION_REMOVE_CARD);
		filter.addAction(PaymentConstants.ACTION_CHANGE_DEFAULT_CARD);		
		// Card removal and default-card changes arrive at CardEventReceiver from here until
		// release.
		registerReceiver(cardStateReceiver, filter);
	}

	public void refreshCardStates() {
		// Does nothing before cards are loaded; otherwise it relabels each row's button using the
		// same mapping as bindCardView.
		if (paymentCards != null) {
			for (int i = 0; i < paymentCards.size(); i++) {
				CPSPaymentCard card = paymentCards.get(i);
				String cardStateText = getCardStateText(card);
				int cardId = Integer.parseInt(card.getPan());
				// This depends on bindCardView having added a button whose id equals this card's
				// parsed PAN to the card's layout (tagged with its card id). If no such button
				// exists, btn is null.
				Button btn = findStateButton((RelativeLayout) cardListLayout.findViewWithTag(card.getCardId()), cardId);
				btn.setText(cardStateText);
			}
		}
	}

    @Override
    public void onFinished() {

    }

    @Override
    public void onClick(View v) {
        // R.id.applyButton covers both the list's apply button and the status screen's retry
        // button; the header returns to the index screen with clear-top and finishes this one.
        switch (v.getId()) {
            case R.id.applyButton:
                ActivityNavigator.startActivityWithAnim(this, CloudPaymentApply.class);
                break;
            case R.id.head_content:
                ActivityNavigator.startActivityClearTop(this, CloudPaymentIndex.class, null);
                finish();
                break;

            default:
                break;
        }
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle data = intent.getExtras();
		if (data != null) {
			// Only an intent whose extras contain the update key triggers a rebuild: the rows
			// alone if the list exists, or the full list after dropping the root layout's child at
			// position 1.
			if (data.containsKey(PaymentConstants.ACTION_UPDATE_CARD_LIST)) {
				if (cardListLayout != null) {
					initContentView();
				} else {
					cardRootLayout.removeViewAt(1);
					postResult();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on every resume, so controller results come back to this instance while it is
		// in front.
		CpApplicationController.getInstance().setResultListener(this);
	}

}
