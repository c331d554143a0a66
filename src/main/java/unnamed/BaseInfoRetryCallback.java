package unnamed;

import java.util.HashMap;

/**
 * After a successful login, sends the same gCook request as NewActivityBaseInfoCallback's direct path,
 * creating params if absent. A failed login loads nothing.
 */
class BaseInfoRetryCallback implements PopupResultCallback {

	final NewActivityBaseInfoCallback callbackOwner;

	BaseInfoRetryCallback(final NewActivityBaseInfoCallback callbackOwner) {
		this.callbackOwner = callbackOwner;
	}

	@Override
	public void onSuccess() {
		if (callbackOwner.activity.params == null) {
			callbackOwner.activity.params = new HashMap();
		}

		callbackOwner.activity.params.put(
				"dataType", "gCook");

		callbackOwner.activity.loadData(
				callbackOwner.activity.params,
				"com_asy_getBaseInfo.action",
				callbackOwner.activity.uiHandler,
				"正在加载...", true, true, false);
	}

	@Override
	public void onFailure() {
		// Do nothing.
	}
}
