/*
 * Runnable that opens the client screen from the owning listener's activity.
 */
package unnamed;

class NavigateRunnable implements Runnable {
final LoginStateListener owner;

NavigateRunnable(LoginStateListener owner) {
	this.owner = owner;
}

@Override
public void run() {
	ActivityNavigator.openDkkjClient(owner.activity);
}
}
