/*
 * Handles two message codes. Code 0 carries a response map, which goes to onModifySuccess or
 * handleResponse depending on its "result" flag. Code 10 makes the content layout visible. The
 * loading dialog is dismissed afterwards, whatever the code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;

import project.openCard.activity.setPhonePwd;

public class SetPhonePwdHandler extends Handler {
	final setPhonePwd activity;
	
	public SetPhonePwdHandler(setPhonePwd activity){
		 this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			HashMap map = (HashMap) msg.obj;
			if (map != null) {
				if ((Boolean) map.get("result")) {
					activity.onModifySuccess(map);
				} else {
					activity.handleResponse(map);
				}
			}
			break;
		case 10:
			setPhonePwd.getContentLayout(activity).setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
		activity.dismissLoadingDialog(activity.loadingDialog);
	}

}
