package unnamed;

import android.webkit.MimeTypeMap;

/**
 * Maps a file name to the MIME type of its extension, so a downloaded file can be opened by the
 * app that handles it (an .apk opens the package installer).
 */
public class MimeTypes {
	private static MimeTypes instance;

	public static synchronized MimeTypes getInstance() {
		if (instance == null) {
			instance = new MimeTypes();
		}
		return instance;
	}

	/**
	 * A name without a known extension gives the wildcard type, which ApkDownloadTask will not open.
	 */
	public String getMimeType(String fileName) {
		String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		return type == null ? "*/*" : type;
	}
}
