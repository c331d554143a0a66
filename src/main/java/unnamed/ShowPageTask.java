/*
 * Queued step from ComponentUpdater.refreshInnerXml that calls saveValue on the target
 * VerticalPanel; any failure, including a failed cast, is printed and ignored.
 */
package unnamed;

class ShowPageTask implements ExecutableStep {
	
	final ComponentUpdater updater;
	final Component elementComp;

	ShowPageTask(ComponentUpdater componentUpdater,
			Component component) {
		updater = componentUpdater;
		elementComp = component;
	}

	@Override
	public void execute() {
		try {
			((VerticalPanel) elementComp).saveValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
