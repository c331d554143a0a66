/*
 * Popup callback that, on success, requests the base-info action with dataType gCook through the
 * activity held by the ServerActionListener; failure does nothing.
 */
package unnamed;

import java.util.HashMap;

class BaseInfoLoadCallback implements PopupResultCallback {
	final ServerActionListener parent;

	BaseInfoLoadCallback(ServerActionListener parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess() {
		// The map is created lazily so the put below cannot hit null; existing parameters are kept
		// and only dataType is overwritten.
		if (parent.activity.requestParams == null) {
			parent.activity.requestParams = new HashMap<String, Object>();
		}
		parent.activity.requestParams.put("dataType", "gCook");
		parent.activity
				.startRequest(parent.activity.requestParams,
						"com_asy_getBaseInfo.action", parent.activity.handler,
						"正在加载...", true, true, false);
	}

	@Override
	public void onFailure() {

	}
}
