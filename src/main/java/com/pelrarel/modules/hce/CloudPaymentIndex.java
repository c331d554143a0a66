/*
 * Shows the entry screen for cloud payment cards, with one button for the user's cards and one for
 * applying. `loadData` enables both buttons and then disables them again if the device lacks host
 * card emulation or NFC is missing or off. In the NFC case it also shows an alert whose confirm
 * button is handled by `NfcSettingsClickListener`. Any activity result with request code 0 reruns
 * these checks. A new intent carrying apply result 1, as sent by `CloudPaymentApplySucc`, opens
 * the card list.
 */
package com.pelrarel.modules.hce;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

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
import unnamed.NfcSettingsClickListener;
import unnamed.PaymentConstants;
import unnamed.CardCallback;
import unnamed.CpApplicationController;
import unnamed.AppUtils;
import unnamed.DimensionUtil;
import unnamed.DialogHelper;
import unnamed.ActivityNavigator;
import unnamed.ToastUtil;
import unnamed.AppLog;

public class CloudPaymentIndex extends DkkjV4BaseActivity implements CardCallback, View.OnClickListener {
	private static final String logTag = CloudPaymentIndex.class.getSimpleName();
	
	Button myCardButton = null;
	Button applyButton = null;
	
	int countdown = 30;

	boolean hceChecked = false;
	/**
	 * Holds the NFC alert returned by `DialogHelper` so other code can reach it; it stays null
	 * while NFC is on.
	 */
	public ButtonDialog nfcDialog = null;
	
	@Override
	protected int getLayoutId() {
		return R.layout.cloud_activity_index;
	}

	@Override
	protected Message buildMessage(String object) {
		return null;
	}

	@Override
	protected void initData(Bundle extras) {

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
	public void onTransaction(CPSPaymentTransaction paymentTransaction) {

	}

	@Override
	protected void onDataLoaded(HashMap<String, Object> dataMap) {

	}

	@Override
	protected void initView() {
		DkkjV4HeadLayout headerlayout = (DkkjV4HeadLayout)findViewById(2131296304);
		headerlayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        headerlayout.setTitle("云闪付卡");
        headerlayout.setContainerClickListener(this);
	}

	@Override
	public void processData(String object) {
		AppUtils.showTransactionState(this, StringUtils.isEmpty(object) ? PaymentConstants.MSG_NETWORK_UNAVAILABLE: object);
	}

	@Override
	protected void onResult(HashMap<String, Object> dateMap) {
		
	}

	@Override
	protected void initListeners() {
		
	}

	@Override
	protected void afterInit() {
		myCardButton = (Button)findViewById(2131296381);
		myCardButton.getLayoutParams().width = DimensionUtil.getFortyPercentWidth();
		myCardButton.getLayoutParams().height =  DimensionUtil.getTenPercentWidth();
		myCardButton.setOnClickListener(this);
		
		applyButton = (Button)findViewById(2131296382);
		applyButton.getLayoutParams().width = DimensionUtil.getFortyPercentWidth();
		applyButton.getLayoutParams().height =  DimensionUtil.getTenPercentWidth();
		applyButton.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
    	// Both buttons are re-enabled first, so a rerun after the user turns NFC on clears an
    	// earlier disable.
    	myCardButton.setEnabled(true);
    	applyButton.setEnabled(true);
		// The controller gets this activity as its context before any check can return.
		CpApplicationController.getInstance().setContext(this);
		
    	//====== 检测HCE支持
	    if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION)) 
	    {
	    	// Without the host card emulation feature, the user is told by toast and both buttons
	    	// stay disabled; the NFC check is skipped.
	    	AppLog.logDebug(logTag, "onCreate() error: the device does not support HCE.");
	    	ToastUtil.getInstance().showToast(this, "该设备不支持云闪付功能！");
	    	myCardButton.setEnabled(false);
        	applyButton.setEnabled(false);
	    } 
	    else
	    {
		    // The adapter is null on devices without NFC hardware. Both that case and a disabled
		    // adapter lead to the alert and disabled buttons.
		    NfcManager manager = (NfcManager)getSystemService(Context.NFC_SERVICE);
	        NfcAdapter adapter = manager.getDefaultAdapter();
	        if (adapter == null || !adapter.isEnabled()) 
	        {
	        	nfcDialog = DialogHelper.getInstance().showAlert(
	        			this, "提示", "云闪付需要开启NFC功能", 
	        			new String[]{"确定"}, 
	        			new NfcSettingsClickListener(this));
	        	myCardButton.setEnabled(false);
	        	applyButton.setEnabled(false);
	        }
	        else 
	        {
	        	// Whether the payment client is ready is only logged; the buttons stay enabled
	        	// either way.
	        	if (!CpApplicationController.getInstance().isCpClientReady())
	            {
	                Log.v(logTag, "cps has not initialize");
	            }
	        	else
	            	Log.v(logTag, "cps has initialized");
	        }
	    }
	}

	@Override
	protected boolean checkState() {
		return false;
	}

	@Override
	protected void release() {

	}

	@Override
	public void onFinished() {
		try {
			// Only logs, at error level.
			AppLog.logError(logTag, "pushNotificationIdArrived");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 reruns all of `loadData`, including re-enabling and re-checking the
        // buttons.
        if (requestCode == 0)
        {
            loadData();
        }
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// The first button opens the card list and the second the apply screen; the header closes
		// this screen.
		case 2131296381:
			ActivityNavigator.startActivityWithAnim(this, CloudPaymenMyCard.class);
			break;
		case 2131296382:
			ActivityNavigator.startActivityWithAnim(this, CloudPaymentApply.class);
			break;
		case R.id.head_content:
			finish();
			break;
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle extras = intent.getExtras();
		// Only a `KEY_APPLY_RESULT` of 1 opens the card list; other values and missing extras are
		// ignored. The intent isn't stored with `setIntent`, so `getIntent` keeps returning the
		// original.
		if (extras != null && extras.containsKey(PaymentConstants.KEY_APPLY_RESULT)) 
        {
            int resultCode = extras.getInt(PaymentConstants.KEY_APPLY_RESULT);
            if (1 == resultCode) 
            {
        		ActivityNavigator.startActivityWithAnim(this, CloudPaymenMyCard.class);
            }
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers this activity as the controller's result listener on every resume.
		CpApplicationController.getInstance().setResultListener(this);
	}
	
}
