/*
 * Handler that passes result maps to a DkkjActivityModel, split by their result flag, and closes
 * its loading dialog after every message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.common.activity.DkkjActivityModel;

public class ResultHandler extends Handler {

	final DkkjActivityModel activity;

	public ResultHandler(DkkjActivityModel activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			HashMap<String, Object> hm = (HashMap<String, Object>) msg.obj;
			if (hm != null) {
				// The map must carry a Boolean under result; a missing key fails when unboxed.
				boolean result = (Boolean) hm.get("result");
				if (result) {
					activity.handleResult(hm);
				} else {
					activity.handleEmpty(hm);
				}
			}
			break;
		}
		// Runs for every message code, not only 0.
		activity.dismissLoadingDialog(activity.loadingDialog);
	}

}
