/*
 * Queued step from ComponentUpdater.refreshInnerXml that merges a parsed component's children into
 * the target, then closes the loading dialog after 100 ms.
 */
package unnamed;

class InnerXmlUpdateTask implements ExecutableStep {
	final ComponentUpdater updater;
	final String type;
	final Component elementComp;
	final Component component;

	InnerXmlUpdateTask(ComponentUpdater componentUpdater,
			String refreshType, Component target, Component source) {
		updater = componentUpdater;
		type = refreshType;
		elementComp = target;
		component = source;
	}

	@Override
	public void execute() {
		try {

			// Only 'allrefresh', in any case, is passed on as such; every other type is sent as
			// 'additional'.
			if (type.equalsIgnoreCase("allrefresh")) {

				elementComp.updateChildren(
						component.getChildren(),
						"allrefresh");

			} else {
				elementComp.updateChildren(
						component.getChildren(),
						"additional");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs after the catch, so the dialog closes even when the update throws.
		LoadingDialogManager.getInstance().dismissLoadingDelayed(100);
	}
}
