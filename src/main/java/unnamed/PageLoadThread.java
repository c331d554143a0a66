/*
 * Background thread that loads one page of the user's own advice entries and reports to the
 * MyFeedback screen's handler. It posts pageindex to the myAdvice action with headers, cookies and
 * an encoded form body. On HTTP 200 with a body, parseReplyXml's result goes out as message
 * what=0. Every other outcome sends empty message 97.
 */
package unnamed;

import android.os.Message;

import com.lanvelix.creditspace.MyFeedbackActivity;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class PageLoadThread extends Thread {
	final MyFeedbackActivity activity;
	/**
	 * Sent as the pageindex form field in decimal, e.g. 3 becomes "3".
	 */
	final int pageIndex;
	
    public PageLoadThread(MyFeedbackActivity activity, int pageIndex) {
		super();
		this.activity = activity;
		this.pageIndex = pageIndex;
	}

	@Override
    public void run() {
        try {
            String baseUrl = AppConfig.getServerUrl();
            String fullUrl = PathResolver.getInstance().resolveRelative(baseUrl, "setting_asy_myAdvice.action");

            NetworkSession session = new NetworkSession(null, AppConfig.getFallbackUrl(), fullUrl, "POST");
            session.setupHeaders();
			session.addCookies();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pageindex", "" + pageIndex);
			if (params != null && params.size() > 0) {
				byte[] body = activity.encodeParams(params);
				session.setBodyRaw(body);
			}
            session.sendBody();
            int code = session.getResponseCode();
            AppLog.logVerbose("requestToServlet", "responseCode=" + code);
            switch (code) {
                case 200:
					session.saveCookies("Set-Cookie");
                    byte[] respBody = session.readBody();
                    // A missing or empty body counts as failure: message 97 is sent and run
                    // returns early, skipping the parse.
                    if (respBody == null || respBody.length == 0) {
                        MyFeedbackActivity.getHandler(activity).sendEmptyMessage(97);
                        return;
                    }

                    String responseStr = new String(respBody, "utf-8");
                    AppLog.logInfo("feedback - getData", "MAP_SERVER: " + AppConfig.fallbackUrl);
                    AppLog.logInfo("feedback - getData", "url : " + fullUrl);
                    AppLog.logInfo("feedback - getData", "" + responseStr);

                    Message msg = Message.obtain();
                    // what=0 tells the handler that obj holds the parsed reply data.
                    msg.what = 0;
					msg.obj = FeedbackResponseParser.getInstance().parseReplyXml(new ByteArrayInputStream(responseStr.getBytes()));
					MyFeedbackActivity.getHandler(activity).sendMessage(msg);
                    break;
                default:
                    MyFeedbackActivity.getHandler(activity).sendEmptyMessage(97);
                    break;
            }
        }
        catch (UnsupportedEncodingException e) {
            // Encoding errors and any other exception both end in message 97, so the screen gets
            // the same failure signal however the request broke.
            e.printStackTrace();
            MyFeedbackActivity.getHandler(activity).sendEmptyMessage(97);
        }
		catch (Exception e) {
            e.printStackTrace();
            MyFeedbackActivity.getHandler(activity).sendEmptyMessage(97);
        }

    }
}
