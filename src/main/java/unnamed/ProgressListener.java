/*
 * Single-method callback through which progress is reported as an int.
 */
package unnamed;

public interface ProgressListener {

	public void onProgress(int percent);
}
