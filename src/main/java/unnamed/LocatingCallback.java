/*
 * Deferred step that starts the owning LocatingView's locator when run.
 */
package unnamed;

class LocatingCallback implements ExecutableStep {
	final LocatingView owner;

	LocatingCallback(LocatingView view) {
		owner = view;
	}

	@Override
	public void run() {
		owner.locator.locate();
	}
}
