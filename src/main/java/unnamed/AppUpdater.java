package unnamed;

import android.content.Context;

/**
 * Downloads an app package (a new version of this app, or another bank app) once the user
 * confirms, through DownloadController. The file goes to /sdcard/temp under fileName, or under the
 * last segment of the url when no name is given, and opens when done if the user left that
 * checked.
 */
public class AppUpdater {
	String url;
	/** The version (or other label) the caller names the package by; shown nowhere. */
	String version;
	String fileName;

	public AppUpdater(Context context, String url, String version) {
		this(context, url, version, null);
	}

	public AppUpdater(Context context, String url, String version, String fileName) {
		this.url = url;
		this.version = version;
		this.fileName = StringUtils.isEmpty(fileName) ? url.substring(url.lastIndexOf('/') + 1) : fileName;
	}

	/**
	 * Shows the download confirmation; the download starts on "yes".
	 */
	public void startUpdate(Context context) {
		new DownloadController(context, fileName, url).confirmDownload();
	}
}
