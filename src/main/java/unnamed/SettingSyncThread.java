/*
 * Sends one POST for the setting page on its own thread. It either hands the UTF-8 reply to
 * TDCPSetting.dispatchResult or posts a map-token action to the UI handler. The session is added
 * to the page's task list and closed in finally on every path, early returns included.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import project.twoDimensonalCodePay.activity.TDCPSetting;

/**
 * Same flow as TdcpIndexSyncThread, for a TDCPSetting page. Only code 200 is handled; any other code
 * just closes the session.
 */
public class SettingSyncThread extends Thread {
	final String url;
	final HashMap postData;
	final TDCPSetting page;
	
	public SettingSyncThread(TDCPSetting owner, String url, HashMap data){
		page = owner;
		this.url = url;
		this.postData = data;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		NetworkSession cn = null;
		try {
			// The request path is url resolved against the server base URL; the fallback URL goes
			// to the session as a separate argument.
			String path = PathResolver.getInstance().resolveRelative(
					AppConfig.getServerUrl(), url);
			cn = new NetworkSession(null,
					AppConfig.getFallbackUrl(), path, "POST");
			cn.setupHeaders();
			cn.addCookies();
			TDCPSetting.getTasks(page).add(cn);

			// Parameters are encoded by the page; a null or empty map leaves the body unset before
			// sendBody.
			if(postData != null && postData.size() > 0) {
				AppLog.logVerbose("postdata-info", "" + postData.toString());
				cn.setBodyRaw(page.encodeParams(postData));
			}
			cn.sendBody();
			int responseCode = cn.getResponseCode();
			AppLog.logVerbose("requestToServlet", "responseCode="
					+ responseCode);
			byte[] data;
			switch (responseCode) {
			case 200:
				// A finishing page gets no dialog or result, and finally still closes the session.
				if (page.isFinishing()) {
					return;
				}

				cn.saveCookies("Set-Cookie");
				String mapToken = cn.mapToken;

				// 客户端登出
				if ("logout".equals(mapToken)) {
					// A logout token clears the saved login flag but, unlike other tokens, still
					// lets the reply be read and dispatched.
					SessionStorage.putValue("loginFlag", "false");
				}

				// 服务端登出，或是客户端要被登出
				if (cn.hasMapToken
						&& !StringUtils.isEmpty(mapToken)
						&& !"logout".equals(mapToken)) {
					// Any other token skips the body entirely, and the action runs on the UI
					// handler.
					page.uiHandler.post(
							new SettingActionRunnable(
									this, mapToken));
					return;
				}

				data = cn.readBody();
				if (data == null || data.length == 0) {
					page.showErrorDialog(
							1, "网络请求异常！");
					return;
				}
				String result = new String(data, "utf-8");
				AppLog.logInfo(
						"baseActivity - syncData", "MAP_SERVER: " + AppConfig.fallbackUrl);
				AppLog.logInfo(
						"baseActivity - syncData", "url : " + path);
				AppLog.logInfo(
						"baseActivity - syncData", result);
				TDCPSetting.dispatchResult(page, url,
						result);
				break;
			}

		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cn != null) {
				cn.closeConnection();
			}
		}

	}
}
