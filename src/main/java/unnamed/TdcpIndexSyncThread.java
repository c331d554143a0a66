package unnamed;

import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import project.twoDimensonalCodePay.activity.TDCPIndex;

/**
 * Background POST for a TDCPIndex page. Results reach the page only through its handler, a
 * runnable posted to uiHandler, or dispatchResult.
 */
public class TdcpIndexSyncThread extends Thread {
	final String url;
	final HashMap postData;
	final TDCPIndex page;
	
	public TdcpIndexSyncThread(TDCPIndex owner, String url, HashMap data){
		page = owner;
		this.url = url;
		this.postData = data;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		NetworkSession cn = null;
		String path = "";
		try {
			path = PathResolver.getInstance().resolveRelative(
							AppConfig.getServerUrl(), url);
					cn = new NetworkSession(null,
							AppConfig.getFallbackUrl(), path, "POST");
					cn.setupHeaders();
					cn.addCookies();
					// The session joins the page's task list before anything is sent.
					TDCPIndex.getTasks(page).add(cn);

					// A null or empty postData skips parameter encoding, but sendBody still runs.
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
						// A finishing page gets nothing: no cookies are saved, no token is handled
						// and the body is not read.
						if (page.isFinishing()) {
							return;
						}

						cn.saveCookies("Set-Cookie");
						String mapToken = cn.mapToken;

						// 客户端登出
						if ("logout".equals(mapToken)) {
							// "logout" only clears the flag and still falls through to read and
							// dispatch the body.
							SessionStorage.putValue("loginFlag", "false");
						}

						// 服务端登出，或是客户端要被登出
						if (cn.hasMapToken
								&& !StringUtils.isEmpty(mapToken)
								&& !"logout".equals(mapToken)) {
							// Any other non-empty token takes over the response. The body is never
							// read, and the token action runs on the UI thread.
							page.uiHandler.post(
									new IndexActionRunnable(
											this, mapToken));
							return;
						}

						data = cn.readBody();

						// An empty body and response code -1 both send message 5 to the page
						// handler.
						if (data == null || data.length == 0) {
							Message message = new Message();
							message.what = 5;
							TDCPIndex
									.getHandler(page)
									.sendMessage(
											message);
							return;
						}
						String result = new String(data, "utf-8");
						AppLog.logInfo(
								"baseActivity - syncData", "MAP_SERVER: " + AppConfig.fallbackUrl);
						AppLog.logInfo(
								"baseActivity - syncData", "url : " + path);
						AppLog.logInfo(
								"baseActivity - syncData", result);

						TDCPIndex.dispatchResult(page, url,
								result);
						break;
					case -1:
					default:
						Message message = new Message();
						message.what = 5;
						TDCPIndex.getHandler(page)
								.sendMessage(
										message);
						break;
                        }
		} catch (UnsupportedEncodingException ex) {
           	ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (!page.isFinishing()) {
				Message message = new Message();
				message.what = 5;
				TDCPIndex.getHandler(page).sendMessage(message);
			}
		} finally {
			// Runs on every exit, including the early returns, so a created session is always
			// closed.
			if (cn != null) {
				cn.closeConnection();
			}
		}
	}
}
