/*
 * Starts activities with a fixed or caller-given pair of transition animations, and routes URL
 * strings either to native pages or to the web-based Client activity. openUrl and
 * openUrlWithBundle first record analytics events. They then call isInternalUrl, which asks
 * PropertiesUtil whether normalizePage(url) maps to a page. A mapped URL is turned into a class
 * with Class.forName and launched through the start helpers here. Any other URL goes to
 * DebouncedPageNavigator with Client. Every start helper builds an explicit Intent and calls
 * overridePendingTransition right after starting, so the animation applies to that launch.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanvelix.creditspace.Client;
import com.lanvelix.creditspace.DkkjClient;

import java.net.URI;

public class ActivityNavigator {

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP makes an existing DkkjClient in the task come forward with the
	 * activities above it finished, instead of a second copy being stacked on top; setFlags
	 * replaces any flags before addFlags adds to them.
	 */
	public static synchronized void openDkkjClient(Activity context) {
		Intent dkkjIntent = new Intent(context, DkkjClient.class);
		dkkjIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		dkkjIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		context.startActivity(dkkjIntent);
		// overridePendingTransition only affects the transition just requested, so it must come
		// right after startActivity; the first id is the incoming animation and the second the
		// outgoing one.
		context.overridePendingTransition(R.layout.zoominfromright, R.layout.zoomouttoleft);
	}

	/**
	 * Same launch as openDkkjClient, but with caller-chosen animations; on Android, passing 0 for
	 * either means no animation for that side.
	 */
	public static synchronized void openDkkjClientWithAnim(Activity context, int anim1, int anim2) {
		Intent dkkjIntent = new Intent(context, DkkjClient.class);
		dkkjIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		dkkjIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		context.startActivity(dkkjIntent);
		context.overridePendingTransition(anim1, anim2);
	}

	public static synchronized void startActivityWithAnim(Activity context, Class<?> clazz) {
		Intent intent = new Intent(context, clazz);
		context.startActivity(intent);
		context.overridePendingTransition(R.layout.zoominfromright, R.layout.zoomouttoleft);
	}

	/**
	 * requestCode is handed back to the caller's onActivityResult; on Android, a negative code
	 * makes this behave like a plain startActivity with no result.
	 */
	public static synchronized void startActivityForResultWithAnim(Activity context, Class<?> clazz,int requestCode) {
		Intent intent = new Intent(context, clazz);
		context.startActivityForResult(intent, requestCode);
		context.overridePendingTransition(R.layout.zoominfromright, R.layout.zoomouttoleft);
	}

	public static synchronized void startActivityWithCustomAnim(Activity context, Class<?> clazz,int anim1, int anim2) {
		Intent intent = new Intent(context, clazz);
		context.startActivity(intent);
		context.overridePendingTransition(anim1, anim2);
	}

	public static synchronized void startActivityWithBundle(Activity context,Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent(context, clazz);
		intent.putExtras(bundle);
		context.startActivity(intent);
		context.overridePendingTransition(R.layout.zoominfromright, R.layout.zoomouttoleft);
	}

	public static synchronized void startActivityForResultWithBundle(Activity context, Class<?> clazz, Bundle bundle, int requestCode) {
		Intent intent = new Intent(context, clazz);
		intent.putExtras(bundle);
		context.startActivityForResult(intent, requestCode);
		context.overridePendingTransition(R.layout.zoominfromright, R.layout.zoomouttoleft);
	}
	
	/**
	 * 打开链接：本地页面或网页
	 * @param context
	 * @param tag 统计用的按钮值
	 * @param url 页面地址
	 */
	public static void openUrl(Context context, String tag, String url){
		try{
			// Empty, blank or literal "null" URLs are ignored. URLs with a page mapping open a
			// native activity, and all others go to Client through DebouncedPageNavigator. Every failure,
			// including an unknown class name, is only logged.
			if(!StringUtils.isEmpty(url)&&!url.trim().equals("")&&!url.equalsIgnoreCase("null")){
				UmengAnalytics.recordEvent(context,url);
				if(!StringUtils.isEmpty(tag)) UmengAnalytics.recordEventValue(context,tag,url);
				// Both the native and the web branch cast context to Activity, so a non-Activity
				// Context fails with ClassCastException and nothing opens.
				if(isInternalUrl(url)){
					if(hasMerchantNum(url)){
						// num is everything after the last '=', e.g. "shop.jsp?merchantNum=123"
						// gives "123"; any text after that '=' is taken as is.
						String num = url.substring(url.lastIndexOf("=")+1);
						Bundle bundle = new Bundle();
						bundle.putString("merchantNum", num);
						if(url.contains("http://")){
							URI uri = new URI(url);
							String path = uri.getPath();
							String[] pathArray = path.split("/");
							url = pathArray[pathArray.length-1]+"?"+uri.getQuery();
						}
						Class<?> page = Class.forName(PropertiesUtil.getProperty(url));
						ActivityNavigator.startActivityWithBundle((Activity)context, page, bundle);
					}
					else if(hasLoginState(url)){
					    Bundle bundle = new Bundle();
					    bundle.putString("configProcess_jsp_insertLoginState_", url);
					    // The lookup key is the text after the last '/', or the whole URL when
					    // there is none, e.g. "a/b/configProcess_jsp_insertLoginState_x" gives
					    // "configProcess_jsp_insertLoginState_x"; it is resolved with
					    // findMatchingValue rather than an exact getProperty, while the bundle
					    // keeps the full URL.
					    String methodName = null;
					    if(url.indexOf("/") != -1){
					    	methodName = url.substring(url.lastIndexOf("/") + 1);
					    } else {
					    	methodName = url;
					    }
						Class<?> page = Class.forName(PropertiesUtil.findMatchingValue(methodName));
						ActivityNavigator.startActivityWithBundle((Activity)context, page, bundle);
					}
					else{
						// Uses the same normalizePage key that isInternalUrl tested, and starts
						// the page with no extras.
						Class<?> page = Class.forName(PropertiesUtil.getProperty(UmengAnalytics.normalizePage(url)));
						ActivityNavigator.startActivityWithAnim((Activity)context, page);
					}
                }
                else{
                	// Only URLs without a page mapping get here; the raw URL string is handed over
                	// unchanged.
                	DebouncedPageNavigator.openPage((Activity)context, Client.class, url, 0, 0, false);
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Routes like openUrl, but bund is passed only on the plain internal branch. The login-state
	 * branch looks up the whole URL with getProperty.
	 */
	public static void openUrlWithBundle(Context context, String tag, String url, Bundle bund){
		try{
			if(!StringUtils.isEmpty(url)&&!url.trim().equals("")&&!url.equalsIgnoreCase("null")){
				UmengAnalytics.recordEvent(context,url);
				if(!StringUtils.isEmpty(tag)) UmengAnalytics.recordEventValue(context,tag,url);
				if(isInternalUrl(url)){
					if(hasMerchantNum(url)){
						String num = url.substring(url.lastIndexOf("=")+1);
						Bundle bundle = new Bundle();
						bundle.putString("merchantNum", num);
						if(url.contains("http://")){
							URI uri = new URI(url);
							String path = uri.getPath();
							String[] pathArray = path.split("/");
							url = pathArray[pathArray.length-1]+"?"+uri.getQuery();
						}
						Class<?> page = Class.forName(PropertiesUtil.getProperty(url));
						ActivityNavigator.startActivityWithBundle((Activity)context, page, bundle);
					}else if(hasLoginState(url)){
					    Bundle bundle = new Bundle();
					    bundle.putString("configProcess_jsp_insertLoginState_", url);
						Class<?> page = Class.forName(PropertiesUtil.getProperty(url));
						ActivityNavigator.startActivityWithBundle((Activity)context, page, bundle);
					}
					else{
						Class<?> page = Class.forName(PropertiesUtil.getProperty(UmengAnalytics.normalizePage(url)));
						ActivityNavigator.startActivityWithBundle((Activity)context, page, bund);
					}
				}
				else{
					DebouncedPageNavigator.openPage((Activity)context, Client.class, url, 0, 0, false);
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}



	/**
	 * 检验链接字符串是本地还是远程
	 * @param url
	 * @return
	 */
	public static boolean isInternalUrl(String url)
	{
		boolean internal =false;
		if(!StringUtils.isEmpty(url)){
			// An empty URL counts as external. A URL is internal when its normalized form is an
			// exact key (hasKey) or, failing that, satisfies hasMatchingKey.
			String menya = UmengAnalytics.normalizePage(url);
			if(PropertiesUtil.hasKey(menya))
				internal = true;
			else if(PropertiesUtil.hasMatchingKey(menya))
				internal = true;
			else
				internal = false;
		}
		return internal;
	}
	/**
	 * 立即启动某个Activity,且清空其他的Activity
	 * @param context
	 * @param clazz
	 * @param bundle
	 */
	public static synchronized void startActivityClearTop(Activity context, Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent(context, clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// With CLEAR_TOP, adding SINGLE_TOP makes an existing instance of clazz receive the intent
		// in onNewIntent rather than being finished and recreated.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		// Unlike startActivityWithBundle, a null bundle is allowed here and simply adds no extras.
		if(bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
		context.overridePendingTransition(R.layout.zoominfromright, R.layout.zoomouttoleft);
	}
	/**
	 * Only "?merchantNum" counts, so merchantNum must be the first query parameter; "&merchantNum"
	 * is not recognized.
	 */
	private static boolean hasMerchantNum(String url) {
		return (url.contains("?merchantNum")) ? true : false;
	}
	/**
	 * Either marker anywhere in the URL is enough, including inside the host or path.
	 */
	private static boolean hasLoginState(String url) {
		return (url.contains("configProcess_jsp_insertLoginState_") || url.contains(
				"configProcess_jsp_dkkjCommonActivity_")) ? true : false;
	}
}
