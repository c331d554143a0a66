// Stand-in for the G+D HCE client SDK (not served): a cloud card held by the client (the stand-in's
// is PaymentCard).
package com.gieseckedevrient.android.hceclient;

public interface CPSPaymentCard {
	enum CardState {
		INACTIVATED, ACTIVATED, READY, LOCKED
	}

	enum PaymentMode {
		CONTACTLESS_PAYMENT
	}

	String getCardId();

	CardState getState();

	boolean isDefaultCard();

	/** The expiry as a date with "-" between its parts. */
	String getExpiryDate();

	/** The last digits of the linked card number. */
	String getPan();

	CPSPaymentTransaction startPaymentTransaction(PaymentMode paymentMode) throws Exception;
}
