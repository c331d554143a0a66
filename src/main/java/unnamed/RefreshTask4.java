package unnamed;

/**
 * Posted by loadComponent when setPending succeeds. It only calls onTick on the component.
 */
class RefreshTask4 implements Task2 {
	final ComponentUpdater updater;
	final Component elementComp;

	RefreshTask4(ComponentUpdater paramComponentOperator,
			Component paramComponent) {
		updater = paramComponentOperator;
		elementComp = paramComponent;
	}

	@Override
	public void execute() {
		elementComp.onTick();
	}
}
