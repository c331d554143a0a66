/*
 * Handles message 0. A response map with a true "result" is shown by showInfo; otherwise it is
 * passed to handleResult. Only message 0 dismisses the loading dialog, even when the map is null.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.openCard.activity.personInfo;

public class PersonInfoHandler extends Handler {
	final personInfo activity;
	
	public PersonInfoHandler(personInfo activity){
		 this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			HashMap map = (HashMap) msg.obj;
			if (map != null) {
				if ((Boolean) map.get("result")) {
					activity.showInfo(map);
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
