package unnamed;

import android.content.Context;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import java.io.InputStream;
import java.util.Properties;

/**
 * Start-up settings of the screens. DkkjClient calls configure and load when it sizes the screen,
 * and prepare before it builds the home screen; the other base activities call loadServerConfig,
 * which does configure and load.
 */
public class ClientStartupConfig {
	private static ClientStartupConfig instance = null;

	public static ClientStartupConfig getInstance() {
		if (instance == null) {
			instance = new ClientStartupConfig();
		}
		return instance;
	}

	/**
	 * Screen part, once ScreenConfig holds the screen size: the size again in
	 * configuredScreenWidth and configuredScreenHeight, which the screens read as the width and the
	 * height (getScreenSize gives them as "width*height"), and the bar and item sizes that follow
	 * from the screen size.
	 */
	public void configure(Context context, int marginTop) {
		ScreenConfig.configuredScreenWidth = ScreenConfig.screenWidth;
		ScreenConfig.configuredScreenHeight = ScreenConfig.screenHeight;
		ScreenConfig.initDimensions(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
	}

	/**
	 * Server part: the cache folder and the session cookie map, and AppConfig.fallbackUrl, the MAP
	 * server whose session cookies every request shares (the A/B-test entry, else MAPServerUrl of
	 * R.raw.config).
	 */
	public void load(Context context) {
		AppConfig.initCacheDir(context.getPackageName(), context);
		AppConfig.getFallbackUrl();
	}

	/**
	 * 加载服务器配置: configure and load, for screens that may open before DkkjClient did them.
	 */
	public void loadServerConfig(Context context, int marginTop) {
		configure(context, marginTop);
		load(context);
	}

	/**
	 * The channel (MAP_Channel of raw resource db), sent with the web pages' client info, the
	 * Weibo settings, and from R.raw.config the A/B-test address and the bill state update's
	 * address used until the A/B test gives one.
	 */
	public void prepare() {
		try {
			Properties properties = new Properties();
			InputStream in = SMapApiApp.instance.getResources().openRawResource(R.raw.db);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
			AppConfig.channelId = properties.getProperty("MAP_Channel", "");
			// Weibo: the app key and redirect address of its login, its pages and API
			ScreenConfig.pendingUrl = properties.getProperty("WeiboAppKey", "");
			ScreenConfig.currentUrl = properties.getProperty("WeiboRedirectUrl", "");
			WeiboAuthConfig.authorizeUrl = properties.getProperty("WeiboAuthorizeUrl", "");
			WeiboAuthConfig.apiUrl = properties.getProperty("WeiboApiUrl", "");
			Properties config = PropertiesUtil.loadProperties();
			ScreenConfig.macAddress = config.getProperty("AbTestUrl", "");
			ScreenConfig.warningMessage = config.getProperty("UpdateBillStateUrl", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
