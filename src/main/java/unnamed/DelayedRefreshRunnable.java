/*
 * Posted by the link listener, it resets the login form view half a second after navigation
 * starts.
 */
package unnamed;

class DelayedRefreshRunnable implements Runnable {
    final LaunchClickListener parent;

    DelayedRefreshRunnable(LaunchClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.loginView.reset();
    }
}
