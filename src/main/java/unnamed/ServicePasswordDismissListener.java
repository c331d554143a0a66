/*
 * Hides the custom keyboard on every dismissal. If a callback is set, it reports onSuccess when
 * succeeded is true and onFailure otherwise, which covers Back and outside touches.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

import com.ixnelix.input.KeyboardInstance;

class ServicePasswordDismissListener implements OnDismissListener{
	final ServicePasswordDialog dialog;
	
	ServicePasswordDismissListener(ServicePasswordDialog dialog){
		this.dialog=dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		KeyboardInstance.hideKeyboard();
		
		if(this.dialog.callback!=null){
			if(this.dialog.succeeded){
				this.dialog.callback.onSuccess();
			}
			else{
				this.dialog.callback.onFailure();
			}
		}
	}
}
