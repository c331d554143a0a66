/*
 * Broadcasts the change-default-card action, with no extras, from the card detail screen and then
 * closes that screen.
 */
package unnamed;

import android.content.Intent;

import com.pelrarel.modules.hce.CloudPaymentMyCardDetail;

public class ChangeDefaultCardTask implements Runnable {
    final CloudPaymentMyCardDetail detail;

    public ChangeDefaultCardTask(CloudPaymentMyCardDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setAction(PaymentConstants.ACTION_CHANGE_DEFAULT_CARD);
        detail.sendBroadcast(intent);
        detail.finish();
    }
}
