/*
 * Handles message 0 for the default-card request. Success goes to handleCardResult and failure to
 * showResultMessage. The loading dialog is dismissed after every message, even one with an unknown
 * code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.openCard.activity.setDefaultCard;

public class SetDefaultCardHandler extends Handler {
	final setDefaultCard activity;
	
	public SetDefaultCardHandler(setDefaultCard activity){
		 this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			HashMap map = (HashMap) msg.obj;
			if (map != null) {
				if ((Boolean) map.get("result")) {
					activity.handleCardResult(map);
				} else {
					activity.showResultMessage(map);
				}
			}
			break;
		default:
			break;
		}
		
		activity.dismissLoadingDialog(activity.loadingDialog);
	}

}
