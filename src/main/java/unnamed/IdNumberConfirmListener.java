/*
 * Handles the ID dialog's confirm button: it hides the keyboard, shows an error tip and keeps the
 * dialog open on empty input, and otherwise dismisses it.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjEditText;

class IdNumberConfirmListener implements OnClickListener{
	final IdNumberDialog dialog;
	
	final DkkjEditText input;
	
	IdNumberConfirmListener(IdNumberDialog dialog, DkkjEditText input){
		this.dialog=dialog;
		this.input=input;
	}

	@Override
	public void onClick(View v) {
		// Cleared first, so an empty entry never counts as a confirm.
		dialog.confirmed=false;				
		UiHelper.getInstance().hideKeyboard(dialog.context,input);
		if(StringUtils.isEmpty(input.getText().toString())){
			dialog.showError("亲,证件号码不能为空哦");
			return;
		}
		
		this.dialog.dismissIfShowing();
		dialog.confirmed=true;
	}
}
