/*
 * Receives ApkDownloadTask events: the total size, the running byte count, status messages, and
 * whether to open the finished file.
 */
package unnamed;

interface DownloadCallback
{
	void onTotalSize(int li_total);
	void onProgress(Integer downloadedBytes);
	void onMessage(Object ls_msg);
	boolean shouldOpenFile();
}
