// Stand-in for the G+D HCE client SDK (not served): the device has no G+D card emulation, so this
// client never initializes, is registered to no user and holds no cards. Initializing and every
// card operation answer ERROR_NOT_SUPPORTED through the callbacks the app registered.
package com.gieseckedevrient.android.hceclient;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class CPSClientImpl implements CPSClient {
	static final String NOT_SUPPORTED_MESSAGE = "本设备不提供云闪付客户端";

	private final CPSApplicationInterface application;

	private CPSClientImpl(CPSApplicationInterface application) {
		this.application = application;
	}

	public static CPSClient factory(Context context, CPSApplicationInterface application) {
		return new CPSClientImpl(application);
	}

	public void initialize(String configuration, OnInitializeListener listener) {
		listener.onInitializeCompleted(CPSError.ERROR_NOT_SUPPORTED, NOT_SUPPORTED_MESSAGE);
	}

	public boolean isInitialized() {
		return false;
	}

	public ClientState getState() {
		return ClientState.NOT_INITIALIZED;
	}

	public CPSError start() {
		return CPSError.ERROR_NOT_SUPPORTED;
	}

	public void close() {
	}

	public String getRegisterUserId() {
		return null;
	}

	public List<CPSPaymentCard> getPaymentCards() {
		return Collections.emptyList();
	}

	public CPSPaymentCard getDefaultPaymentCard() {
		return null;
	}

	public void setDefaultPaymentCard(CPSPaymentCard paymentCard) {
		application.onPaymentCardError(CPSError.ERROR_NOT_SUPPORTED, paymentCard, NOT_SUPPORTED_MESSAGE);
	}

	public void applyCard(CPSApplyCardInformation applyCardInformation) {
		application.onPaymentCardError(CPSError.ERROR_NOT_SUPPORTED, null, NOT_SUPPORTED_MESSAGE);
	}

	public void applyActivationCode(String cardId) {
		application.onPaymentCardError(CPSError.ERROR_NOT_SUPPORTED, null, NOT_SUPPORTED_MESSAGE);
	}

	public void activateCard(String cardId, String activationCode) {
		application.onPaymentCardError(CPSError.ERROR_NOT_SUPPORTED, null, NOT_SUPPORTED_MESSAGE);
	}

	public void revokeCard(String cardId) {
		application.onPaymentCardError(CPSError.ERROR_NOT_SUPPORTED, null, NOT_SUPPORTED_MESSAGE);
	}
}
