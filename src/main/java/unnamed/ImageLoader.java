package unnamed;

/**
 * Downloads one image for the image tasks. With useAgent "true" (the element's useagent attribute)
 * the request carries the session cookies of the server; a relative image path is resolved against
 * the server URL.
 */
public class ImageLoader {
	final String useAgent;
	String url;
	NetworkSession session;
	int contentLength = -1;

	public ImageLoader(String useAgent) {
		this.useAgent = useAgent;
	}

	/**
	 * @param url the image's address or path
	 * @param sizeTag the target size "width,height", or ""; the server sends the image as it is
	 */
	public void setSource(String url, String sizeTag) {
		this.url = url;
	}

	/** The image bytes, or null when the download failed or was cancelled. */
	public byte[] loadImage() {
		if (StringUtils.isEmpty(url)) {
			return null;
		}
		String address = url.startsWith("http") ? url
				: PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), url);
		session = new NetworkSession(null, "true".equalsIgnoreCase(useAgent) ? AppConfig.getFallbackUrl() : null,
				address, "GET", 2);
		try {
			session.addCookies();
			session.sendBody();
			if (session.getResponseCode() != 200) {
				return null;
			}
			byte[] data = session.readBody();
			String length = session.getHeader("Content-Length");
			contentLength = StringUtils.isEmpty(length) ? -1 : Integer.parseInt(length.trim());
			return data;
		} catch (Exception e) {
			AppLog.logError("ImageLoader", "fail-url:" + address);
			return null;
		} finally {
			session.release();
		}
	}

	/** The length the server declared, -1 when it declared none. */
	public int getContentLength() {
		return contentLength;
	}

	public void cancel() {
		if (session != null) {
			session.closeConnection();
		}
	}
}
