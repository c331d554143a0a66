/*
 * Reports a finished card transaction on the success screen. It builds a message starting with the
 * transaction state and adds the formatted amount and currency only for COMPLETED_SUCCESS. It
 * shows that message and vibrates for 400 ms on success.
 */
package unnamed;

import android.os.Vibrator;

import com.pelrarel.modules.hce.CloudPaymentApplySucc;
import com.gieseckedevrient.android.hceclient.CPSPaymentTransaction;

public class TransactionResultRunnable implements Runnable {
    final CloudPaymentApplySucc activity;
    final CPSPaymentTransaction transaction;

    public TransactionResultRunnable(CloudPaymentApplySucc activity, CPSPaymentTransaction transaction) {
        this.activity = activity;
        this.transaction = transaction;
    }

    @Override
    public void run() {
        String resultMessage = "Transaction state: " + this.transaction.getState().toString();

        // Other states show only the state line, so the amount is formatted only when the payment
        // completed.
        if (this.transaction.getState() == CPSPaymentTransaction.TransactionState.COMPLETED_SUCCESS) {
            resultMessage += "\nTransaction amount: " + AppUtils.formatPaymentAmount(
                    this.transaction.getPaymentAmount(), this.transaction.getPaymentCurrency());
        }

        this.activity.showTransactionMessage(resultMessage);

        switch (this.transaction.getState()) {
            case COMPLETED_SUCCESS:
                // Looks up the vibrator system service by its string name; no state other than
                // COMPLETED_SUCCESS vibrates.
                Vibrator vibrator = (Vibrator) activity.getSystemService("vibrator");
                vibrator.vibrate(400L);
                break;
            default:
                break;
        }
    }
}
