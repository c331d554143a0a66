// Stand-in for the G+D HCE client SDK (not served): the callbacks the host app gives the client
// (CPSClientImpl.factory) for client, operation, card and transaction events and errors.
package com.gieseckedevrient.android.hceclient;

public interface CPSApplicationInterface {
	enum ClientEvent {
		INITIALIZING, READY, REVOKED, SUSPENDED
	}

	enum OperationEvent {
		OPERATION_PENDING_NO_NETWORK, OPERATION_COMPLETED, ALL_OPERATIONS_COMPLETED
	}

	enum PaymentCardEvent {
		CARD_ADDED, CARD_ACTIVATION_CODE_APPLIED, CARD_ACTIVATED, CARD_SUSPENDED, CARD_RESUMED,
		CARD_DELETED, KEY_TOKENS_RECEIVED, KEY_TOKEN_CONSUMED, ALL_KEY_TOKENS_CONSUMED
	}

	enum PaymentTransactionEvent {
		TRANSACTION_COMPLETED_SUCCESS, TRANSACTION_COMPLETED_APPLICATION_ABORTED,
		TRANSACTION_SUSPENDED_PIN_IS_REQUIRED
	}

	void onClientEvent(ClientEvent clientEvent);

	void onOperationEvent(OperationEvent operationEvent);

	void onOperationError(CPSError error, String errorMessage);

	void onPaymentCardEvent(PaymentCardEvent paymentCardEvent, CPSPaymentCard paymentCard);

	void onPaymentCardError(CPSError error, CPSPaymentCard paymentCard, String errorMessage);

	void onPaymentTransactionEvent(PaymentTransactionEvent paymentTransactionEvent,
			CPSPaymentTransaction paymentTransaction);

	void onPaymentTransactionError(CPSError error, CPSPaymentTransaction paymentTransaction,
			String errorMessage);

	void pushNotificationIdArrived();

	/** The id of the app's user, to whom the client registers its cards. */
	String getUserId();
}
