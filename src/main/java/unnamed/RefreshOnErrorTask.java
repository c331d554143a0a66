package unnamed;

/**
 * Posted by refreshInnerXml when there is no target and setPending returns true.
 */
class RefreshOnErrorTask implements ExecutableStep {
	final ComponentUpdater updater;
	final Component elementComp1;

	RefreshOnErrorTask(ComponentUpdater componentUpdater,
			Component component) {
		updater = componentUpdater;
		elementComp1 = component;
	}

	@Override
	public void execute() {
		elementComp1.onTick();
	}
}
