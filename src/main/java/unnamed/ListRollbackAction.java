package unnamed;

/**
 * Used when loading is false; decrement balances fillListItems' increment.
 */
class ListRollbackAction implements ExecutableStep {
	final DataTask task;
	final Component component;

	ListRollbackAction(DataTask task, Component component) {
		this.task = task;
		this.component = component;
	}

	@Override
	public void run() {
		((ListContainer) component).refresh();

		task.pendingCount--;
	}
}
