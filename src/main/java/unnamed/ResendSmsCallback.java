package unnamed;

/**
 * Sends both the failure and the text reply of a resend request back to the dialog, passing mode
 * 1.
 */
class ResendSmsCallback implements ErrorCallback {
	final ResendSmsClickListener clickListener;

	ResendSmsCallback(ResendSmsClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onError(Exception error) {
		clickListener.owner.handleError(error);
	}

	@Override
	public void onError(String result) {
		clickListener.owner.handleResponse(result, 1);
	}
}
