/*
 * Activates a card added by CloudPaymentApply. The card ID arrives in the start bundle, the send
 * button asks CpApplicationController for an SMS activation code, and the confirm button submits
 * the entered code. CARD_ACTIVATION_CODE_APPLIED starts a countdown by posting
 * SmsCountdownRunnable on countdownHandler and disables the send button. CARD_ACTIVATED opens
 * CloudPaymentApplySucc with the card ID and stops the countdown. Callbacks reach this screen only
 * while it is the controller's listener, which onResume sets.
 */
package com.pelrarel.modules.hce;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelix.creditspace.R;
import com.pelrarel.General.views.DkkjV4HeadLayout;
import com.pelrarel.modules.DkkjV4BaseActivity;
import com.gieseckedevrient.android.hceclient.CPSApplicationInterface;
import com.gieseckedevrient.android.hceclient.CPSError;
import com.gieseckedevrient.android.hceclient.CPSPaymentCard;
import com.gieseckedevrient.android.hceclient.CPSPaymentTransaction;

import java.util.HashMap;

import unnamed.ActivityNavigator;
import unnamed.CardCallback;
import unnamed.CpApplicationController;
import unnamed.ScreenConfig;
import unnamed.DialogHelper;
import unnamed.PaymentConstants;
import unnamed.AppUtils;
import unnamed.DimensionUtil;
import unnamed.ShowNoticeRunnable;
import unnamed.SmsCountdownRunnable;
import unnamed.StringUtils;
import unnamed.AppLog;

public class CloudPaymentApplySms extends DkkjV4BaseActivity implements CardCallback, View.OnClickListener {
    private static final String logTag = CloudPaymentApplySms.class.getSimpleName();

    public Button sendCodeButton = null;
    Button confirmButton = null;
    TextView countdownView = null;
    RelativeLayout codeContainer = null;
    EditText smsCodeInput = null;

    /**
     * Handler() binds to the looper of the thread that builds the activity, the main thread, so
     * the countdown task runs there.
     */
    public Handler countdownHandler = new Handler();
    /**
     * Field initializers run in declaration order, so remainingSeconds starts at 60 and
     * countdownTask is built after both values are set.
     */
    public int countdownSeconds = 60;
    public int remainingSeconds = countdownSeconds;
    /**
     * The task gets this activity; it is posted when the code is applied and removed on activation
     * or in release.
     */
    public Runnable countdownTask = new SmsCountdownRunnable(this);

    /**
     * Stays null if the bundle has no cardId, and is then passed as null to both controller calls.
     */
    String cardId = null;

    @Override
    protected int getLayoutId() {
        return R.layout.content_payment_cloud_smscode;
    }

    @Override
    protected Message buildMessage(String data) {
        return null;
    }

    @Override
    protected void initData(Bundle bundle) {
        if (bundle != null && bundle.containsKey("cardId")) {
            cardId = (String) bundle.get("cardId");
        }
    }

    @Override
    protected void onMessage(Message msg) {
    }

    @Override
    public void onCardEvent(CPSApplicationInterface.PaymentCardEvent cardEvent, CPSPaymentCard paymentCard) {
        AppLog.logVerbose(logTag, "激活回调");
        // Loading is dismissed for every event before the switch, and event types other than the
        // two below are ignored.
        dismissLoading(loadingDialog);
        switch (cardEvent) {
            case CARD_ACTIVATED:
                AppLog.logVerbose(logTag, "激活成功");
                Bundle bundle = new Bundle();
                bundle.putString("cardId", paymentCard.getCardId());
                ActivityNavigator.startActivityWithBundle(CloudPaymentApplySms.this, CloudPaymentApplySucc.class, bundle);
                // The handler is nulled after its task is removed, so release later finds nothing
                // to cancel.
                if (countdownHandler != null) {
                    countdownHandler.removeCallbacks(countdownTask);
                    countdownHandler = null;
                }
                smsCodeInput.clearFocus();
                break;
            case CARD_ACTIVATION_CODE_APPLIED:
                AppLog.logVerbose(logTag, "获取激活码成功");
                // post runs the task on a later pass of the main loop; the send button is greyed
                // and disabled so it cannot start a second code request.
                countdownHandler.post(countdownTask);
                sendCodeButton.setBackgroundResource(R.drawable.payment_bg_button_gray);
                sendCodeButton.setEnabled(false);
                break;
        }
    }

