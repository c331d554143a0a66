package unnamed;

import android.content.Intent;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;
import com.lanvelix.creditspace.DkkjClient;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * One request to the server, sent through HttpConnection. Order of use: setupHeaders, addCookies,
 * a body (setBodyRaw, setBodyFromMap, submitBody or submitForPostId), sendBody, getResponseCode,
 * then saveCookies("Set-Cookie"), readBody and getHeader. A request with a body goes out as POST,
 * one without as GET, whatever method the caller names.
 * The session cookies of a server are kept in AppConfig.getSessionMap() under the session key (the
 * second constructor argument, the MAP server address), as "name=value;name=value". The cookie
 * mapToken is not kept: it carries a server command (login, forceLogout, server, bindCard, logout)
 * and is read into mapToken/hasMapToken.
 */
public class NetworkSession {
	/**
	 * True when the reply set the mapToken cookie. Callers also set it to mark a session they
	 * abandon before releasing it.
	 */
	public boolean hasMapToken = false;
	/** The value of the mapToken cookie: the server command. */
	public String mapToken = null;

	final WebPage page;
	final String sessionKey;
	final String url;
	final String method;
	final HttpConnection connection;
	final ArrayList<Header> headers = new ArrayList<Header>();
	byte[] body = null;
	byte[] responseBody = null;
	boolean bodyRead = false;

	/**
	 * @param page the page the request works for, or null
	 * @param sessionKey the server whose session cookies are sent and kept, or null
	 * @param url the full address of the request
	 * @param method "GET" or "POST", only logged: the body decides
	 */
	public NetworkSession(WebPage page, String sessionKey, String url, String method) {
		this.page = page;
		this.sessionKey = sessionKey;
		this.url = url;
		this.method = method;
		this.connection = new HttpConnection(SMapApiApp.instance, url);
		this.connection.setHeaders(headers);
	}

	/**
	 * The last argument tells the kind of request (2 images, 3 page data); all kinds are sent alike.
	 */
	public NetworkSession(WebPage page, String sessionKey, String url, String method, int kind) {
		this(page, sessionKey, url, method);
	}

	/**
	 * Form-encoded body in UTF-8, and the client id (MAP_CLIENTID, as the web pages send it).
	 */
	public void setupHeaders() {
		headers.add(new BasicHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8"));
		if (ClientInitializer.prefixedId != null)
			headers.add(new BasicHeader("MAP_CLIENTID", ClientInitializer.prefixedId));
	}

	/**
	 * Sends the cookies kept for the session key, if any.
	 */
	public void addCookies() {
		HashMap<String, String> sessionMap = AppConfig.getSessionMap();
		String cookies;
		synchronized (sessionMap) {
			cookies = sessionMap.get(sessionKey);
		}
		if (cookies != null && cookies.length() > 0) {
			headers.add(new BasicHeader("Cookie", cookies));
		}
	}

	public void setBodyRaw(byte[] bytes) {
		this.body = bytes;
	}

	/**
	 * The map as "&key=value" pairs, URL-encoded in UTF-8. A null map sets no body.
	 */
	public void setBodyFromMap(HashMap<String, String> params) {
		if (params == null) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append('&').append(URLEncoder.encode(entry.getKey(), "utf-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "utf-8"));
			}
			this.body = sb.toString().getBytes("utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With post true, the parameters of the current page (PageController.writeTo) become the body;
	 * with false no body is set.
	 */
	public void submitBody(boolean post) {
		PageController controller = ClientHolder.getInstance().getListener();
		if (post && controller != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			controller.writeTo(out);
			if (out.size() > 0) {
				this.body = out.toByteArray();
			}
		}
	}

	/**
	 * postIds names, comma-separated, the data items of the page to post (the "postid" attribute):
	 * each found item adds its value to the page parameters, which then become the body.
	 */
	public void submitForPostId(String postIds) {
		if (page == null || postIds == null) {
			return;
		}
		for (String id : postIds.split(",")) {
			if (id.length() > 0) {
				RequestData item = page.getSection(id);
				if (item == null) {
					item = page.findItem(id);
				}
				if (item != null) {
					item.verify();
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		page.writeParams(out);
		if (out.size() > 0) {
			this.body = out.toByteArray();
		}
	}

	/**
	 * Logs the request about to go out.
	 */
	public void beforeSend() {
		AppLog.logVerbose("requestToServlet", method + " " + url + " body="
				+ (body == null ? 0 : body.length));
	}

	/**
	 * Sends the request and waits for the status line.
	 */
	public void sendBody() {
		getResponseCode();
	}

	/**
	 * The reply status, -1 when no reply came. Sends the request first when sendBody was not
	 * called.
	 */
	public int getResponseCode() {
		connection.setBody(body);
		return connection.getStatusCode();
	}

	/**
	 * The reply body; null unless the status is 200 or when it is empty. Read once, then kept.
	 */
	public byte[] readBody() {
		if (!bodyRead) {
			bodyRead = true;
			responseBody = connection.execute();
		}
		return responseBody;
	}

	public String getHeader(String name) {
		return connection.getHeaderValue(name);
	}

	/**
	 * The Content-MD5 header, which tells whether a cached page is still current.
	 */
	public String getContentMd5() {
		return getHeader("Content-MD5");
	}

	/**
	 * Keeps the cookies the reply set in the header headerName under the session key, replacing
	 * cookies of the same name. A mapToken cookie sets hasMapToken and mapToken instead.
	 */
	public void saveCookies(String headerName) {
		Header[] setCookies = connection.getHeaderArray(headerName);
		if (setCookies == null || setCookies.length == 0) {
			return;
		}
		HashMap<String, String> sessionMap = AppConfig.getSessionMap();
		synchronized (sessionMap) {
			LinkedHashMap<String, String> kept = new LinkedHashMap<String, String>();
			String old = sessionMap.get(sessionKey);
			if (old != null) {
				for (String pair : old.split(";")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						kept.put(pair.substring(0, eq), pair.substring(eq + 1));
					}
				}
			}
			for (Header header : setCookies) {
				String pair = header.getValue();
				int end = pair.indexOf(';');
				if (end >= 0) {
					pair = pair.substring(0, end);
				}
				int eq = pair.indexOf('=');
				if (eq <= 0) {
					continue;
				}
				String name = pair.substring(0, eq).trim();
				String value = pair.substring(eq + 1).trim();
				if ("mapToken".equals(name)) {
					hasMapToken = true;
					mapToken = value;
				} else {
					kept.put(name, value);
				}
			}
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : kept.entrySet()) {
				if (sb.length() > 0) {
					sb.append(';');
				}
				sb.append(entry.getKey()).append('=').append(entry.getValue());
			}
			sessionMap.put(sessionKey, sb.toString());
		}
	}

	/**
	 * The server ended the session of page's request (mapToken): clears the login flag and
	 * brings DkkjClient back on a cleared stack, where the user logs in again; the command "login"
	 * opens its login form there (DkkjClient.pendingRefresh), as gotoindexandshowlogin does.
	 */
	public void relogin(WebPage page) {
		SessionStorage.putValue("loginFlag", "false");
		DkkjClient.pendingRefresh = "login".equalsIgnoreCase(mapToken);
		Intent intent = new Intent(SMapApiApp.instance, DkkjClient.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		SMapApiApp.instance.startActivity(intent);
	}

	/**
	 * Same as release; used to cancel a request from another thread too.
	 */
	public void closeConnection() {
		release();
	}

	/**
	 * Aborts the request if it still runs and frees the client.
	 */
	public void release() {
		connection.abort();
		connection.release();
	}
}
