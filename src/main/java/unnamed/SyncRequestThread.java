/*
 * Background thread that posts parameters to a server path and hands the reply to the activity. It
 * resolves the path against the server URL, opens a POST session with headers and cookies, tracks
 * it in requestList and writes the encoded parameters. On a 200 response it saves cookies, then
 * either posts a ServerActionRunnable for a map token or passes the UTF-8 body to handleData.
 * Empty bodies, other response codes and exceptions call notifyHandler.
 */
package unnamed;

import com.pelrarel.modules.DkkjV4BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class SyncRequestThread extends Thread {
    final DkkjV4BaseActivity activity;
    final String url;
    final HashMap postData;

    public SyncRequestThread(DkkjV4BaseActivity activity, String url, HashMap params) {
        this.activity = activity;
        this.url = url;
        this.postData = params;
    }

    @Override
    public void run() {
        NetworkSession session = null;
        try {
            String fullUrl = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), url);
            session = new NetworkSession(null, AppConfig.getFallbackUrl(), fullUrl, "POST");
            session.setupHeaders();
            session.addCookies();
            
            // Keeps the session in the activity's request list while it runs; the finally block
            // removes it on every exit, including the early return below.
            activity.requestList.add(session);
            
            // Null or empty parameters skip setting a body, but sendBody is still called.
            if (postData != null && postData.size() > 0) {
                AppLog.logVerbose("postdata-info", "" + postData.toString());
                session.setBodyRaw(activity.encodeParams(postData));
            }

            session.sendBody();
            int responseCode = session.getResponseCode();
            AppLog.logVerbose("requestToServlet", "responseCode=" + responseCode);

            switch (responseCode) {
                case 200:
                    // If the activity is finishing, the reply is dropped with no callback at all;
                    // the finally block still closes the session.
                    if (activity.isFinishing()) {
                        return;
                    }
                    
                    session.saveCookies("Set-Cookie");
                    String mapToken = session.mapToken;
                    // A logout token marks the user as logged out and then falls through to normal
                    // body handling, because the next check excludes it.
                    if ("logout".equals(mapToken)) {
                        SessionStorage.putValue("loginFlag", "false");
                    }
                    
                    // Any other non-empty token posts a ServerActionRunnable to the UI handler and
                    // skips reading the body.
                    if (session.hasMapToken && !StringUtils.isEmpty(mapToken) && !"logout".equals(mapToken)) {
                        activity.uiHandler.post(new ServerActionRunnable(this, mapToken));
                        break;
                    }
                    
                    byte[] bodyBytes = session.readBody();
                    if (bodyBytes != null && bodyBytes.length != 0) {
                        String responseBody = new String(bodyBytes, "utf-8");
                        AppLog.logInfo("baseActivity - syncData", "MAP_SERVER: " + AppConfig.fallbackUrl);
                        AppLog.logInfo("baseActivity - syncData", "url : " + fullUrl);
                        AppLog.logInfo("baseActivity - syncData", "" + responseBody);
                        DkkjV4BaseActivity.handleData(activity, responseBody);
                    } else {
                        // An empty or missing body is reported the same way as a failed request.
                        DkkjV4BaseActivity.notifyHandler(activity);
                    }
                    break;
                default:
                    DkkjV4BaseActivity.notifyHandler(activity);
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            DkkjV4BaseActivity.notifyHandler(activity);
        } catch (Exception e) {
            e.printStackTrace();
            DkkjV4BaseActivity.notifyHandler(activity);
        } finally {
            // The session is null only when resolving or constructing it threw, and then there is
            // nothing to close or untrack.
            if (session != null) {
                session.closeConnection();
                activity.requestList.remove(session);
            }
        }
    }
}
