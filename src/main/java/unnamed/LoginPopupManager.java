package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

/**
 * Shows the login view in a top-anchored dialog. Tasks run on the given handler or, without one,
 * through the client.
 */
public class LoginPopupManager {
	boolean closed = false;
	LoginFormView popupView = null;
	Handler handler; 
	Activity activity;
	LoadingDialog loadingDialog;
	PopupResultCallback listener;
	Dialog dialog = null;

	public LoginPopupManager(Activity activity, Handler handler, LoadingDialog loadingDialog) {		
		this.handler = handler;
		this.activity = activity;
		this.loadingDialog = loadingDialog;
	}	

	/**
	 * Uses the client's login view when a client exists, otherwise builds one and caches it. The
	 * context is rebound to this activity on every call.
	 */
	public LoginFormView getPopupView() {
		if (popupView == null) {
			if (ClientHolder.getInstance().getDkkjClient() != null) {
				popupView = ClientHolder.getInstance().getDkkjClient()
						.getPageController();
			} else {
				// 每次new的话，之前的状态就会被清理到
				popupView = new LoginFormView(activity);
				popupView.buildLayout();
			}
		}
		popupView.setContext(activity);
		return popupView;
	}

	public void setListener(PopupResultCallback listener) {
		this.listener = listener;
	}

	/**
	 * Without a handler the task goes to the client, which then must not be null.
	 */
	public void post(ExecutableStep task) {
		if (handler != null) {
			handler.post(new PostCallbackRunnable(this, task));
		} else {
			ClientHolder.getInstance().getDkkjClient().execute(task);
		}
	}

	public void postDelayed(ExecutableStep task, long millis) {
		if (handler != null) {
			handler.postDelayed(new DelayedCallbackRunnable(this, task), millis);
		} else {
			ClientHolder.getInstance().getDkkjClient().postMessageDelayed(task, millis);
		}
	}

	public void showPopup() {
		post(new ShowPopupTask(this));
	}

	/**
	 * closed lets the dismiss listener tell close() from user cancellation; each show resets it.
	 */
	public void close() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		closed = true;
	}
}
