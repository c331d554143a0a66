/*
 * Notified with a numeric status and its description when a status changes.
 */
package unnamed;

public interface StatusListener {

	/** 状态发生变化 */
	void onStatus(int status, String description);

}
