/*
 * Shows one payment card in detail and lets the user revoke it or make it the default. `initData`
 * reads the card id, background resource and index from the extras. `afterInit` then loads and
 * selects the card, registers this screen with the controller and inflates a card item with
 * number, expiry, linked number and a state badge. Controller callbacks post card events and
 * transactions to the UI thread, and card and transaction errors show their details text. Revoking
 * goes through a confirmation dialog, while setting the default shows a success dialog and runs
 * `ChangeDefaultCardTask` two seconds later.
 */
package com.pelrarel.modules.hce;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrarel.General.views.DkkjV4HeadLayout;
import com.pelrarel.modules.DkkjV4BaseActivity;
import com.gieseckedevrient.android.hceclient.CPSApplicationInterface;
import com.gieseckedevrient.android.hceclient.CPSError;
import com.gieseckedevrient.android.hceclient.CPSPaymentCard;
import com.gieseckedevrient.android.hceclient.CPSPaymentTransaction;

import java.util.HashMap;

import unnamed.StringUtils;
import unnamed.ScreenConfig;
import unnamed.ButtonDialog;
import unnamed.CheckDialog;
import unnamed.RevokeClickListener;
import unnamed.ChangeDefaultCardTask;
import unnamed.CardEventTask;
import unnamed.TransactionStateTask;
import unnamed.PaymentConstants;
import unnamed.CardCallback;
import unnamed.CpApplicationController;
import unnamed.AppUtils;
import unnamed.DimensionUtil;
import unnamed.DialogHelper;

public class CloudPaymentMyCardDetail extends DkkjV4BaseActivity implements CardCallback, View.OnClickListener {
	private static final String logTag = CloudPaymentMyCardDetail.class.getSimpleName() ;
	ImageView cardLogoImage = null;
	Button unbindButton = null;
	Button setDefaultButton = null;
	LinearLayout cardContainer = null;
	RelativeLayout cardLayout = null;
	
	/**
	 * Stays -1 when the extras carry no "index".
	 */
	public int cardIndex = -1;
	public String cardId = null;
	public CPSPaymentCard card = null;
	/**
	 * The default is the first background id `getTextColor` knows, which maps to blue.
	 */
	int cardBackground = 2130837696;
	
	/**
	 * Holds the revoke confirmation dialog shown from `onClick`.
	 */
	public ButtonDialog unbindDialog = null;
	
	public static String getLogTag() {
		return logTag;
	}
	
	@Override
	protected int getLayoutId()  {
		return R.layout.cloud_activity_mycard_detail;
	}

	@Override
	protected Message buildMessage(String object)  {
		return null;
	}

	@Override
	protected void initData(Bundle extras)  {
		if(extras != null && extras.containsKey("cardId"))
			cardId = extras.getString("cardId", null);
		if(extras != null && extras.containsKey("cardBg"))
			cardBackground = extras.getInt("cardBg", -1);
		if(extras != null && extras.containsKey("index"))
			cardIndex = extras.getInt("index", -1);
	}

	@Override
	protected void onMessage(Message message)  {
		
	}
	
	@Override
	public void onCardEvent(CPSApplicationInterface.PaymentCardEvent eventType, CPSPaymentCard paymentCard) {
		// Only the event type reaches `CardEventTask`; the card passed to the callback is not
		// forwarded.
		runOnUiThread(new CardEventTask(this, eventType));
	}

	@Override
	public void onCardError(CPSError error, CPSPaymentCard card, String details) 
	{
		// The controller's details text is shown unchanged.
		AppUtils.showTransactionState(this, details);
	}

	
	@Override
	public void onTransactionError(CPSError error,
			CPSPaymentTransaction paymentTransaction, String details) 
	{
		AppUtils.showTransactionState(this, details);
	}

	@Override
	public void onError(CPSError error, String details) {

	}

