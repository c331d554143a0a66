/*
 * Handles message 0 for deal modes. A true "result" goes to handleDealModeResult; otherwise the
 * map goes to showResultMessage. Only message 0 dismisses the loading dialog, including when the
 * map is null.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.openCard.activity.setConsumeModeAndPwd;

public class SetConsumeHandler extends Handler {
	final setConsumeModeAndPwd activity;
	
	public SetConsumeHandler(setConsumeModeAndPwd activity){
		 this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			HashMap map = (HashMap) msg.obj;
			if (map != null) {
				// "result" must be a Boolean, because a missing entry fails when unboxed.
				if ((Boolean) map.get("result")) {
					activity.handleDealModeResult(map);
				} else {
					activity.showResultMessage(map);
				}
			}
			
			activity.dismissLoadingDialog(activity.loadingDialog);
			break;
		default:
			break;
		}
	}

}
