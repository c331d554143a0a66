/*
 * Shows a payment transaction's state on the card detail screen and, for a successful transaction,
 * also its formatted amount and a short vibration.
 */
package unnamed;

import android.os.Vibrator;

import com.pelrarel.modules.hce.CloudPaymentMyCardDetail;
import com.gieseckedevrient.android.hceclient.CPSPaymentTransaction;

public class TransactionStateTask implements Runnable {
    final CloudPaymentMyCardDetail detail;
    final CPSPaymentTransaction transaction;

    public TransactionStateTask(CloudPaymentMyCardDetail detail, CPSPaymentTransaction transaction) {
        this.detail = detail;
        this.transaction = transaction;
    }

    @Override
    public void run() {
        String stateText = "Transaction state: " + transaction.getState().toString();
        // The amount is added only for COMPLETED_SUCCESS: a successful transaction shows
        // "Transaction state: COMPLETED_SUCCESS" and, on a new line, the amount formatted by
        // AppUtils with its currency, while any other state shows the state line alone.
        String message = transaction.getState() == CPSPaymentTransaction.TransactionState.COMPLETED_SUCCESS
                ? stateText + "\nTransaction amount: " + AppUtils.formatPaymentAmount(transaction.getPaymentAmount(), transaction.getPaymentCurrency())
                : stateText;
        AppUtils.showTransactionState(detail, message);
        switch (transaction.getState()) {
            // Successful transactions also vibrate for 400 ms; "vibrator" is the
            // Context.VIBRATOR_SERVICE name.
            case COMPLETED_SUCCESS: {
                ((Vibrator) detail.getSystemService("vibrator")).vibrate(400L);
                break;
            }
            default:
                break;
        }
    }
}
