/*
 * Handles message 0 from the self-help modify request. Success passes the map to loadWebPage and
 * failure passes it to handleResult. The loading dialog is dismissed after every message, whatever
 * its code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.openCard.activity.selfHelpModifyInfo;

public class SelfHelpModifyHandler extends Handler {
	final selfHelpModifyInfo activity;
	
	public SelfHelpModifyHandler(selfHelpModifyInfo activity){
		 this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			HashMap map = (HashMap) msg.obj;
			if (map != null) {
				if ((Boolean) map.get("result")) {
					activity.loadWebPage(map);
				} else {
					activity.handleResult(map);
				}
			}
			break;
		default:
			break;
		}
		activity.dismissLoadingDialog(activity.loadingDialog);
	}

}
