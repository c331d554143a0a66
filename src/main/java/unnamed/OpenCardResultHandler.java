package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.openCard.activity.openCardResult;

public class OpenCardResultHandler extends Handler {
	final openCardResult activity;
	
	public OpenCardResultHandler(openCardResult activity){
		 this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			HashMap map = (HashMap) msg.obj;
			if (map != null) {
				if ((Boolean) map.get("result")) {
					activity.onCardData(map);
				} else {
					activity.handleResult(map);
				}
			}
			// Dismissed only for message 0, after the result is handled; other codes leave the
			// loading dialog up.
			activity.dismissLoadingDialog(activity.loadingDialog);
			break;
		default:
			break;
		}
	}

}
