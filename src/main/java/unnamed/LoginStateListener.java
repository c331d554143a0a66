/*
 * Reacts to the result of a login popup for a DkkjBaseActivity: success either opens the client
 * screen or sends the last request again, and failure closes the activity.
 */
package unnamed;

import project.common.activity.DkkjBaseActivity;

public class LoginStateListener implements PopupResultCallback {

	final DkkjBaseActivity activity;

	public LoginStateListener(DkkjBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		// While refreshing, navigation is posted to the activity's handler instead of running
		// inline.
		if (activity.isRefreshing) {
			activity.handler.post(new NavigateRunnable(this));
		} else{
			AppLog.logError("DkkjBaseActivity-info", "登录成功，再次请求");
			// Replays the stored parameters and page tag with the activity's own progress, loading
			// and finish-on-error flags.
			activity
					.startRequest(activity.requestParams, activity.pageTag,
							activity.handler,
							"正在加载...",
							DkkjBaseActivity.isProgressEnabled(activity),
							DkkjBaseActivity.isLoadingEnabled(activity),
							DkkjBaseActivity.isFinishOnError(activity));
			activity.handler.sendEmptyMessage(4);
		}

	}

	@Override
	public void onFailure() {
		AppLog.logError("DkkjBaseActivity-info", "登录失败");
		activity.finish();
	}
}
