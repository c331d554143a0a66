/*
 * Step queued by fillListItems while loading; it attaches the built items, then lowers
 * pendingCount.
 */
package unnamed;

class ListCommitAction implements ExecutableStep {
	final DataTask task;
	final Component component;

	ListCommitAction(DataTask task, Component component) {
		this.task = task;
		this.component = component;
	}

	@Override
	public void run() {
		((ListContainer) component).attachItems();
		task.pendingCount--;
	}
}
