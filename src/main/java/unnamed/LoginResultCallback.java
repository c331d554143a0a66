/*
 * Reacts to the result of a login popup for a DkkjBaseNewActivity. When enabled is set, success
 * posts LoginRetryRunnable to open the client screen. Otherwise it repeats loadData with the
 * activity's saved params, page name and flags. Failure logs and closes the activity.
 */
package unnamed;

import project.common.activity.DkkjBaseNewActivity;

public class LoginResultCallback implements
		PopupResultCallback {

	final DkkjBaseNewActivity activity;

	public LoginResultCallback(final DkkjBaseNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		if (activity.enabled) {
			activity.uiHandler.post(new LoginRetryRunnable(this));
		} else {
			// 再次请求
			AppLog.logError("DkkjBaseActivity-info", "登录成功，再次请求");
			activity.loadData(activity.params,
					activity.pageName, activity.uiHandler,
					"正在加载...",
					DkkjBaseNewActivity
							.isShowLoading(activity),
					DkkjBaseNewActivity.isCancelable(activity),
					DkkjBaseNewActivity
							.isFromCache(activity));
			activity.uiHandler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onFailure() {
		AppLog.logError("DkkjBaseActivity-info", "登录失败");

		activity.finish();
	}
}
