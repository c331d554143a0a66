/*
 * Handles message 0, whose obj is a response map. A true "result" entry goes to handleUpdateResult
 * and a false one to showResultMessage. The loading dialog is dismissed for message 0 even when
 * the map is null; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.openCard.activity.setMemberInfo;

public class MemberInfoHandler extends Handler {
	final setMemberInfo activity;
	
	public MemberInfoHandler(setMemberInfo activity){
		 this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			HashMap map = (HashMap) msg.obj;
			if (map != null) {
				// The map must hold a Boolean "result" entry, because a missing one fails when
				// unboxed.
				if ((Boolean) map.get("result")) {
					activity.handleUpdateResult(map);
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
