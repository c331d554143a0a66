/*
 * Runs on the client to show a confirm dialog bound to the task's gate; if the request was
 * cancelled meanwhile, it notifies the gate instead so that the wait in runWithRetry returns.
 */
package unnamed;

class ShowRetryDialog implements ExecutableStep {
	final DataRequest request;

	ShowRetryDialog(DataRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		synchronized (request.task.gate) {
			request.task.client.alertDialog = new ConfirmDialog(ClientHolder.getInstance().getClient(), request.task.gate,
					"提示", "网络不太给力，是否重新加载？", 2, null);
			if (!request.task.requestCancelled) {
				request.task.client.alertDialog.show();
			} else {
				request.task.gate.notifyAll();
				request.task.client.alertDialog.dismiss();
				request.task.client.alertDialog = null;
			}
		}
	}
}
