/*
 * Runs whenever the ID dialog closes, whether by confirm, Back or an outside touch. With a
 * listener set, it restores the header and reports the entered text only for a confirmed change.
 * When the context is an Activity, it also sets that window to keep the soft keyboard hidden.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.view.View;
import android.view.WindowManager;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjEditText;

class IdNumberDismissListener implements OnDismissListener{
    final IdNumberDialog dialog;
	
	final String value;

	final DkkjEditText input;

	IdNumberDismissListener(IdNumberDialog dialog, String value, DkkjEditText input){
		this.dialog=dialog;
		this.value=value;
		this.input=input;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if(this.dialog.listener!=null){
			if(this.dialog.headLayout!=null){
				this.dialog.headLayout.setTitle("我的活动");
				this.dialog.headLayout.setRightButtonVisibility(View.VISIBLE);
			}
			
			// Example: id "A1" confirmed as "B2" reports "B2"; confirming "A1" unchanged, or
			// closing without confirming, reports nothing.
			if(this.dialog.confirmed&&!this.value.equals(input.getText().toString())){			
			    this.dialog.listener.onResult(true, input.getText().toString());
			}
		}
		
		if(this.dialog.context instanceof Activity){
			((Activity)(this.dialog.context)).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}
}
