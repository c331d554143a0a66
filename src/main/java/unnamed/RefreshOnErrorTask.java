/*
 * Queued step from ComponentUpdater.refreshInnerXml that calls onTick on the widened
 * AnchoredElement result.
 */
package unnamed;

class RefreshOnErrorTask implements ExecutableStep {
	final ComponentUpdater updater;
	final Component component;

	RefreshOnErrorTask(ComponentUpdater componentUpdater,
			Component component) {
		updater = componentUpdater;
		this.component = component;
	}

	@Override
	public void execute() {
		component.onTick();
	}
}
