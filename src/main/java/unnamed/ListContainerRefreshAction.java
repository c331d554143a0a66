package unnamed;

/**
 * Used when loading is false; decrement balances fillListItems' increment.
 */
class ListContainerRefreshAction implements ExecutableStep {
	final DataTask task;
	final Component component;

	ListContainerRefreshAction(DataTask task, Component component) {
		this.task = task;
		this.component = component;
	}

	@Override
	public void run() {
		((ListContainer) component).refresh();

		task.pendingCount--;
	}
}
