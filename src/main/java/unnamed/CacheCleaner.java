/*
 * Deletes the contents of fixed directories under /data/data/ plus ScreenConfig.sessionId, through
 * one lazily created shared instance. The cache and QR paths are fixed when that instance is
 * built. The check-cache and page-temp paths are rebuilt from sessionId on every call, so they
 * follow later changes to it.
 */
package unnamed;

import java.io.File;

public class CacheCleaner {
	String cacheDir = "";
	String cookieDir = "";
	String qrCacheDir = "";
	/**
	 * Volatile, so the double-checked creation in getInstance hands other threads a fully built
	 * instance.
	 */
	private static volatile CacheCleaner instance = null;
	public static CacheCleaner getInstance() {
		if (instance == null) {
			synchronized (FileUtil.class) {
				if (instance == null) {
					instance = new CacheCleaner();
				}
			}
		}

		return instance;
	}

	private CacheCleaner() {

		cacheDir="/data/data/" + ScreenConfig.sessionId + "/cache";
		cookieDir="/data/data/" + ScreenConfig.sessionId + "/cookie";
		qrCacheDir = "/data/data/" + ScreenConfig.sessionId + "/QR_cache/";
	}

	/**
	 * Deletes a plain file, or only the direct entries of a directory, which itself stays; a
	 * subdirectory that still has entries is kept, because File.delete fails on it.
	 */
	public void deleteRecursive(String dir) {

		File f = new File(dir);
		if (f.exists()) {
			if (f.isDirectory()) {
				File[] children = f.listFiles();
				// 遍历该目录下的文件对象
				for (File f1 : children) {
					f1.delete();
				}
			} else if (f.isFile()) {
				f.delete();
			}
		}
	}
	public void clearQrCache(){
		deleteRecursive(qrCacheDir);
	}
	public void clearCache() {
		deleteRecursive(cacheDir);
	}
	public void clearCheckCache() {
		deleteRecursive("/data/data/" + ScreenConfig.sessionId + "/checkcache");
	}
	
	public void clearPageTemp() {
		deleteRecursive("/data/data/" + ScreenConfig.sessionId + "/pagetemp");
	}
}