	@Override
	public void onTransaction(CPSPaymentTransaction paymentTransaction) 
	{
	    runOnUiThread(new TransactionStateTask(this, paymentTransaction));
	    Log.v(logTag, "showTransactionState() end.");
	}

	@Override
	protected void onDataLoaded(HashMap<String, Object> dataMap)  {
	}

	/**
	 * A card operation (revoke) has ended, by a card event or by a failure: the loading dialog
	 * shown for it is closed.
	 */
	public void refreshCard(CPSPaymentCard card) {
		dismissLoading(loadingDialog);
	}
	//获取文字颜色
	int getTextColor(int background) {
		int color;
		switch(background) {
			case 2130837696:
				color = this.getResources().getColor(R.color.card_background_blue);
				break;
			case 2130837697:
				color = this.getResources().getColor(R.color.card_background_green);
				break;	
			case 2130837698:
				color = this.getResources().getColor(R.color.card_background_orange);
				break;
			default:
				color = this.getResources().getColor(R.color.card_background_blue);
				break;
		}
		return color;
	}
	@Override
	protected void initView()  {
		DkkjV4HeadLayout headerlayout = (DkkjV4HeadLayout)findViewById(2131296304);
		headerlayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        headerlayout.setTitle("我的云闪付卡");
        headerlayout.setContainerClickListener(this);
	}

	@Override
	public void processData(String object) {
		AppUtils.showTransactionState(this, StringUtils.isEmpty(object) ? PaymentConstants.MSG_NETWORK_UNAVAILABLE: object);
	}

	@Override
	protected void onResult(HashMap<String, Object> dateMap)  {
		
	}

	@Override
	protected void initListeners()  {
		
	}

