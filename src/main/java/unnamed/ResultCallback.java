/*
 * Receives the outcome of an operation as a success flag and text content.
 */
package unnamed;

public interface ResultCallback {

	void onResult(boolean success, String content);

}
