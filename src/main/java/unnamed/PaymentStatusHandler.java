package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.MyAction.activity.DKPaymentPage;

/**
 * Handles the payment result. Only what == 0 is handled.
 */
public class PaymentStatusHandler extends Handler {

    final DKPaymentPage page;

    public PaymentStatusHandler(DKPaymentPage page) {
        super();
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                DKPaymentPage.setPayData(page, new HashMap((HashMap) msg.obj));
                if (DKPaymentPage.getPayData(page) != null && DKPaymentPage.getPayData(page).size() > 0) {
                    boolean paid = (Boolean) DKPaymentPage.getPayData(page).get("result");
                    if (paid) {
                        DKPaymentPage.onPayResult(page, true, "");
                    } else {
                        // "desc" must be present, because toString is called on it.
                        String errorMsg = DKPaymentPage.getPayData(page).get("desc").toString().trim();
                        DKPaymentPage.onPayResult(page, false, errorMsg);
                    }
                } else {
                    // For an empty map this branch closes the loading dialog itself before showing
                    // dialog type 1.
                    page.dismissLoadingDialog(page.loadingDialog);
                    page.showDialogByType("支付失败！\r\n请稍候尝试。", 1, "确定");
                }
                break;
        }
    }
}
