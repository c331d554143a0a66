package unnamed;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
	/**
	 * Extracts a zip from assets under cacheDirName into dirpath. Existing contents are cleared
	 * first. mkdir creates only the last path level of dirpath; a file's own folders are created
	 * as needed.
	 */
	public static void unzip(String zipfile, String dirpath) throws IOException {
		AppLog.logError("staticpath", "UnZipFolder(String, String)");
		ZipInputStream zis;
		zis = new ZipInputStream(SMapApiApp.instance.getApplicationContext().getAssets()
				.open(AppConfig.cacheDirName + "/" + zipfile));
		try {

		ZipEntry ze = null;

		File dirFile = new File(dirpath);
		if (dirFile.exists() == false) {
			dirFile.mkdir();
		} else {
			FileUtils.clearDirectory(dirFile);
		}

		while ((ze = zis.getNextEntry()) != null) {
			final String zename = ze.getName();
			if (ze.isDirectory()) {
				// Directory entry names end in '/', which is trimmed.
				final String fullDirPath = zename.substring(0, zename.length() - 1);
				new File(dirpath + File.separator + fullDirPath).mkdirs();
			} else {
				File nFile = new File(dirpath + File.separator + zename);
				// An archive need not list a file's folder as an entry of its own.
				nFile.getParentFile().mkdirs();
				nFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(nFile);
				try {
				int count;
				byte[] buf = new byte[1024];
				// ZipInputStream returns -1 at the end of the current entry, so each file gets
				// only its own bytes.
				while ((count = zis.read(buf)) != -1) {
					fos.write(buf, 0, count);
					fos.flush();
				}
				} finally {
					fos.close();
				}
			}
		}
		} finally {
			zis.close();
		}
	}

}
