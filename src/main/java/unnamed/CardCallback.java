/*
 * Declares the callbacks a listener receives, with types from the HCE client library: card events,
 * errors tied to a card, to a transaction or to neither, completed transactions, raw data text,
 * and a completion signal.
 */
package unnamed;

import com.gieseckedevrient.android.hceclient.CPSApplicationInterface;
import com.gieseckedevrient.android.hceclient.CPSError;
import com.gieseckedevrient.android.hceclient.CPSPaymentCard;
import com.gieseckedevrient.android.hceclient.CPSPaymentTransaction;

public interface CardCallback {
    void onCardEvent(CPSApplicationInterface.PaymentCardEvent event, CPSPaymentCard card);

    void onCardError(CPSError error, CPSPaymentCard card, String message);

    void onTransactionError(CPSError error, CPSPaymentTransaction transaction, String message);

    void onError(CPSError error, String message);

    void onTransaction(CPSPaymentTransaction transaction);

    void processData(String data);

    void onFinished();
}
