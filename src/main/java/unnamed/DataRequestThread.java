/*
 * Performs one POST request off the UI thread and routes the reply back to the DkkjBaseActivity
 * that started it. The relative url is resolved against AppConfig's server URL, and stored cookies
 * are attached. A non-empty postData map is encoded by the activity into the body. On a 200 reply,
 * a command in the session's mapToken is posted to activity.handler as a
 * SyncServerCommandRunnable; otherwise the body goes to processData. Other status codes, an empty
 * body and any exception end in refreshScreenOf.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import project.common.activity.DkkjBaseActivity;

public class DataRequestThread extends Thread {

	final DkkjBaseActivity activity;
	final String url;
	final HashMap postData;

	public DataRequestThread(final DkkjBaseActivity activity,
			final String url, final HashMap postData) {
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
			// The session stays in requestList only while in flight; the finally block closes and
			// removes it on every exit, including the early return for a finishing activity.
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
				// A finishing activity gets no cookies saved and no callbacks.
				if (activity.isFinishing()) {
					return;
				}

				session.saveCookies("Set-Cookie");

				final String mapToken = session.mapToken;

				// A "logout" token clears the stored login flag and then still takes the body
				// path, because the command branch excludes it.
				if ("logout".equals(mapToken)) {
					SessionStorage.putValue(
							"loginFlag", "false");
				}

				// 根据保存下的Cookie mapToken 判断是否需要执行服务端指令
				if (session.hasMapToken
						&& (!StringUtils.isEmpty(mapToken))
						&& !"logout".equals(mapToken)) {
					activity.handler
							.post(new SyncServerCommandRunnable(this,
									mapToken));
				} else {
					byte[] bytes = session.readBody();
					// A null or zero-length body is treated like a failed request and only
					// refreshes the screen.
					if ((bytes == null) || (bytes.length == 0)) {
						DkkjBaseActivity.refreshScreenOf(activity);
					} else {
						final String sbody = new String(bytes, "utf-8");
						AppLog.logInfo("baseActivity - syncData", "MAP_SERVER: "
								+ AppConfig.fallbackUrl);
						AppLog.logInfo("baseActivity - syncData", "url : "
								+ URL);
						AppLog.logInfo("baseActivity - syncData", "" + sbody);
						activity.processData(sbody);
					}
				}
				break;
			default:
				DkkjBaseActivity.refreshScreenOf(activity);
				break;
			}
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
			DkkjBaseActivity.refreshScreenOf(activity);

		} catch (final Exception ex) {
			ex.printStackTrace();
			DkkjBaseActivity.refreshScreenOf(activity);

		} finally {
			if (session != null) {
				session.closeConnection();
				activity.requestList.remove(session);
			}
		}
	}

}
