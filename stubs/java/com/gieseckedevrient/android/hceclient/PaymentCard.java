// Stand-in for the G+D HCE client SDK (not served): a cloud card of the stand-in client
// (CPSClientImpl), as its issuer gave it: its id, the last digits of the linked card, the expiry.
package com.gieseckedevrient.android.hceclient;

final class PaymentCard implements CPSPaymentCard {
	private final CPSClientImpl client;
	private final String cardId;
	private final String pan;
	private final String expiryDate;
	CardState state = CardState.INACTIVATED;

	PaymentCard(CPSClientImpl client, String cardId, String pan, String expiryDate) {
		this.client = client;
		this.cardId = cardId;
		this.pan = pan;
		this.expiryDate = expiryDate;
	}

	public String getCardId() {
		return cardId;
	}

	public CardState getState() {
		return state;
	}

	public boolean isDefaultCard() {
		return client.wallet.defaultCard == this;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public String getPan() {
		return pan;
	}

	/** A contactless payment with this card; only an activated card pays. */
	public CPSPaymentTransaction startPaymentTransaction(PaymentMode paymentMode) throws Exception {
		if (state != CardState.READY)
			throw new Exception("card " + cardId + " is not activated");
		return new PaymentTransaction(client, this);
	}
}
