package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.MyAction.activity.DKPaymentPage;

/**
 * Handles the order fetch result. Only what == 0 is handled, and other messages are ignored.
 */
public class PaymentResultHandler extends Handler {

    final DKPaymentPage page;

    public PaymentResultHandler(DKPaymentPage page) {
        super();
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                DKPaymentPage.setOrderData(page, new HashMap((HashMap) msg.obj));
                // An empty map shows the load failure message.
                if (DKPaymentPage.getOrderData(page) != null && DKPaymentPage.getOrderData(page).size() > 0) {
                    // "result" must hold a Boolean. On false, "desc" is shown.
                    boolean result = (Boolean) DKPaymentPage.getOrderData(page).get("result");
                    if (result) {
                        DKPaymentPage.parseOrderData(page);
                    } else {
                        String errorMsg = (String) DKPaymentPage.getOrderData(page).get("desc");
                        page.showMessageDialog(errorMsg, "确定");
                        // On the failure path the loading dialog is closed here. On the success
                        // path, parseOrderData takes over.
                        page.dismissLoadingDialog(page.loadingDialog);
                    }
                } else {
                    DKPaymentPage.showLoadResult(page, false, "获取数据失败！\r\n请稍后尝试。");
                }
                break;
        }
    }
}
