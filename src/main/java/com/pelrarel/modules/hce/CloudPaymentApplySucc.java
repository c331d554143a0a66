/*
 * Shows the result screen after a cloud payment card has been applied for. `initData` stores the
 * card id from the extras, and `afterInit` uses it to load and select that card and fill in its
 * number, expiry and linked card number. If no default payment card exists, this card is made the
 * default, the back button is widened and the set-default button is hidden. `loadData` does the
 * same when exactly one card exists, then checks that the app's `ApduService` is the system's
 * default payment service. The back button, the header and the Back key all return to
 * `CloudPaymentIndex` with an apply result of 1, which makes that screen open the card list.
 */
package com.pelrarel.modules.hce;

import android.content.ComponentName;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.CardEmulation;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrarel.General.views.DkkjV4HeadLayout;
import com.pelrarel.modules.DkkjV4BaseActivity;
import com.pelrarel.modules.hce.sdk.ApduService;
import com.gieseckedevrient.android.hceclient.CPSApplicationInterface;
import com.gieseckedevrient.android.hceclient.CPSError;
import com.gieseckedevrient.android.hceclient.CPSPaymentCard;
import com.gieseckedevrient.android.hceclient.CPSPaymentTransaction;

import java.util.HashMap;
import java.util.List;

import unnamed.StringUtils;
import unnamed.ScreenConfig;
import unnamed.CheckDialog;
import unnamed.ShowSuccessRunnable;
import unnamed.TransactionResultRunnable;
import unnamed.PaymentConstants;
import unnamed.CardCallback;
import unnamed.CpApplicationController;
import unnamed.AppUtils;
import unnamed.DimensionUtil;
import unnamed.DialogHelper;
import unnamed.ActivityNavigator;

public class CloudPaymentApplySucc extends DkkjV4BaseActivity implements CardCallback, View.OnClickListener  {
	private static String logTag = CloudPaymentApplySucc.class.getSimpleName();
	ImageView successImage = null;
	ImageView cardLogoImage = null;
	Button backButton = null;
	Button setDefaultButton = null;
	TextView cardNumberText = null;
	TextView expiryText = null;
	RelativeLayout cardLayout = null;
	CPSPaymentCard card = null;
	String cardId;
	/**
	 * Compares the system's default service for the payment category with this app's
	 * `ApduService`. If they differ, it opens the system screen that asks the user to make
	 * `ApduService` the default, under request code 0; otherwise it only logs.
	 */
	private void initContentView()
    {
        CardEmulation cardEmulation = CardEmulation.getInstance(NfcAdapter.getDefaultAdapter(this));
        // The component is built from the application context and `ApduService`'s canonical class
        // name, the form `CardEmulation` matches against its registered services.
        ComponentName componentName =
                new ComponentName(getApplicationContext(), ApduService.class.getCanonicalName());
        
        if (!cardEmulation.isDefaultServiceForCategory(componentName, CardEmulation.CATEGORY_PAYMENT))
        {
            Intent chooserIntent = new Intent(CardEmulation.ACTION_CHANGE_DEFAULT);
            chooserIntent.putExtra(CardEmulation.EXTRA_CATEGORY, CardEmulation.CATEGORY_PAYMENT);
            chooserIntent.putExtra(CardEmulation.EXTRA_SERVICE_COMPONENT, componentName);
            startActivityForResult(chooserIntent, 0);
            Log.d("TAG", "当前应用不是默认支付，需手动设置");
        }
        else 
        {
        	Log.d("TAG", "当前应用是系统默认支付程序");
        }
    }
	@Override
	protected int getLayoutId() {
		return R.layout.cloud_activity_apply_succ;
	}

	@Override
	protected Message buildMessage(String object) {
		return null;
	}

	@Override
	protected void initData(Bundle extras) {
		// `cardId` stays null when the extras lack the key; `afterInit` passes it to the
		// controller as it is.
		if(extras != null && extras.containsKey("cardId"))
			cardId = extras.getString("cardId", null);
	}

