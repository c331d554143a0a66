/*
 * Holds process-wide static settings: server URLs, session data, cache directory and display
 * options. The server and fallback URLs are resolved lazily and kept in static fields. Each lookup
 * tries a cookie from CookieStore, then in some paths the fallbackUrl field, then a key in the raw
 * "config" properties resource. setServerUrl and resetConfig clear these cached values so that the
 * next getter resolves them again. The session map is created on demand through initCacheDir,
 * which also recomputes cacheDir.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class AppConfig
{
	/**
	 * Null means the URL has not been resolved yet; the getters fill it in on their first call.
	 */
	private static String serverUrl;
	public static HashMap<String, String> cacheMap = null;
	public static String fallbackUrl;
	public static String apiUrl;
	public static String rootPath;
	public static String sessionId = "";
	public static String sessionToken = "";
	public static String cacheDirName = "localxml";
	public static String cacheDir; // 应用缓存目录
	public static String stylePath = "css/style.css"; // 样式路径
	public static int pageType = 1;
	public static String pageVersion = "1";
	public static boolean offlineMode = false;
	public static boolean updating = false;
	public static String versionName = "v0.0.1";// 版本号
	public static String channelId = "";
	private static HashMap<String, String> sessionMap = null;
	public static String lastUrl = "";
	
	public static String getServerUrl()
	{
		if (serverUrl == null)
			serverUrl = AppConfig.resolveMuilUrl();
		return serverUrl;
	}
	
	public static void setServerUrl(final String url)
	{
		// Only the one-argument setter drops cacheMap when the server URL changes.
		if (cacheMap != null)
		{
			cacheMap.clear();
			cacheMap = null;
		}
		serverUrl = url;
	}
	
	public static void initCacheDir(final String initTag, final Context context)
	{
		if (sessionMap == null)
		{
			AppLog.logDebug("session", "init new session map");
			sessionMap = new HashMap<String, String>();
		}
		// An empty initTag falls back to ScreenConfig.sessionId. For example, initTag "abc" gives
		// "/data/data/abc/cache/".
		AppConfig.cacheDir = "/data/data/" + (StringUtils.isEmpty(initTag) ? ScreenConfig.sessionId : initTag) + "/cache/";
	}
	
	/**
	 * Unlike setServerUrl(url), this sets the field only and leaves cacheMap as it is.
	 */
	public static void setServerUrl(final String url, final boolean needUpdate)
	{
		serverUrl = url;
	}
	
	public static String getFallbackUrl()
	{
		if (fallbackUrl == null) fallbackUrl = AppConfig.resolveMapUrl();
		return fallbackUrl;
	}
	
	/**
	 * Reads the entry1Key cookie, then the MUILServerUrl property, but never the fallbackUrl
	 * field. If the cookie is an empty string and loading the properties fails, that empty string
	 * is cached and later calls do not retry.
	 */
	public static String getMuilServerUrl()
	{
		if (serverUrl == null)
		{
			serverUrl = CookieStore.getCookie(SMapApiApp.instance.getApplicationContext(), AppUrlKeys.entry1Key);
			if (StringUtils.isEmpty(serverUrl))
			{
				final Properties properties = new Properties();
				try
				{
					final Context applicationContext = SMapApiApp.instance.getApplicationContext();
					final Resources resources = applicationContext.getResources();
					final InputStream openRawResource = resources.openRawResource(R.raw.config);
					// The inner finally closes the resource stream even when load throws; the
					// outer catch then only prints the error.
					try
					{
						properties.load(openRawResource);
					}
					finally
					{
						openRawResource.close();
					}
					// getProperty returns null for an absent key, so serverUrl stays null and the
					// next call tries again.
					serverUrl = properties.getProperty("MUILServerUrl");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return serverUrl;
	}
	
	public static HashMap<String, String> getSessionMap()
	{
		// Creating the map goes through initCacheDir with the package name, which also overwrites
		// cacheDir as a side effect.
		if (sessionMap == null) AppConfig.initCacheDir(SMapApiApp.instance.getPackageName(), SMapApiApp.instance);
		return sessionMap;
	}
	
	/**
	 * Clears the resolved URLs and the session map so that the next getters rebuild them; cacheMap
	 * and the session strings are left as they are.
	 */
	public static void resetConfig()
	{
		serverUrl = null;
		fallbackUrl = null;
		rootPath = null;
		if (sessionMap != null)
		{
			sessionMap.clear();
			sessionMap = null;
		}
	}
	
	/**
	 * Lookup order: the entryMapKey cookie, then the fallbackUrl field, then the MUILServerUrl
	 * property. Returns whatever was found last, which may be null or empty if the resource cannot
	 * be read.
	 */
	static String resolveMuilUrl()
	{
		String cookie = CookieStore.getCookie(SMapApiApp.instance.getApplicationContext(), AppUrlKeys.entryMapKey);
		if (StringUtils.isEmpty(cookie))
		{
			cookie = AppConfig.fallbackUrl;
			if (StringUtils.isEmpty(cookie))
			{
				final Properties properties = new Properties();
				try
				{
					final Context applicationContext = SMapApiApp.instance.getApplicationContext();
					final Resources resources = applicationContext.getResources();
					final InputStream openRawResource = resources.openRawResource(R.raw.config);
					try
					{
						properties.load(openRawResource);
					}
					finally
					{
						openRawResource.close();
					}
					cookie = properties.getProperty("MUILServerUrl");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return cookie;
	}
	
	/**
	 * Same lookup chain as resolveMuilUrl, except that the last step reads the MAPServerUrl
	 * property.
	 */
	static String resolveMapUrl()
	{
		String cookie = CookieStore.getCookie(SMapApiApp.instance.getApplicationContext(), AppUrlKeys.entryMapKey);
		if (StringUtils.isEmpty(cookie))
		{
			cookie = AppConfig.fallbackUrl;
			if (StringUtils.isEmpty(cookie))
			{
				final Properties properties = new Properties();
				try
				{
					final Context applicationContext = SMapApiApp.instance.getApplicationContext();
					final Resources resources = applicationContext.getResources();
					final InputStream openRawResource = resources.openRawResource(R.raw.config);
					try
					{
						properties.load(openRawResource);
					}
					finally
					{
						openRawResource.close();
					}
					cookie = properties.getProperty("MAPServerUrl");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return cookie;
	}
	
}