    @Override
    public void onCardError(CPSError error, CPSPaymentCard paymentCard, String message) {
        // runOnUiThread makes sure the notice is built on the UI thread whichever thread reports
        // the error.
        runOnUiThread(new ShowNoticeRunnable(CloudPaymentApplySms.this, message));
    }

    @Override
    public void onTransactionError(CPSError error, CPSPaymentTransaction paymentTransaction, String message) {

    }

    @Override
    public void onError(CPSError error, String message) {

    }

    @Override
    public void onTransaction(CPSPaymentTransaction paymentTransaction) {
    }

    @Override
    protected void onDataLoaded(HashMap<String, Object> data) {
    }

    @Override
    protected void initView() {
        DkkjV4HeadLayout topTable = (DkkjV4HeadLayout) findViewById(R.id.menu_bar);
        topTable.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        topTable.setTitle("云闪付卡激活");
        topTable.setContainerClickListener(this);
    }

    @Override
    public void processData(String transferMsg) {
        AppUtils.showTransactionState(CloudPaymentApplySms.this, StringUtils.isEmpty(transferMsg) ? PaymentConstants.MSG_NETWORK_UNAVAILABLE : transferMsg);
    }

    @Override
    protected void onResult(HashMap<String, Object> data) {

    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void afterInit() {
        codeContainer = (RelativeLayout) findViewById(R.id.container_smscode);
        smsCodeInput = (EditText) findViewById(R.id.et_smscode);
        sendCodeButton = (Button) findViewById(R.id.btn_sendcode);
        // The send button uses DimensionUtil's quarter and eight-percent helpers, and the confirm
        // button uses the sixty- and ten-percent ones also used on the apply screen.
        sendCodeButton.getLayoutParams().width = DimensionUtil.getQuarterWidth();
        sendCodeButton.getLayoutParams().height = DimensionUtil.getEightPercentWidth();
        sendCodeButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.submit_btn);
        confirmButton.getLayoutParams().width = DimensionUtil.getSixtyPercentWidth();
        confirmButton.getLayoutParams().height = DimensionUtil.getTenPercentWidth();
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected boolean checkState() {
        return false;
    }

    @Override
    protected void release() {
        // Removing callbacks stops a countdown step that is still waiting to run; the null check
        // covers the case where activation has already cleared the handler.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacks(countdownTask);
            countdownHandler = null;
        }
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_content:
                finish();
                break;
            case R.id.btn_sendcode:
                try {
                    // Loading opens before the request and onCardEvent dismisses it; if the call
                    // throws, the catch closes it and shows an alert.
                    showLoading(CloudPaymentApplySms.this, PaymentConstants.MSG_NETWORK_REQUESTING, false);
                    CpApplicationController.getInstance().applyActivationCode(cardId);
                } catch (Exception e) {
                    Log.e(logTag, "applyCode:" + e);
                    dismissLoading(loadingDialog);
                    DialogHelper.getInstance().showAlert(this, null, "获取短信验证码失败", null, null);
                }
                break;
            case R.id.submit_btn:
                // Only codes shorter than six characters are rejected: 12345 fails and 123456
                // passes.
                if (smsCodeInput.getText().length() < 6) {
                    Toast.makeText(this, "请输入6位数短信验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    showLoading(CloudPaymentApplySms.this, PaymentConstants.MSG_NETWORK_REQUESTING, false);
                    // The card ID from the start bundle and the typed code are passed as they are;
                    // the screen moves on only when onCardEvent receives CARD_ACTIVATED.
                    CpApplicationController.getInstance().activateCloudCard(cardId, smsCodeInput.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading(loadingDialog);
                    DialogHelper.getInstance().showAlert(this, null, "激活失败", null, null);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This takes over CpApplicationController's single listener so that activation callbacks reach this
        // screen instead of the apply screen.
        CpApplicationController.getInstance().setResultListener(this);
    }

}
