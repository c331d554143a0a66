/*
 * Sends a POST request for the activity on a background thread and hands the outcome back. A
 * server action token is posted to the UI handler, and a body is passed to processResponse. An
 * empty body, a non-200 status or any exception triggers a refresh instead. The connection sits in
 * activity.requestList while in flight and is closed and removed in finally.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;

import project.common.activity.DkkjBaseNewActivity;

/** 发送请求 */
public class SyncDataThread extends Thread {
    final DkkjBaseNewActivity activity;
    final String url;
    final HashMap postData;
    public SyncDataThread(DkkjBaseNewActivity activity, String url, HashMap postData) {
    	this.activity = activity;
    	this.url = url;
    	this.postData = postData;
    }
    @SuppressWarnings("unchecked") public void run() {
        NetworkSession connect = null;
        try {
        	// The path is resolved against the server URL; the fallback URL is passed to the
        	// session separately.
        	String repUrl = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), url);
            connect = new NetworkSession(null, AppConfig.getFallbackUrl(),
            		repUrl, "POST");
            connect.setupHeaders();
            connect.addCookies();
            // Registered before sending so the activity can see in-flight requests; finally
            // removes it on every path.
            activity.requestList.add(connect);
            // Null or empty post data sends the request without a body.
            if (postData != null && postData.size() > 0) {
    			// 编码PostData
                AppLog.logVerbose("postdata-info", "" + postData.keySet());
    			byte[] data = activity.encodeParams(postData);
    			connect.setBodyRaw(data);
    		}
            connect.sendBody();
            // Any status other than 200 falls out of the switch to the refresh call after it.
            int responseCode = connect.getResponseCode();
            AppLog.logVerbose("requestToServlet", "responseCode=" + responseCode);
            switch (responseCode) {
                // If the activity is finishing, it returns without touching the activity; finally
                // still closes the connection.
                case HttpURLConnection.HTTP_OK: {
                    // 判断当前Process被关闭
                    if (activity.isFinishing()) return;
                    // Cookie
                    connect.saveCookies("Set-Cookie");

                    // mapToken carries the server's action; "logout" sets the stored login flag to
                    // "false" and then falls through to reading the body rather than being posted.
                    String serverAction = connect.mapToken;
                    
                    if ("logout".equals(serverAction)) {
                    	SessionStorage.putValue("loginFlag", "false");
                    }
                    // Only a present, nonempty, non-logout token is handed to the UI thread, and
                    // the body is then not read.
                    if (connect.hasMapToken && !StringUtils.isEmpty(serverAction) && !"logout".equals(serverAction)) {
                        activity.uiHandler.post(new BaseNewActivityServerActionRunnable(this, serverAction));
                    } else {
                    	byte[] bytes = connect.readBody();
                    	// An empty or missing body is handled like a failure and triggers a
                    	// refresh.
                    	if (bytes == null || bytes.length == 0) {
                    		DkkjBaseNewActivity.triggerRefresh(activity);
                    	} else {
                    		// The body is decoded as UTF-8 and passed to the activity for parsing.
                    		String responseText = new String(bytes, "utf-8");
                    		AppLog.logInfo("baseActivity - syncData", "MAP_SERVER: " + AppConfig.fallbackUrl);
                    		AppLog.logInfo("baseActivity - syncData", "url : " + repUrl);
                    		AppLog.logInfo("baseActivity - syncData", "" + responseText);
                    		DkkjBaseNewActivity.processResponse(activity, responseText);
                    	}
                    }
                    // Returning here skips the refresh below, while finally still releases the
                    // connection.
                    return;
                }
            }
            DkkjBaseNewActivity.triggerRefresh(activity);
        } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DkkjBaseNewActivity.triggerRefresh(activity);
		} catch (Exception e) {
        	e.printStackTrace();
        	DkkjBaseNewActivity.triggerRefresh(activity);
        } finally {
        	// connect stays null if resolving the URL or building the session throws, so then
        	// there is nothing to release.
        	if (connect != null) {
        		connect.closeConnection();
        		activity.requestList.remove(connect);
        	}
        }
    }
}
