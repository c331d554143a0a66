/*
 * Dismisses the loading dialog first, for every message code, so it is already gone when
 * showStepDialog or handleResult shows a step or an error for message 0's map.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.openCard.activity.resetConsumePwdNext;

public class ResetPwdNextHandler extends Handler {
	final resetConsumePwdNext activity;
	
	public ResetPwdNextHandler(resetConsumePwdNext activity){
		 this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.dismissLoadingDialog(activity.loadingDialog);

		switch (msg.what) {
		case 0:
			HashMap map = (HashMap) msg.obj;
			if (map != null) {
				if ((Boolean) map.get("result")) {
					activity.showStepDialog(map);
				} else {
					activity.handleResult(map);
				}
			}
			break;
		default:
			break;
		}
	}
}
