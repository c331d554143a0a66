/*
 * When run, shows the given message as a toast through AppUtils; the held success screen is not
 * used.
 */
package unnamed;

import com.pelrarel.modules.hce.CloudPaymentApplySucc;

public class ShowSuccessRunnable implements Runnable {
    final CloudPaymentApplySucc activity;
    final String message;

    public ShowSuccessRunnable(CloudPaymentApplySucc activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        AppUtils.showToast(this.message);
    }
}
