package unnamed;

/**
 * Posted by loadComponent when setPending succeeds. It only calls onTick on the component.
 */
class ShowLoadedPopupTask implements ExecutableStep {
	final ComponentUpdater updater;
	final Component elementComp;

	ShowLoadedPopupTask(ComponentUpdater paramComponentOperator,
			Component paramComponent) {
		updater = paramComponentOperator;
		elementComp = paramComponent;
	}

	@Override
	public void execute() {
		elementComp.onTick();
	}
}
