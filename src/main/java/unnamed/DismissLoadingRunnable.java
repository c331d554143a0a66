/*
 * Closes the shared LoginManager loading indicator when run on the dialog's handler thread.
 */
package unnamed;

class DismissLoadingRunnable implements Runnable{
	final ServicePasswordDialog dialog;
	
	DismissLoadingRunnable(ServicePasswordDialog dialog){
		this.dialog=dialog;
	}

	@Override
	public void run() {
		LoginManager.getInstance().dismissLoading();			
	}
}
