package unnamed;

/**
 * Moves the parsed children into the target. The loading dialog is dismissed even if the update
 * throws.
 */
class InnerXmlUpdateTask implements ExecutableStep {
	final ComponentUpdater updater;
	final String type;
	final Component elementComp;
	final Component elementComp1;

	InnerXmlUpdateTask(ComponentUpdater componentUpdater,
			String refreshType, Component target, Component source) {
		updater = componentUpdater;
		type = refreshType;
		elementComp = target;
		elementComp1 = source;
	}

	@Override
	public void execute() {
		try {

			// Any casing of "allrefresh" replaces the children; any other value appends them. A
			// null type throws and is caught.
			if (type.equalsIgnoreCase("allrefresh")) {

				elementComp.updateChildren(
						elementComp1.getChildren(),
						"allrefresh");

			} else {
				elementComp.updateChildren(
						elementComp1.getChildren(),
						"additional");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		LoadingDialogManager.getInstance().dismissLoadingDelayed(100);
	}
}
