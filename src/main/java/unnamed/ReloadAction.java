package unnamed;

/**
 * Only dismisses the client's dialog; nothing is reloaded here.
 */
class ReloadAction implements ExecutableStep {
	final DataTask task;

	ReloadAction(DataTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.client.dismissDeleteDialog();
	}
}
