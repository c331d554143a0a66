/*
 * Merges the children of a fetched component into a target component when run through
 * Client.execute.
 */
package unnamed;

class RefreshCallback implements ExecutableStep {
	final NetworkRefresher owner;
	final Component target;
	final Component response;
	final String mode;

	RefreshCallback(NetworkRefresher owner, Component target,
			Component response, String mode) {
		this.owner = owner;
		this.target = target;
		this.response = response;
		this.mode = mode;
	}

	@Override
	public void run() {
		// Nothing happens when there is no target or no fetched page. Mode "allrefresh" (any case)
		// is passed through, and every other mode value maps to "additional".
		if (target == null || response == null)
			return;
		if (mode.equalsIgnoreCase("allrefresh")) {
			target.updateChildren(response.getChildren(), "allrefresh");
		} else {
			target.updateChildren(response.getChildren(), "additional");
		}
	}
}
