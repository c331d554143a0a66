/*
 * Passes the result of a card agreement request back to the cardAgreement screen on this handler's
 * thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.openCard.activity.cardAgreement;

public class CardAgreementHandler extends Handler{

	final cardAgreement agreement;
	
	public CardAgreementHandler(cardAgreement agreement){
		this.agreement = agreement;
	}
	
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
		case 0 :
			Object e_obj = msg.obj;
			if(e_obj != null){
				
				// For what 0, obj must be a HashMap with a Boolean under "result". That value
				// chooses between onRequestSuccess and showResult, and the loading dialog is
				// dismissed even when obj is null.
				HashMap<String,Object> map = (HashMap<String,Object>)e_obj;
				if((Boolean)map.get("result"))
					agreement.onRequestSuccess(map);
				else 
					agreement.showResult(map);
				
			}
			agreement.dismissLoadingDialog(agreement.loadingDialog);
			break;
			
		
		
		}
		
	}
}
