/*
 * Hides the SMS apply screen's loading dialog, then shows the given message in an alert titled 提示,
 * passing null for both remaining arguments.
 */
package unnamed;

import com.pelrarel.modules.hce.CloudPaymentApplySms;

public class ShowNoticeRunnable implements Runnable {
    final CloudPaymentApplySms activity;
    final String message;

    public ShowNoticeRunnable(CloudPaymentApplySms activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        this.activity.dismissLoading(this.activity.loadingDialog);
        DialogHelper.getInstance().showAlert(this.activity, "提示", this.message, null, null);
    }
}
