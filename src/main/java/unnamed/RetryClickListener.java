/*
 * Click handler that cancels the task through both flags and onFinish, then dismisses the loading
 * screen when retryUrl is set.
 */
package unnamed;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final DataTask task;

	RetryClickListener(DataTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		task.requestCancelled = true;
		task.cancelled = true;
		task.onFinish();
		if (task.retryUrl != null && !task.retryUrl.isEmpty()) {
			task.reloadPage();
		}
	}
}
