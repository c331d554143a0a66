/*
 * Static wrapper around MobclickAgent that does nothing until setEnabled(true); once enabled it
 * tracks sessions, events and one open page at a time. Event names and labels are shortened by
 * normalizePage. currentPage holds the page started last, so the next startPage or endPendingPage
 * can end it.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class UmengAnalytics {
	public static String currentPage = null;
	/**
	 * Off by default; every MobclickAgent call in this class is gated on this flag.
	 */
	private static boolean enabled = false;

	public static void pauseSession(Context context) {
		if (enabled) {
			MobclickAgent.onPause(context);
		}
	}
	
	public static void resumeSession(Context context) {
		if (enabled) {
			String channel = AppConfig.channelId;
			String lastUrl = AppConfig.lastUrl;
			// If the channel or the key is missing, both are read from the raw db properties, and
			// only the key is cached back into AppConfig.lastUrl. lastUrl is then passed as the
			// app-key argument to onResume, and on a read failure both values stay as they were.
			if (StringUtils.isEmpty(channel) || StringUtils.isEmpty(lastUrl)) {
				try (InputStream in = context.getResources().openRawResource(R.raw.db)) {
					Properties p = new Properties();
					p.load(in);
					channel = p.getProperty("MAP_Channel", "");
					lastUrl = p.getProperty("UmengAppKey", "");
					AppConfig.lastUrl = lastUrl;
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			MobclickAgent.onResume(context, lastUrl, channel);
		}
	}

	public static void recordNothing(Context context, String event) {
	}

	public static void recordEvent(Context context, String event) {
		if (enabled) {
			// E.g. "card_asy_sjjApplySo.action" becomes "card_asy_sjjApplySo_action".
			event = normalizePage(event).replace(".", "_").replace("?", "_");
			MobclickAgent.onEvent(context, event);
			AppLog.logError("umeng", "------>>>> umeng ***  onevent " + event);
		}
	}

	public static void recordEventValue(Context context, String eventId, String label) {
		if (enabled) {
			label = normalizePage(label);
			// Events whose label is empty or the text "null" are not sent, though the log line is
			// still written.
			if (!StringUtils.isEmpty(label) && !"null".equals(label)) {
				MobclickAgent.onEvent(context, eventId, label);
			}
			AppLog.logError("umeng", "umeng ***  onevent [ "+eventId+","+label+ "]");
		}
	}
	
	public static ScriptValue handleCustomEvent(String action, Object[] args) {
		// Only "addevent" with exactly two arguments records anything; the return value is always
		// null.
		if (args != null && args.length == 2 && "addevent".equalsIgnoreCase(action)) {
			Context ctx = SMapApiApp.instance.getApplicationContext();
			String eventId = args[0].toString();
			String label = args[1].toString();
			UmengAnalytics.recordEventValue(ctx, eventId, label);
		}
		return null;
	}
	
	/**
	 * Pages that contain an entry of this list keep their query string.
	 */
	private static final String[] keepQueryPages = new String[] { "lifeAssist_jsp_commonPayDealIndex.action" };

	public static boolean containsAnyPage(String[] filter, String current) {
		if (filter != null && !StringUtils.isEmpty(current)) {
			for (int i = 0; i < filter.length; i++) {
				if (current.contains(filter[i]))
					return true;
			}
		}
		return false;
	}
	
	public static String normalizePage(String page) {
		if (!StringUtils.isEmpty(page)) {
			if (page.contains("/")) {
				// E.g. "a/b/pay.action?x=1" becomes "pay.action", while
				// "x/lifeAssist_jsp_commonPayDealIndex.action?id=3" keeps "?id=3".
				page = page.substring(page.lastIndexOf("/") + 1);
			}
			
			if (!page.contains("?"))
				return page;
			if (containsAnyPage(keepQueryPages, page))
				return page;
			return page.substring(0, page.indexOf("?"));
		}
		// Null or empty input is returned unchanged.
		return page;
	}

	public static void endPendingPage() {
		if (enabled && currentPage != null && !"".equals(currentPage)) {
			endPage(currentPage);
		}
	}
	
	public static void startPage(String page) {
		if (enabled) {
			if (page != null && page.contains("/")) {
				// Unlike normalizePage this keeps the slash and the query: "a/b/home" gives
				// "/home".
				page = page.substring(page.lastIndexOf("/"));
			}
			// Ending the previous page first keeps at most one page open at a time.
			if (currentPage != null && !"".equals(currentPage)) {
				endPage(currentPage);
			}
			MobclickAgent.onPageStart(page);
			currentPage = page;
			AppLog.logInfo("umeng", "umeng <<<<  onPageStart [ "+page+"]");
		}
	}

	public static void endPage(String page) {
		if (enabled) {
			if (page != null && page.contains("/")) {
				page = page.substring(page.lastIndexOf("/"));
			}
			MobclickAgent.onPageEnd(page);
			// currentPage is cleared whichever page was passed in.
			currentPage = null;
			AppLog.logVerbose("umeng", "umeng >>>>  onPageEnd [ "+page+"]");
		}
	}

	public static void setDebugMode(boolean enable) {
		if (enabled) {
			MobclickAgent.setDebugMode(enable);
		}
	}
	
	public static void setDurationTracking(boolean enable) {
		if (enabled) {
			MobclickAgent.openActivityDurationTrack(enable);
		}
	}

	public static void setEnabled(boolean on) {
		enabled = on;
	}

}
