package unnamed;

/**
 * Only dismisses the client's dialog; nothing is reloaded here.
 */
class DismissTaskLoadingAction implements ExecutableStep {
	final DataTask task;

	DismissTaskLoadingAction(DataTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.client.dismissDeleteDialog();
	}
}
