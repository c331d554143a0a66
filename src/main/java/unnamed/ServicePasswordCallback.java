/*
 * Forwards the validation request's outcome to the password dialog: an exception only closes the
 * loading indicator, while a text reply goes to postError to be interpreted.
 */
package unnamed;

class ServicePasswordCallback implements ErrorCallback{
	final ServicePasswordConfirmListener listener;

	ServicePasswordCallback(ServicePasswordConfirmListener listener){
		this.listener=listener;
	}

	@Override
	public void onError(Exception ex) {	
		this.listener.dialog.onRequestError(ex);
	}

	@Override
	public void onError(String message) {
		this.listener.dialog.postError(message, 2);
	}
}
