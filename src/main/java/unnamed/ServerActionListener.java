/*
 * Uses the LogWriter methods as a command channel into the activity. print receives a URL, stores
 * it as webUrl and either shows a login popup whose success sends the base-info request, or sends
 * that request at once. printf matches marker text in the format to show either a progress popup
 * or the dismiss dialog; formats matching neither are ignored.
 */
package unnamed;

import java.util.HashMap;

import project.common.activity.DkkjBaseActivity;

public class ServerActionListener implements LogWriter {

	final DkkjBaseActivity activity;

	public ServerActionListener(DkkjBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void print(Object o) {
		// o must be a String, or the cast throws ClassCastException.
		activity.webUrl = (String) o;
		// Login type 0 shows the popup first; BaseInfoLoadCallback then sends the same request
		// that the else branch sends directly.
		if (LoginUtils.getLoginType() == 0) {
			activity.initHandler(null);
			activity.popupManager
					.setListener(new BaseInfoLoadCallback(this));
			activity.popupManager.showPopup();
		} else {
			if (activity.requestParams == null) {
				activity.requestParams = new HashMap<String, Object>();
			}
			activity.requestParams.put("dataType", "gCook");
			activity
					.startRequest(activity.requestParams,
							"com_asy_getBaseInfo.action", activity.handler,
							"正在加载...", true, true,
							false);
		}
	}

	@Override
	public void printf(String format, Object... o) {
		if (format.contains("showPopupWindowByServerPwd")) {
			// Acts only when exactly one argument, the URL, is passed; any other count is ignored.
			if (o != null && o.length == 1) {
				activity.webUrl = (String) o[0];
				activity.progressHelper
						.setCallback(new EmptyCallback(this));
				// Posted to the handler so the popup is shown on the handler's thread.
				activity.handler.post(new PopupRunnable(this));
			}
		} else if (format.contains("showPopupWindowByBindCard")) {
			activity.dismissDialog.display();
		}
	}
}
