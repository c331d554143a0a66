/*
 * Fetches the feedback status from the server on its own thread, stores the isRed value as the
 * session's isHot flag, and asks the client to run a FeedbackStatusCallback that refreshes the
 * main view. It POSTs with no body parameters and sends and saves cookies. It acts only on a 200
 * response whose non-empty body parses into a non-empty map. Every other outcome, including
 * exceptions, is dropped after at most a printed stack trace.
 */
package unnamed;

import com.lanvelix.creditspace.DkkjClient;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Thread requesting the feedback status and updating the hot flag.
 */
public class FeedbackStatusThread extends Thread {
    final DkkjClient client;

    public FeedbackStatusThread(DkkjClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        try {
            String url = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), "setting_asy_getFeedBack.action");
            NetworkSession session = new NetworkSession(null, AppConfig.fallbackUrl, url, "POST");
            session.setupHeaders();
            session.addCookies();
            session.sendBody();
            int responseCode = session.getResponseCode();
            AppLog.logVerbose("requestToServlet", "responseCode=" + responseCode);
            switch (responseCode) {
                case 200:
                    session.saveCookies("Set-Cookie");
                    byte[] data = session.readBody();
                    if (data != null && data.length != 0) {
                        String str = new String(data, "utf-8");
                        AppLog.logInfo("feedback - getData", "MAP_SERVER: " + AppConfig.fallbackUrl);
                        AppLog.logInfo("feedback - getData", "url : " + url);
                        AppLog.logInfo("feedback - getData", "" + str);
                        ByteArrayInputStream bai = new ByteArrayInputStream(str.getBytes());
                        HashMap<String, Object> map = FeedbackResponseParser.getInstance().parseStatusXml(bai);
                        if (map != null && map.size() > 0) {
                            // A missing isRed is stored as "false" rather than null.
                            String isRed = map.get("isRed") == null ? "false" : (String) map.get("isRed");
                            SessionStorage.putValue("isHot", isRed);
                            FeedbackStatusCallback callback = new FeedbackStatusCallback(this);
                            // The view refresh is handed to client.execute instead of being done
                            // on this background thread.
                            client.execute(callback);
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
