package unnamed;

/**
 * Sends submit failures and replies back to the dialog. Replies go through handleResponse with
 * mode 2.
 */
class SubmitCallback implements ErrorCallback {
	final SubmitClickListener submitClick;

	SubmitCallback(SubmitClickListener submitClick) {
		this.submitClick = submitClick;
	}

	@Override
	public void onError(Exception error) {
		submitClick.owner.handleError(error);
	}

	@Override
	public void onError(String result) {
		submitClick.owner.handleResponse(result, 2);
	}
}