	@Override
	protected void afterInit()  {
		// Lookup and selection share one try; a lookup failure skips selection, leaves `card` null
		// and is only logged.
		try {
			card = 
    				CpApplicationController.getInstance().
    				getPaymentCardWithId(cardId);
        			CpApplicationController.getInstance().
        			selectPaymentCard(cardId);
		} 
		catch(Exception e) 
		{
			Log.e(logTag, "onCreate() could not get card with card ID: " + cardId + ". Exception: " + e);
		}
		// The whole card view and both buttons are set up only when the card was found. Otherwise
		// the button fields stay null, which is why `loadData` tests `card` before touching them.
		if(card != null) {
			// The controller shows this card's transactions here and closes this screen when the
			// card is deleted.
			CpApplicationController.getInstance().registerPaymentCardActivity(this);
			cardContainer = (LinearLayout)findViewById(2131296366);
			 
			cardLayout = (RelativeLayout)findViewById(2131296810);
			cardLogoImage = (ImageView)findViewById(2131296792);
			cardLogoImage.getLayoutParams().width = (int)(ScreenConfig.screenWidth * 0.08);
			cardLogoImage.getLayoutParams().height = (int)(ScreenConfig.screenWidth * 0.08);
			
			unbindButton = (Button)findViewById(2131296381);
			unbindButton.getLayoutParams().width = DimensionUtil.getFortyPercentWidth();
			unbindButton.getLayoutParams().height =  DimensionUtil.getTenPercentWidth();
			unbindButton.setOnClickListener(this);
			
			setDefaultButton = (Button)findViewById(2131296382);
			setDefaultButton.getLayoutParams().width = DimensionUtil.getFortyPercentWidth();
			setDefaultButton.getLayoutParams().height =  DimensionUtil.getTenPercentWidth();
			setDefaultButton.setOnClickListener(this);
			
			// Inflating with a null parent means the item's root layout parameters from its XML
			// are not applied; `addView` uses defaults.
			RelativeLayout itemLayout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.cloud_item_paymentcard, null);
			itemLayout.setBackgroundResource(cardBackground);
			// Index 0 puts the card item above the container's other children.
			cardContainer.addView(itemLayout, 0);
			if(card != null) {
				TextView cardNumberText = (TextView)itemLayout.findViewById(2131296813);
				TextView expiryText = (TextView) itemLayout.findViewById(2131296814);
				
				cardNumberText.setText(card.getCardId());
				String exp = card.getExpiryDate();
				// Expects at least one '-' in the expiry and keeps the text before the last one;
				// "a-b-c" shows "a-b".
				expiryText.setText(exp.substring(0, exp.lastIndexOf("-")));
				
				String cardState = null;
				// A READY card is labelled as the default card or as usable, and an ACTIVATED card
				// as activated. In any other state the method returns here, so number and expiry
				// are shown but the linked number and badge are not.
				if(card.getState() == CPSPaymentCard.CardState.READY) {
					cardState = card.isDefaultCard() ? "默认卡" : "可用"; 
				} else if(card.getState() == CPSPaymentCard.CardState.ACTIVATED) {
					cardState = "已激活";
				} else {
					return;
				}
				TextView number = (TextView)itemLayout.findViewById(2131296815);
				number.setText("关联卡号：********" + card.getPan());
				
				Button cardState_btn = new Button(this);
				RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lparam.addRule(RelativeLayout.CENTER_VERTICAL);
				lparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// The right margin is 3% and the width 20% of the screen width; a width of 1080
				// gives (int)32.4 = 32 px and 216 px.
				lparam.setMargins(0, 0, (int)(ScreenConfig.screenWidth * 0.03), 0);
				lparam.width = (int)(ScreenConfig.screenWidth * 0.2);
				cardState_btn.setLayoutParams(lparam);
				cardState_btn.setPadding(5, 5, 5, 5);
				cardState_btn.setText(cardState);
				cardState_btn.setBackgroundResource(2130837602);
				// The badge text uses the colour for the same background the item was given.
				cardState_btn.setTextColor(getTextColor(cardBackground));
				itemLayout.addView(cardState_btn);
			}
			
		}
	}

	@Override
	protected void loadData()  {
		// A card that is already the default can't be made the default, so the set-default button
		// is hidden and the revoke button widened.
		if(card != null && card.isDefaultCard()) {
			unbindButton.getLayoutParams().width = DimensionUtil.getSixtyPercentWidth();
			setDefaultButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected boolean checkState()  {
		return false;
	}

	@Override
	protected void release()  {
		// The card selected for payments is dropped with this screen.
		CpApplicationController.getInstance().onPaymentCardActivityClosed();
	}

	@Override
	public void onFinished()  {

	}

	@Override
	public void onClick(View v)  {
		switch(v.getId()) {
		case 2131296381:
			// The dialog offers cancel and confirm-revoke; `RevokeClickListener` handles the
			// choice.
			unbindDialog = DialogHelper.getInstance().showAlert(
					this, "是否确认注销此卡片", 
					"注销云闪付卡后，本卡拍卡功能将不可用，同时“我的云闪付卡”将删除该卡片信息。",
					new String[]{"取消","确认注销"}, new RevokeClickListener(this));
			break;
		case 2131296382:
			//设置当前卡片为默认卡片
			try {
				// `card` is non-null here because this button's listener is attached only when the
				// card was found.
				CpApplicationController.getInstance().getRunningCpClient().setDefaultPaymentCard(card);
				CheckDialog cdlg = new CheckDialog(this);
				cdlg.addMessage("设置默认卡片成功");
				cdlg.show();
				// The follow-up task is posted 2000 ms after the success dialog opens.
				uiHandler.postDelayed(new ChangeDefaultCardTask(this), 2000);
			} catch (Exception e) {
				e.printStackTrace();
				DialogHelper.getInstance().showAlert(this, "提示", "设置默认卡片失败", 
							new String[]{"知道了"}, null);
			}
			break;
		case R.id.head_content:
			finish();
			break;
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Re-registers this activity, as the `CardCallback`, with the controller on every resume.
		CpApplicationController.getInstance().setResultListener(this);
	}
	
}
