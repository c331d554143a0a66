/*
 * Callback that receives a failure either as an exception or as text.
 */
package unnamed;

public interface ErrorCallback {

	void onError(Exception ex);
	void onError(String errorText);
}
