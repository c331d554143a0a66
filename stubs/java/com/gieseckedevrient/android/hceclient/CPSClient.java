// Stand-in for the G+D HCE client SDK (not served): the cloud-payment client, made by
// CPSClientImpl.factory. It is initialized once (result to OnInitializeListener), then started, and
// holds the user's cloud cards.
package com.gieseckedevrient.android.hceclient;

import java.util.List;

public interface CPSClient {
	enum ClientState {
		NOT_INITIALIZED, READY
	}

	interface OnInitializeListener {
		void onInitializeCompleted(CPSError initInfo, String message);
	}

	void initialize(String configuration, OnInitializeListener listener);

	boolean isInitialized();

	ClientState getState();

	CPSError start();

	void close();

	/** The user id the client is registered to, null when it is not registered. */
	String getRegisterUserId();

	List<CPSPaymentCard> getPaymentCards();

	CPSPaymentCard getDefaultPaymentCard();

	void setDefaultPaymentCard(CPSPaymentCard paymentCard);

	void applyCard(CPSApplyCardInformation applyCardInformation);

	void applyActivationCode(String cardId);

	void activateCard(String cardId, String activationCode);

	void revokeCard(String cardId);
}
