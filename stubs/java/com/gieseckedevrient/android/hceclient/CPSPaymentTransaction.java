// Stand-in for the G+D HCE client SDK (not served): a payment with one card, fed the reader's
// command APDUs (the stand-in's is PaymentTransaction).
package com.gieseckedevrient.android.hceclient;

import java.math.BigDecimal;
import java.util.Currency;

public interface CPSPaymentTransaction {
	enum TransactionState {
		STARTED, COMPLETED_SUCCESS
	}

	enum AbortReason {
		APPLICATION_ABORT
	}

	TransactionState getState();

	CPSPaymentCard getPaymentCard();

	BigDecimal getPaymentAmount();

	Currency getPaymentCurrency();

	/** The response APDU to the reader's command APDU. */
	byte[] processCommandApdu(byte[] commandApdu);

	void abortPaymentTransaction(AbortReason reason);
}
