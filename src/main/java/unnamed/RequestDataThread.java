/*
 * Sends one POST in the background for a DkkjBaseNewActivity and hands the result back to it. The
 * url is resolved against AppConfig's server URL and stored cookies are added. postData, if it has
 * entries, is encoded by the activity into the body; a null or empty map sends no body. After a
 * 200 reply, a non-empty mapToken other than "logout" goes as a command to ServerCommandRunnable
 * on activity.uiHandler; otherwise the UTF-8 body goes to processResponse. Other status codes, an
 * empty body and any exception call triggerRefresh.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import project.common.activity.DkkjBaseNewActivity;

public class RequestDataThread extends Thread {

	final DkkjBaseNewActivity activity;
	final String url;
	final HashMap postData;

	public RequestDataThread(
			final DkkjBaseNewActivity activity,
			final String url, final HashMap postData)
	{
		super();
		this.activity = activity;
		this.url = url;
		this.postData = postData;
	}

	@Override
	public void run() {
		NetworkSession session = null;
		try {
			final String URL = PathResolver.getInstance().resolveRelative(
					AppConfig.getServerUrl(), this.url);

			String methodStr = "POST";
			session = new NetworkSession(null, AppConfig.getFallbackUrl(),
					URL, methodStr);

			session.setupHeaders();
			session.addCookies();
			// The session is registered for the duration of the request; the finally block closes
			// the connection and unregisters it on every path, the early return included.
			activity.requestList.add(session);
			if ((this.postData != null) && (this.postData.size() > 0)) {
				AppLog.logVerbose("postdata-info", ""
						+ this.postData.toString());
				byte[] sb = activity
						.encodeParams(this.postData);
				session.setBodyRaw(sb);
			}
			session.sendBody();
			int responseCode = session.getResponseCode();
			AppLog.logVerbose("requestToServlet", "responseCode="
					+ responseCode);

			switch (responseCode) {
			case 200:
				// Skips cookies and callbacks once the activity is finishing.
				if (activity.isFinishing()) {
					return;
				}

				session.saveCookies("Set-Cookie");

				final String mapToken = session.mapToken;

				// "logout" only resets loginFlag; the reply body is still read and processed
				// below.
				if ("logout".equals(mapToken)) {
					SessionStorage.putValue("loginFlag", "false");
				}

				// 根据 mapToken 判断是否需要执行服务端指令
				if (session.hasMapToken
						&& (!StringUtils.isEmpty(mapToken))
						&& !"logout".equals(mapToken)) {
					activity.uiHandler
							.post(new ServerCommandRunnable(this,
									mapToken));
				} else {
					byte[] bytes = session.readBody();
					if ((bytes == null) || (bytes.length == 0)) {
						DkkjBaseNewActivity.triggerRefresh(activity);
					} else {
						final String sbody = new String(bytes, "utf-8");
						AppLog.logInfo("baseActivity - syncData", "MAP_SERVER: "
								+ AppConfig.fallbackUrl);
						AppLog.logInfo("baseActivity - syncData", "url : "
								+ URL);
						AppLog.logInfo("baseActivity - syncData", "" + sbody);
						DkkjBaseNewActivity.processResponse(activity, sbody);
					}
				}
				break;
			default:
				DkkjBaseNewActivity.triggerRefresh(activity);
				break;
			}
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();

			DkkjBaseNewActivity.triggerRefresh(activity);
		} catch (final Exception ex) {
			ex.printStackTrace();

			DkkjBaseNewActivity.triggerRefresh(activity);
		} finally {
			if (session != null) {
				session.closeConnection();
				activity.requestList.remove(session);
			}
		}
	}
}
