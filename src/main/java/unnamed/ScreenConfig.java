/*
 * Static, mutable settings shared across the app: screen size and derived layout sizes, session
 * and login values, timeouts, messages and URLs. No field is final and nothing synchronizes
 * access, so any code may reassign them at any time.
 */
package unnamed;

import android.os.Build;

public class ScreenConfig {
	public static int orientation = 0;
	public static String designWidth = "480";
	public static int titleBarHeight = 80;
	public static int configuredScreenWidth = 0;
	public static int configuredScreenHeight = 0;
	public static float density = 1.0f;
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static int fontSize = 0;
	public static int listItemHeight = 0;
	public static int bottomBarHeight = 0;

	public static int topBarHeight = 0;

	public static int marginLeft = 0;
	public static int marginTop = 0;
	public static int marginRight = 0;
	public static int marginBottom = 0;

	public static int lineSpacing = 0;

	public static int maxTextLines = 15;

	public static int dividerHeight = 5;

	public static String sessionId = "";
	public static String hexKey = "YOUR_KEY_HERE";

	public static int loginState = 0;

	public static String accountNo = "";

	public static String cardNo = "";

	public static String branchCode = "";

	public static String tellerId = "";

	public static String ipAddress = "";

	public static String macAddress = "";

	public static String defaultPin = "000000";
	public static long versionCode = 120800L;

	public static long buildDate = 220900L;
	public static long itemWidth = 200L;
	public static long itemHeight = 200L;

	public static long timeoutMillis = 80000L;
	public static long longTimeoutMillis = 220000L;
	/** Time of day (HHmmss) of the daily push request, appended to the date. */
	public static String pushTimeOfDay = "090000";
	/** Time of day (HHmmss) of SSJService's daily "ssjnotice" alarm, appended to the date. */
	public static String ssjNoticeTime = "080000";
	public static String errorMessage = "";
	public static String warningMessage = "";

	public static String infoMessage = "";
	public static boolean debugMode = false;
	public static boolean offlineMode = false;

	public static String pendingUrl = null;

	public static String lastUrl = null;

	public static String currentUrl = null;

	/**
	 * Parsed once when the class loads, from the string form of the API level.
	 */
	public static int sdkVersion = Integer.parseInt(Build.VERSION.SDK);

	public static int scaleToDesign(int refValue) {
		try {
			// Scales a length from a 480 px wide design to the current screen, with integer
			// division truncating, e.g. 100 on a 720 px screen gives 150; while screenWidth is 0
			// the result is 0.
			refValue = screenWidth * refValue / 480;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return refValue;
	}

	public static void initDimensions(int width, int height) {
		// Title bar is 10% of the height argument, e.g. 1280 gives 128.
		titleBarHeight = height * 10 / 100;
		itemWidth = width / 4;
		// Items are a quarter of the width and 172/180 as tall, e.g. width 720 gives 180 by 172.
		itemHeight = 172 * itemWidth / 180;
		// These two use the static screenHeight rather than the argument, so it must be set first,
		// e.g. 1280 gives 103 and 96.
		bottomBarHeight = (int) (screenHeight * 0.081);
		topBarHeight = (int) (screenHeight * 0.075);
	}
}
