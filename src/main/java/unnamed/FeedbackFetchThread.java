/*
 * Background thread that fetches the first page of feedback from the server and hands the result
 * to the feedback screen's UI handler. It builds a POST to the getFeedBack action, applies headers
 * and stored cookies, writes a form body and sends it. On HTTP 200 with a non-empty body it parses
 * the XML and posts it as message what=0. Any other status, an empty body or an exception sends
 * empty message 99 instead, so the screen hears back whether or not the fetch worked.
 */
package unnamed;

import android.os.Message;

import com.lanvelix.creditspace.FeedbackActivity;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class FeedbackFetchThread extends Thread {
	final FeedbackActivity activity;

	public FeedbackFetchThread(FeedbackActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void run() {
		try {
			String baseUrl = AppConfig.getServerUrl();
			String fullUrl = PathResolver.getInstance().resolveRelative(baseUrl,
					"setting_asy_getFeedBack.action");
			NetworkSession session = new NetworkSession(null,
					AppConfig.getFallbackUrl(), fullUrl, "POST");
			// 拼接参数
			session.setupHeaders();
			session.addCookies();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pageindex", "1");
			// The map was just filled with one entry, so this always holds and the body is
			// whatever activity.encodeForm makes of pageindex=1.
			if (params != null && params.size() > 0) {
				byte[] body = activity.encodeForm(params);
				session.setBodyRaw(body);
			}
			session.sendBody();
			// 发送请求
			int code = session.getResponseCode();

			AppLog.logVerbose("requestToServlet", "responseCode=" + code);
			switch (code) {
			case 200:
				// Stores the response's Set-Cookie headers before the body is read.
				session.saveCookies("Set-Cookie");
				byte[] respBody = session.readBody();

				if (respBody != null && respBody.length != 0) {
					String responseStr = new String(respBody, "utf-8");
					AppLog.logInfo("feedback - getData", "MAP_SERVER: "
							+ AppConfig.fallbackUrl);
					AppLog.logInfo("feedback - getData", "url : " + fullUrl);
					AppLog.logInfo("feedback - getData", "" + responseStr);
					Message msg = Message.obtain();
					msg.obj = FeedbackResponseParser.getInstance()
							.parseStatusXml(
									new ByteArrayInputStream(responseStr
											.getBytes()));
					// what=0 marks a parsed result in obj; 99 is the code used on every failure
					// path.
					msg.what = 0;
					FeedbackActivity.getUiHandler(activity)
							.sendMessage(msg);
				} else {
					FeedbackActivity.getUiHandler(activity).sendEmptyMessage(99);
				}
				break;
			default:
				FeedbackActivity.getUiHandler(activity).sendEmptyMessage(99);
				break;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			FeedbackActivity.getUiHandler(activity).sendEmptyMessage(99);
		} catch (Exception e) {
			e.printStackTrace();
			FeedbackActivity.getUiHandler(activity).sendEmptyMessage(99);
		}
	}
}
