package unnamed;

/**
 * Outcome of a login popup or a confirmation: onSuccess when it completed (the popup was closed by
 * close()), onFailure when it was cancelled. Implementors override this pair or one of the named
 * pairs below; onSuccess and onFailure run them.
 */
public interface PopupResultCallback {
	default void onSuccess() {
		onLoginSuccess();
		onConfirm();
		sendRefreshMessage();
	}

	default void onFailure() {
		onLoginFailed();
		onCancel();
		onIdle();
	}

	default void onLoginSuccess() {
	}

	default void onLoginFailed() {
	}

	default void onConfirm() {
	}

	default void onCancel() {
	}

	default void sendRefreshMessage() {
	}

	default void onIdle() {
	}
}
