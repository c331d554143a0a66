package unnamed;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixnelix.input.KeyboardInstance;

/**
 * Runs on every dismiss. It hides the keyboard, then resets and detaches the view so the next show
 * can attach it again.
 */
class LoginPopupDismissListener implements DialogInterface.OnDismissListener {
	final ShowPopupTask parent;
	final LoginFormView view;

	LoginPopupDismissListener(ShowPopupTask parent, LoginFormView view) {
		this.parent = parent;
		this.view = view;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		KeyboardInstance.hideKeyboard();
		if (view != null) {
			view.reset();
		}
		
		if (view != null && view.getParent() != null) {
			ViewGroup parentViewGroup = (ViewGroup) view.getParent();
			parentViewGroup.removeView(view);
		}
		
		parent.manager.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// onSuccess if close() was called, otherwise onFailure.
		if (parent.manager.listener != null) {
			if (parent.manager.closed) {
				parent.manager.listener.onSuccess();
			} else {
				parent.manager.listener.onFailure();
			}
		}
	}
}
