/*
 * Stand-in for the bank's server (not available): a small HTTP server on the loopback address that
 * answers the app's actions under /dkkj/ (the app's res/raw/config: MUILServerUrl=
 * http://127.0.0.1:8765/dkkj/) from bank records held in memory, seeded from
 * stubs/bank-server/data.properties. Plain JDK (com.sun.net.httpserver), no other library.
 *
 * Start from a command (port default 8765, data file default found as BankData.defaultFile says):
 *   javac -d target/bank-server $(find stubs/bank-server/src -name '*.java')
 *   java -cp target/bank-server bankserver.BankServer [port] [data file]
 * or in-process: BankServer s = BankServer.start(8765); ... s.lastSmsCode(phone); s.stop();
 * Each request's action and the SMS a customer would get are printed on standard output; the codes
 * are kept for lastSmsCode.
 *
 * Requests: GET or POST; parameters from the query string and from a form body "&k=v&k2=v2"
 * (URL-encoded). The session is the JSESSIONID cookie, set by the login. Actions:
 *   user_asy_index.action?adVersion=&funVersion=&cacheVersion=
 *     text/xml <r><result>0</result>...</r>, with <adItem adVersion="v"/>, <funItem funVersion="v"/>,
 *     <clearCache cacheVersion="v"/> for each version the client holds that differs from the
 *     server's (index.* in the data file).
 *   user_asy_login.action
 *     user.loginType=2 (card/ID): user.uiIdType, user.uiIdNumber, user.queryPwd (encoded, see
 *     PinCodec); user.loginType=1 (member): user.userName (or user.uiNickName), user.paxxd (clear).
 *     Unknown customer or wrong password: text body with the error the app shows.
 *     Right password without yzm: SMS step; a new 6-digit code is sent to the customer's phone and
 *     the reply is body "checkSms" with header YanZhengInfo: 1###<countdown s>###<URL-encoded note>.
 *     Right password with yzm (the card login adds loginState=checkSms): the code of this session's
 *     SMS step for that customer; right and in time: body "success", the session is logged in;
 *     otherwise the error text. Every successful password check needs the code: the app sends
 *     nothing by which a server could skip it.
 *     loginState=resendSms (no other parameter): a new code for the session's pending SMS step,
 *     the same reply as the SMS step; without one the error text.
 *   user_asy_loginCheck.action
 *     logged in: text/xml <r><data><datanode id="flag" result="success" detail=""/></data></r>;
 *     else an empty body and the cookie mapToken=login (the app's server command to log in).
 *   user_asy_logout.action  ends the session's login; body "success".
 *   test_smsCode?phone=N  (for tests) the last code sent to that phone, 404 if none.
 * A mapToken cookie the client sends back is cleared on the next reply that carries no command.
 *
 * The other actions are in one class per part of the app (*Actions), each registered below with
 * on(name, handler) and described at its top; its own seed data, if any, is a file beside
 * data.properties (BankData.seeds). An action that needs a login and has none replies with the
 * server command to log in (the cookie mapToken=login) and an empty body.
 */
package bankserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BankServer {
	public static final int DEFAULT_PORT = 8765;
	static final String BASE = "/dkkj/";

	private final HttpServer http;
	private final ExecutorService pool;
	private final BankData data;
	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	private final Map<String, Action> actions = new HashMap<String, Action>();
	private final Map<String, String> lastSms = new ConcurrentHashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	private final BillActions bills;

	private BankServer(HttpServer http, BankData data) throws IOException {
		this.http = http;
		this.data = data;
		this.pool = Executors.newFixedThreadPool(4);
		http.setExecutor(pool);
		http.createContext(BASE, this::handle);
		on("user_asy_index.action", r -> index(r.ex, r.params, r.cookies));
		on("user_asy_login.action", r -> login(r.ex, r.params, r.cookies));
		on("user_asy_loginCheck.action", r -> loginCheck(r.ex, r.cookies));
		on("user_asy_logout.action", r -> logout(r.ex, r.cookies));
		on("test_smsCode", r -> {
			String code = lastSmsCode(r.param("phone"));
			r.reply(code == null ? 404 : 200, "text/plain", code == null ? "" : code);
		});
		PageActions.register(this);
		FeedbackActions.register(this);
		WebActions.register(this);
		RightsActions.register(this);
		PushActions.register(this);
		LoanActions.register(this);
		OpenCardActions.register(this);
		PayActions.register(this);
		MapActions.register(this);
		bills = BillActions.register(this);
		ShopActions.register(this);
		AbTestActions.register(this);
	}

	/** One action of a module: answers the request. */
	interface Action {
		void run(Request r) throws IOException;
	}

	/** One request: its action, parameters (query and form body), cookies and the server. */
	final class Request {
		final HttpExchange ex;
		final String action;
		final Map<String, String> params;
		final Map<String, String> cookies;

		Request(HttpExchange ex, String action, Map<String, String> params, Map<String, String> cookies) {
			this.ex = ex;
			this.action = action;
			this.params = params;
			this.cookies = cookies;
		}

		/** The parameter, "" when absent. */
		String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		/** This client's session, or null. */
		Session session() {
			return BankServer.this.session(cookies);
		}

		/** This client's session, a new one if it has none (e.g. for an SMS code before a login). */
		Session openSession() {
			return BankServer.this.openSession(ex, cookies);
		}

		/** The logged-in customer; else replies with the server command to log in and gives null. */
		BankData.Customer customer() throws IOException {
			Session s = session();
			if (s != null && s.customer != null)
				return s.customer;
			ex.getResponseHeaders().add("Set-Cookie", "mapToken=login; Path=" + BASE);
			reply(200, "text/plain", "");
			return null;
		}

		void reply(int status, String type, String body) throws IOException {
			BankServer.reply(ex, status, type, body, cookies);
		}

		void text(String body) throws IOException {
			reply(200, "text/plain", body);
		}

		void xml(String body) throws IOException {
			reply(200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body);
		}
	}

	/** Registers a module's action under its name (e.g. "bill_asy_x.action"). */
	void on(String action, Action handler) {
		actions.put(action, handler);
	}

	BankData data() {
		return data;
	}

	/** Starts on 127.0.0.1:port (0 picks a free port) with the default data file. */
	public static BankServer start(int port) throws IOException {
		return start(port, BankData.defaultFile());
	}

	public static BankServer start(int port, Path dataFile) throws IOException {
		BankData data = BankData.load(dataFile);
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		BankServer server = new BankServer(http, data);
		http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The last SMS code sent to this phone number, or null. */
	public String lastSmsCode(String phone) {
		return lastSms.get(phone);
	}

	/** The IDs of the bills that the finance app of the customer with this ID number has taken. */
	public Set<String> billsTaken(String idNumber) {
		return bills.takenBy(idNumber);
	}

	/** Arguments: [port] [data file]; the port also from -Dbankserver.port. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0])
				: Integer.getInteger("bankserver.port", DEFAULT_PORT);
		Path file = args.length > 1 ? Paths.get(args[1]) : BankData.defaultFile();
		BankServer server = start(port, file);
		System.out.println("Bank server stand-in on http://127.0.0.1:" + server.port() + BASE + " (data " + file + ")");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String action = ex.getRequestURI().getPath().substring(BASE.length());
			Map<String, String> params = new HashMap<String, String>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
			Map<String, String> cookies = parseCookies(ex.getRequestHeaders().get("Cookie"));
			System.out.println("bank-server: " + ex.getRequestMethod() + " " + action);
			Action handler = actions.get(action);
			if (handler == null)
				reply(ex, 404, "text/plain", "", cookies);
			else
				handler.run(new Request(ex, action, params, cookies));
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private void index(HttpExchange ex, Map<String, String> params, Map<String, String> cookies) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><r><result>0</result>");
		String ad = data.setting("index.adVersion");
		String fun = data.setting("index.funVersion");
		String cache = data.setting("index.cacheVersion");
		if (!ad.isEmpty() && !ad.equals(params.get("adVersion")))
			xml.append("<adItem adVersion=\"").append(ad).append("\"/>");
		if (!fun.isEmpty() && !fun.equals(params.get("funVersion")))
			xml.append("<funItem funVersion=\"").append(fun).append("\"/>");
		if (!cache.isEmpty() && !cache.equals(params.get("cacheVersion")))
			xml.append("<clearCache cacheVersion=\"").append(cache).append("\"/>");
		xml.append("</r>");
		reply(ex, 200, "text/xml", xml.toString(), cookies);
	}

	private void login(HttpExchange ex, Map<String, String> p, Map<String, String> cookies) throws IOException {
		Session s = openSession(ex, cookies);
		synchronized (s) {
			if ("resendSms".equals(p.get("loginState"))) {
				if (s.pendingCustomer == null)
					reply(ex, 200, "text/plain", "亲,验证码已失效,请重新登录", cookies);
				else
					sendSms(ex, s, cookies);
				return;
			}
			String type = p.get("user.loginType");
			BankData.Customer c;
			boolean right;
			String wrong;
			if ("2".equals(type)) {
				c = data.byId(p.get("user.uiIdType"), p.get("user.uiIdNumber"));
				right = c != null && c.queryPwd != null && c.queryPwd.equals(PinCodec.decode(p.get("user.queryPwd")));
				wrong = "亲,证件号码或电话服务密码错误";
			} else if ("1".equals(type)) {
				String name = p.get("user.userName");
				c = data.byMemberName(name == null || name.isEmpty() ? p.get("user.uiNickName") : name);
				right = c != null && c.memberPwd != null && c.memberPwd.equals(p.get("user.paxxd"));
				wrong = "亲,用户名或会员密码错误";
			} else {
				reply(ex, 200, "text/plain", "亲,登录方式有误", cookies);
				return;
			}
			if (!right) {
				reply(ex, 200, "text/plain", wrong, cookies);
				return;
			}
			String yzm = p.get("yzm");
			if (yzm != null && !yzm.isEmpty() && s.pendingCustomer == c && type.equals(s.pendingLoginType)) {
				String error = checkSms(s, yzm);
				if (error != null) {
					reply(ex, 200, "text/plain", error, cookies);
				} else {
					s.customer = c;
					s.loginType = type;
					s.pendingCustomer = null;
					s.pendingLoginType = null;
					s.smsCode = null;
					reply(ex, 200, "text/plain", "success", cookies);
				}
				return;
			}
			s.pendingCustomer = c;
			s.pendingLoginType = type;
			sendSms(ex, s, cookies);
		}
	}

	/** Sends a new code to the phone for what it is used for; the session keeps it for checkSms. */
	void sendSms(Session s, String phone, String purpose) {
		s.smsCode = String.format("%06d", random.nextInt(1000000));
		s.smsExpiresAt = System.currentTimeMillis() + data.setting("sms.validSeconds", 300) * 1000L;
		lastSms.put(phone, s.smsCode);
		System.out.println("SMS to " + phone + ": 验证码" + s.smsCode + ",用于" + purpose + ",请勿告诉他人");
	}

	/** Null when the code is the session's last sent one and in time, else the error the app shows. */
	static String checkSms(Session s, String code) {
		if (s == null || s.smsCode == null)
			return "亲,请先获取验证码";
		if (System.currentTimeMillis() > s.smsExpiresAt)
			return "亲,验证码已过期,请重新获取";
		return s.smsCode.equals(code) ? null : "亲,验证码错误,请重新输入";
	}

	/** Sends a new code to the pending customer's phone and replies with the SMS step. */
	private void sendSms(HttpExchange ex, Session s, Map<String, String> cookies) throws IOException {
		String phone = s.pendingCustomer.phone;
		sendSms(s, phone, "手机银行登录");
		String tail = phone.length() > 4 ? phone.substring(phone.length() - 4) : phone;
		String note = URLEncoder.encode("验证码已发送至尾号" + tail + "的手机,请注意查收", StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("YanZhengInfo", "1###" + data.setting("sms.countdownSeconds", 60) + "###" + note);
		reply(ex, 200, "text/plain", "checkSms", cookies);
	}

	private void loginCheck(HttpExchange ex, Map<String, String> cookies) throws IOException {
		Session s = session(cookies);
		if (s != null && s.customer != null) {
			reply(ex, 200, "text/xml",
					"<?xml version=\"1.0\" encoding=\"UTF-8\"?><r><data><datanode id=\"flag\" result=\"success\" detail=\"\"/></data></r>",
					cookies);
		} else {
			ex.getResponseHeaders().add("Set-Cookie", "mapToken=login; Path=" + BASE);
			reply(ex, 200, "text/plain", "", cookies);
		}
	}

	private void logout(HttpExchange ex, Map<String, String> cookies) throws IOException {
		Session s = session(cookies);
		if (s != null) {
			synchronized (s) {
				s.customer = null;
				s.loginType = null;
				s.pendingCustomer = null;
				s.pendingLoginType = null;
				s.smsCode = null;
			}
		}
		reply(ex, 200, "text/plain", "success", cookies);
	}

	/** XML text with its markup characters escaped, for attribute values and text. */
	static String esc(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A datanode with its attributes, given as name, value pairs. */
	static String node(String id, String... attributes) {
		return "<datanode id=\"" + id + "\"" + attributes(attributes) + "/>";
	}

	/** Attributes from name, value pairs, their values escaped. */
	static String attributes(String... pairs) {
		StringBuilder xml = new StringBuilder();
		for (int i = 0; i + 1 < pairs.length; i += 2)
			xml.append(' ').append(pairs[i]).append("=\"").append(esc(pairs[i + 1])).append('"');
		return xml.toString();
	}

	/** A card number with its middle hidden: 6225 **** **** 0001. */
	static String masked(String cardNumber) {
		return cardNumber.substring(0, 4) + " **** **** " + cardNumber.substring(cardNumber.length() - 4);
	}

	/** The whole number in the text, or fallback when it holds none. */
	static int number(String text, int fallback) {
		try {
			return text == null ? fallback : Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** This client's session, or a new one whose cookie the reply sets. */
	private Session openSession(HttpExchange ex, Map<String, String> cookies) {
		Session s = session(cookies);
		if (s == null) {
			s = new Session(newSessionId());
			sessions.put(s.id, s);
			ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + s.id + "; Path=" + BASE + "; HttpOnly");
		}
		return s;
	}

	private Session session(Map<String, String> cookies) {
		return session(cookies.get("JSESSIONID"));
	}

	/** The session with this id (e.g. a cookie that a web page carries), or null. */
	Session session(String id) {
		return id == null ? null : sessions.get(id);
	}

	private String newSessionId() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02X", x));
		return sb.toString();
	}

	/** Writes the reply; a mapToken the client sent back is cleared unless this reply sets one. */
	private static void reply(HttpExchange ex, int status, String type, String body, Map<String, String> cookies)
			throws IOException {
		List<String> set = ex.getResponseHeaders().get("Set-Cookie");
		boolean setsToken = set != null && set.stream().anyMatch(c -> c.startsWith("mapToken="));
		String sent = cookies.get("mapToken");
		if (!setsToken && sent != null && !sent.isEmpty())
			ex.getResponseHeaders().add("Set-Cookie", "mapToken=; Path=" + BASE + "; Max-Age=0");
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
		}
	}

	private static void parseForm(String text, Map<String, String> into) {
		if (text == null)
			return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key.trim(), StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static Map<String, String> parseCookies(List<String> headers) {
		Map<String, String> cookies = new HashMap<String, String>();
		if (headers != null) {
			for (String header : headers) {
				for (String part : header.split(";")) {
					int eq = part.indexOf('=');
					if (eq > 0)
						cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
				}
			}
		}
		return cookies;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}
}
