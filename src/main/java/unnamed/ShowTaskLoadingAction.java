package unnamed;

/**
 * Shows the confirm dialog on the client thread with the task's click listener.
 */
class ShowTaskLoadingAction implements ExecutableStep {
	final DataTask task;
	final String url;
	final boolean refresh;

	ShowTaskLoadingAction(DataTask task, String url, boolean refresh) {
		this.task = task;
		this.url = url;
		this.refresh = refresh;
	}

	@Override
	public void run() {
		task.client.showConfirmDialog(url, false, refresh, task.clickListener);
	}
}
