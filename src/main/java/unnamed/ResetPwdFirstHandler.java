/*
 * Handles message 0 for the first reset-password step. Success passes the map to goToResetNext and
 * failure passes it to handleResult. The loading dialog is dismissed afterwards even for a null
 * map; other codes leave it showing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.openCard.activity.resetConsumePwdFirst;

public class ResetPwdFirstHandler extends Handler {
	final resetConsumePwdFirst activity;
	
	public ResetPwdFirstHandler(resetConsumePwdFirst activity){
		 this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			HashMap map = (HashMap) msg.obj;
			if (map != null) {
				if ((Boolean) map.get("result")) {
					activity.goToResetNext(map);
				} else {
					activity.handleResult(map);
				}
			}
			activity.dismissLoadingDialog(activity.loadingDialog);
			break;
		default:
			break;
		}
	}

}
