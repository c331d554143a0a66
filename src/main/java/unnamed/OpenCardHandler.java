/*
 * Routes message 0's response map to onRequestSuccess, or on failure to showResult. The loading
 * dialog is dismissed after every message, whatever its code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.openCard.activity.openCard;

public class OpenCardHandler extends Handler {
	final openCard card;
	
	public OpenCardHandler(openCard card){
		 this.card = card;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			HashMap map = (HashMap)msg.obj;		
			if (map!=null){
				if((Boolean)map.get("result")){
					card.onRequestSuccess(map);
				}else{
					// A failure whose "timeOut" entry equals "timeOut", ignoring case, first
					// clears the card number, valid-date and CVV inputs.
					if("timeOut".equalsIgnoreCase((String)map.get("timeOut"))){
						card.cardNumberInput.setText("");
						card.validDateInput.setText("");
						card.cvvInput.setText("");
					}
					card.showResult(map);
				}
			}
			break;
		}
		card.dismissLoadingDialog(card.loadingDialog);
	}

}
