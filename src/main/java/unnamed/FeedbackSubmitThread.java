/*
 * Posts the feedback text and contact to the server on a background thread and reports back
 * through the activity's UI handler. A 200 response with a body sends message 1 carrying the body
 * decoded as UTF-8, which FeedbackHandler shows as success or as an error. An empty body, any
 * other status code or any exception sends message 98, the network-error path. Each outcome
 * therefore sends a code that lets the handler cancel its progress dialog.
 */
package unnamed;

import android.os.Message;

import com.lanvelix.creditspace.FeedbackActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Thread posting the feedback content and contact to the server.
 */
public class FeedbackSubmitThread extends Thread {
    final FeedbackActivity activity;
    final String content;
    final String contact;

    public FeedbackSubmitThread(FeedbackActivity activity, String content, String contact) {
        this.activity = activity;
        this.content = content;
        this.contact = contact;
    }

    @Override
    public void run() {
        try {
            String url = PathResolver.getInstance().resolveRelative(
                    AppConfig.getServerUrl(), "setting_asy_feedBack.action");
            NetworkSession session = new NetworkSession(null,
                    AppConfig.fallbackUrl, url, "POST");
            session.setupHeaders();
            session.addCookies();

            HashMap<String, String> params = new HashMap<String, String>();
            // The map is form-encoded by activity.encodeForm and set as the raw body before
            // sendBody.
            params.put("feedBack", content);
            params.put("contactWay", contact);

            AppLog.logInfo("feedback", "content : " + content);
            AppLog.logInfo("feedback", "contactWay : " + contact);

            if (params != null && params.size() > 0) {
                session.setBodyRaw(activity.encodeForm(params));
            }

            session.sendBody();
            int responseCode = session.getResponseCode();
            AppLog.logVerbose("requestToServlet", "responseCode=" + responseCode);

            switch (responseCode) {
                case 200:
                    session.saveCookies("Set-Cookie");
                    byte[] data = session.readBody();
                    // An empty 200 body is treated like a network failure and sends 98.
                    if (data == null || data.length == 0) {
                        FeedbackActivity.getUiHandler(activity).sendEmptyMessage(98);
                    } else {
                        String decoded = new String(data, "utf-8");
                        AppLog.logInfo("feedback - getData",
                                "MAP_SERVER: " + AppConfig.fallbackUrl);
                        AppLog.logInfo("feedback - getData", "url : " + url);
                        AppLog.logInfo("feedback - getData", "" + decoded);
                        // Message.obtain reuses a pooled Message; what 1 with the decoded text as
                        // obj is the shape FeedbackHandler expects.
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = decoded;
                        FeedbackActivity.getUiHandler(activity).sendMessage(msg);
                    }
                    break;

                default:
                    FeedbackActivity.getUiHandler(activity).sendEmptyMessage(98);
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            FeedbackActivity.getUiHandler(activity).sendEmptyMessage(98);
        } catch (Exception e) {
            e.printStackTrace();
            FeedbackActivity.getUiHandler(activity).sendEmptyMessage(98);
        }
    }
}
