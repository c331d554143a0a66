package unnamed;

/**
 * Posted by refreshInnerXml when there is no target and setPending returns true.
 */
class RefreshOnErrorTask implements ExecutableStep {
	final ComponentUpdater updater;
	final Component elementComp1;

	RefreshOnErrorTask(ComponentUpdater paramComponentOperator,
			Component paramComponent) {
		updater = paramComponentOperator;
		elementComp1 = paramComponent;
	}

	@Override
	public void execute() {
		elementComp1.onTick();
	}
}
