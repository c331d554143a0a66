package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;

/**
 * Fetches a piece of markup for the page (a part to refresh, a popup, a list page) and builds it
 * into components with PageParser. A resource url is read from the assets. With useCache, the copy
 * kept in checkcache under the url's key is used when there is one (cacheLoaded); otherwise the
 * url is requested with the cookies of the session key, posting the page's fields when asked.
 */
public class CachingPageFetcher {
	/** True when the last fetch came from the stored copy. */
	public boolean cacheLoaded = false;
	/** The address, method and reply of the last fetch, and its cache key (the encoded url). */
	public String requestUrl;
	public String requestTag;
	public byte[] responseBytes;
	public String cacheKey;

	private WebPage page;
	private boolean useCache;
	private NetworkSession request;

	public CachingPageFetcher(WebPage page, boolean useCache) {
		this.page = page;
		this.useCache = useCache;
	}

	/**
	 * Returns the root component of the reply, or null when the request or the parse fails. A
	 * reply carrying the server's mapToken sends the user to log in again.
	 */
	public Component fetchPage(String method, boolean withFormData, String url, String sessionKey) {
		requestUrl = url;
		requestTag = method;
		cacheKey = PathResolver.getInstance().encodePath(url);
		cacheLoaded = false;
		responseBytes = null;
		try {
			if (PathResolver.getInstance().isResourceUrl(url)) {
				responseBytes = new AssetReader().readAsset(url);
			}
			else {
				File file = new File(cacheFile(cacheKey));
				if (useCache && file.exists()) {
					RandomAccessFile in = new RandomAccessFile(file, "r");
					responseBytes = new byte[(int) in.length()];
					in.readFully(responseBytes);
					in.close();
					cacheLoaded = true;
				}
				else {
					request = new NetworkSession(page, sessionKey, url, method);
					request.setupHeaders();
					request.addCookies();
					request.submitBody(withFormData);
					request.sendBody();
					if (request.getResponseCode() != 200) {
						return null;
					}
					request.saveCookies("Set-Cookie");
					if (request.hasMapToken && !StringUtils.isEmpty(request.mapToken)) {
						request.relogin(page);
						return null;
					}
					responseBytes = request.readBody();
				}
			}
			if (responseBytes == null || responseBytes.length == 0) {
				return null;
			}
			return parseResponse(page, responseBytes, "", "");
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		finally {
			if (request != null) {
				request.release();
				request = null;
			}
		}
	}

	/**
	 * Builds markup into components for page: the element named xmlNode, or the document root
	 * when it is empty. Null when the markup does not parse.
	 */
	public Component parseResponse(WebPage page, byte[] bytes, String xmlNode, String section) {
		return new PageParser(page).parseElement(new ByteArrayInputStream(bytes), xmlNode, section);
	}

	/** Aborts a request still running and drops the reply. */
	public void release() {
		if (request != null) {
			request.closeConnection();
		}
		responseBytes = null;
		page = null;
	}

	/** Deletes the stored copy of the page under key and its record. */
	public static void deleteCache(String key) {
		PageCacheIndex.getInstance().deleteByKey(key);
		File file = new File(cacheFile(key));
		if (file.exists()) {
			file.delete();
		}
	}

	static String cacheFile(String key) {
		return "/data/data/" + ScreenConfig.sessionId + "/checkcache/" + key + ".P";
	}
}
