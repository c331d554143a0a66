package unnamed;

import com.lanvelix.creditspace.Client;

/**
 * Weibo OAuth settings: app key and redirect URL. authorize builds the authorize page address in
 * url, which WebPageContainer shows in its web view; the token comes back on the redirect.
 */
public class WeiboAuthConfig {
	/** The authorize page and the open API's base address (WeiboAuthorizeUrl, WeiboApiUrl of raw resource db). */
	public static String authorizeUrl = "";
	public static String apiUrl = "";

	/** True on Wi-Fi: ImageScaler then keeps images at 1600 px instead of 1024 px. */
	public static boolean highQuality = false;

	String appKey;
	String redirectUrl;
	public boolean forceLogin = false;
	public String url;

	public static WeiboAuthConfig create(String appKey, String redirectUrl) {
		WeiboAuthConfig config = new WeiboAuthConfig();
		config.appKey = appKey;
		config.redirectUrl = redirectUrl;
		return config;
	}

	/** Builds url for an implicit-grant (token) login on the mobile page. */
	public void authorize(Client client, WeiboAuthHandler listener) {
		url = authorizeUrl + "?client_id=" + StringUtils.encodeUrl(StringUtils.nonNull(appKey)) + "&response_type=token&redirect_uri="
				+ StringUtils.encodeUrl(StringUtils.nonNull(redirectUrl)) + "&display=mobile";
		if (forceLogin) {
			url += "&forcelogin=true";
		}
	}
}