	@Override
	protected void onMessage(Message message) {
		
	}

	
	@Override
	public void onCardEvent(CPSApplicationInterface.PaymentCardEvent eventType, CPSPaymentCard card) {
		
	}

	@Override
	public void onCardError(CPSError error, CPSPaymentCard card, String details) 
	{

	}

	@Override
	public void onTransactionError(CPSError error,
			CPSPaymentTransaction paymentTransaction, String details) 
	{

	}

	@Override
	public void onError(CPSError error, String details) {

	}

	@Override
	public void onTransaction(CPSPaymentTransaction paymentTransaction) 
	{
	    // `runOnUiThread` runs the runnable at once on the main thread, or queues it there from
	    // any other thread, so `TransactionResultRunnable` always touches views on the UI thread.
	    runOnUiThread(new TransactionResultRunnable(this, paymentTransaction));
	    Log.v(logTag, "showTransactionState() end.");
	}
	
	@Override
	protected void onDataLoaded(HashMap<String, Object> dataMap) {
	}

	@Override
	protected void initView() {
		// Passing this activity as the container listener sends header clicks through `onClick`,
		// where `R.id.head_content` shares the back-button path.
		DkkjV4HeadLayout headerlayout = (DkkjV4HeadLayout)findViewById(2131296304);
		headerlayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        headerlayout.setTitle("我的云闪付卡");
        headerlayout.setContainerClickListener(this);
	}

	@Override
	public void processData(String object) {
		// A null or empty result is replaced by `MSG_NETWORK_UNAVAILABLE` before it is shown.
		AppUtils.showTransactionState(this, StringUtils.isEmpty(object) ? PaymentConstants.MSG_NETWORK_UNAVAILABLE: object);
	}

