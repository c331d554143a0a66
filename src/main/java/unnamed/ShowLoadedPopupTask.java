package unnamed;

/**
 * Posted by loadComponent when setPending succeeds. It only calls onTick on the component.
 */
class ShowLoadedPopupTask implements ExecutableStep {
	final ComponentUpdater updater;
	final Component elementComp;

	ShowLoadedPopupTask(ComponentUpdater componentUpdater,
			Component component) {
		updater = componentUpdater;
		elementComp = component;
	}

	@Override
	public void execute() {
		elementComp.onTick();
	}
}
