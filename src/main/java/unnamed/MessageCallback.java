/*
 * Callback for presenting a message text together with an integer level.
 */
package unnamed;

public interface MessageCallback {
	public void showMessage(String message, int level);
}
