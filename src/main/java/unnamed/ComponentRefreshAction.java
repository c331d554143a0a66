/*
 * Step queued by updateComponent for overload nodes; it calls onDetach, then lowers pendingCount.
 */
package unnamed;

class ComponentRefreshAction implements ExecutableStep {
	final DataTask task;
	final Component component;

	ComponentRefreshAction(DataTask task, Component component) {
		this.task = task;
		this.component = component;
	}

	@Override
	public void run() {
		component.onDetach();
		task.pendingCount--;
	}
}
