package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.MyAction.activity.DKPaymentPage;

/**
 * Handles the result of sending the SMS code. what == 0 carries a result map, and what == 1 always
 * reports failure.
 */
public class SmsSendHandler extends Handler {

    final DKPaymentPage page;

    public SmsSendHandler(DKPaymentPage page) {
        super();
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                DKPaymentPage.setSmsData(page, new HashMap((HashMap) msg.obj));
                if (DKPaymentPage.getSmsData(page) != null && DKPaymentPage.getSmsData(page).size() > 0) {
                    // "result" must hold a Boolean.
                    boolean success = (Boolean) DKPaymentPage.getSmsData(page).get("result");
                    if (success) {
                        DKPaymentPage.onSmsSendResult(page, true, "");
                    } else {
                        // On failure the server's "desc" is passed on as the error text.
                        String errorMsg = (String) DKPaymentPage.getSmsData(page).get("desc");
                        DKPaymentPage.onSmsSendResult(page, false, errorMsg);
                    }
                } else {
                    DKPaymentPage.onSmsSendResult(page, false, "短信验证码发送失败！\r\n请稍后尝试。");
                }
                break;
            // Same failure outcome as an empty map, with a fixed message.
            case 1:
                DKPaymentPage.onSmsSendResult(page, false, "短信验证码发送失败！\r\n请稍候尝试。");
                break;
        }
    }
}
