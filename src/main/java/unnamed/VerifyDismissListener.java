/*
 * Reports the SMS verification outcome in place of the password dialog's own dismiss listener.
 * After resetting the verify dialog, it calls onSuccess if verified and onFailure otherwise,
 * provided the password dialog has a callback.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class VerifyDismissListener implements OnDismissListener{
	final ValidateResponseHandler handler;
	
	final SmsVerifyDialog verifyDialog;
	
	VerifyDismissListener(ValidateResponseHandler handler, SmsVerifyDialog verifyDialog){
		this.handler=handler;
		this.verifyDialog=verifyDialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.verifyDialog.resetState();
		
		if(this.verifyDialog.isVerified()){								
			if(handler.dialog.callback!=null){
				handler.dialog.callback.onSuccess();						
			}				
			return;
		}
		
		if(handler.dialog.callback!=null){
			handler.dialog.callback.onFailure();
		}
	}
}