	@Override
	protected void onResult(HashMap<String, Object> dateMap) {
		
	}
	@Override
	protected void initListeners() {
		
	}
	/**
	 * show transaction state.
	 * @param msg transaction message.
	 */
	public void showTransactionMessage(String msg) 
	{
	    Log.v(logTag, "showTransactionState() begin.");
	    // `ShowSuccessRunnable` receives `msg` and runs on the UI thread.
	    runOnUiThread(new ShowSuccessRunnable(this, msg));
	    Log.v(logTag, "showTransactionState() end.");
	}
	@Override
	protected void afterInit() {
		// Lookup and selection share one try: if the lookup throws, selection is skipped and
		// `card` stays null. The failure is only logged, and the rest of the screen is still
		// built.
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
		cardLayout = (RelativeLayout)findViewById(2131296810);
		successImage = (ImageView)findViewById(2131296787);
		// The success image is a square at 20% of the screen width; a width of 1080 gives
		// (int)216.0 = 216 px per side.
		successImage.getLayoutParams().width = (int)(ScreenConfig.screenWidth * 0.2);
		successImage.getLayoutParams().height = (int)(ScreenConfig.screenWidth * 0.2);
		cardLogoImage = (ImageView)findViewById(2131296792);
		// The logo is 8% of the screen width: 1080 × 0.08 = 86.4, truncated to 86 px.
		cardLogoImage.getLayoutParams().width = (int)(ScreenConfig.screenWidth * 0.08);
		cardLogoImage.getLayoutParams().height = (int)(ScreenConfig.screenWidth * 0.08);
		
		backButton = (Button)findViewById(2131296381);
		backButton.getLayoutParams().width = DimensionUtil.getFortyPercentWidth();
		backButton.getLayoutParams().height =  DimensionUtil.getTenPercentWidth();
		backButton.setOnClickListener(this);
		
		setDefaultButton = (Button)findViewById(2131296382);
		setDefaultButton.getLayoutParams().width = DimensionUtil.getFortyPercentWidth();
		setDefaultButton.getLayoutParams().height =  DimensionUtil.getTenPercentWidth();
		setDefaultButton.setOnClickListener(this);
		
		// These locals shadow the fields with the same names, so the `cardNumberText` and
		// `expiryText` fields stay null.
		TextView cardNumberText = (TextView) findViewById(2131296813);
		TextView expiryText = (TextView) findViewById(2131296814);
		if(card != null) {
			cardNumberText.setText(card.getCardId());
			String exp = card.getExpiryDate();
			// Expects at least one '-' in the expiry and shows the text before the last one;
			// "a-b-c" shows "a-b".
			expiryText.setText(exp.substring(0, exp.lastIndexOf("-")));
		}
		
		TextView number = (TextView)findViewById(2131296815);
		if(card != null) {
			// Eight asterisks are prefixed to whatever `getPan` returns.
			number.setText("关联卡号：********" + card.getPan());
		}
		
		try {
			if(card != null ) 
			{
				// When no default card exists yet, this card becomes the default. Choosing a
				// default is then pointless, so the set-default button is hidden and the back
				// button widened to take its place.
				if(CpApplicationController.getInstance().getRunningCpClient().getDefaultPaymentCard() == null) 
				{
					CpApplicationController.getInstance().getRunningCpClient().setDefaultPaymentCard(card);
					//默认按钮充满两栏
					backButton.getLayoutParams().width = DimensionUtil.getSixtyPercentWidth();
					setDefaultButton.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			// Controller failures here are only printed; the buttons keep their 40% layout.
			e.printStackTrace();
		}
	}

	@Override
	protected void loadData() {
		try {
			// With exactly one card, that card is made the default if it isn't already, and the
			// set-default button is hidden. If `afterInit` left `card` null, the resulting
			// exception lands in the catch below and the layout is unchanged.
			List<? extends CPSPaymentCard> cpsCardList = CpApplicationController.getInstance().getPaymentCards();
			if(cpsCardList.size() == 1) {
				if(!card.isDefaultCard())
					CpApplicationController.getInstance().getRunningCpClient().setDefaultPaymentCard(card);
				
				backButton.getLayoutParams().width = DimensionUtil.getSixtyPercentWidth();
				setDefaultButton.setVisibility(View.GONE);
					
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Runs after the card block whatever its outcome, so the default-payment check happens
		// even when the card lookup failed.
		initContentView();
	}

	@Override
	protected boolean checkState() {
		return false;
	}

	@Override
	protected void release() {
		// The card selected in afterInit is dropped with this screen.
		CpApplicationController.getInstance().onPaymentCardActivityClosed();
	}

	@Override
	public void onFinished() {

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			// The back button and the header share one path. Value 1 under `KEY_APPLY_RESULT` is
			// what `CloudPaymentIndex.onNewIntent` reads to open `CloudPaymenMyCard`, and `finish`
			// removes this screen.
			case 2131296381:
			case R.id.head_content:
				Bundle bundle = new Bundle();
				bundle.putInt(PaymentConstants.KEY_APPLY_RESULT, 1);
				ActivityNavigator.startActivityClearTop(this, CloudPaymentIndex.class, bundle);
				finish();
				break;
			case 2131296382:
				// Does nothing when the card wasn't found or is already the default. Otherwise a
				// success dialog or a failure alert follows the controller call.
				if(card != null && !card.isDefaultCard()) {
					try {
						CpApplicationController.getInstance().getRunningCpClient().setDefaultPaymentCard(card);
						CheckDialog cdlg = new CheckDialog(this);
						cdlg.addMessage("设置默认卡片成功");
						cdlg.show();
					} catch (Exception e) {
						e.printStackTrace();
						DialogHelper.getInstance().showAlert(this, "提示", "设置默认卡片失败", 
									new String[]{"知道了"}, null);
					}
				}
				break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			// Back is routed through the back button's click, so it takes the same return path to
			// `CloudPaymentIndex` before the default key handling runs.
			backButton.performClick();
		}
		return super.onKeyDown( keyCode, event );
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers this activity, as the `CardCallback`, with the controller on every resume.
		CpApplicationController.getInstance().setResultListener(this);
	}

}
