/*
 * Hides the apply screen's loading dialog, then shows an alert through DialogHelper with no title,
 * the given message and null for the two remaining arguments.
 */
package unnamed;

import com.pelrarel.modules.hce.CloudPaymentApply;

public class ShowAlertRunnable implements Runnable {
    final CloudPaymentApply activity;
    final String message;

    public ShowAlertRunnable(CloudPaymentApply activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        this.activity.dismissLoading(this.activity.loadingDialog);
        DialogHelper.getInstance().showAlert(this.activity, null, this.message, null, null);
    }
}
