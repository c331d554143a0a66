/*
 * Stand-in for the Weibo open platform (a sign-in service, not available): a small HTTP server on
 * the loopback address for the app's Weibo calls (the app's res/raw/db: WeiboAuthorizeUrl and
 * WeiboApiUrl point here, default port 8766), seeded from stubs/weibo/weibo.properties. It records
 * what the app sends (posts, follows) and answers as Weibo does; plain JDK, no other library.
 *
 * Start: WeiboServer.start(8766) in-process, or
 *   javac -d target/weibo $(find stubs/weibo/src -name '*.java')
 *   java -cp target/weibo weiboserver.WeiboServer [port] [seed file]
 * Actions (parameters from the query and a form body; JSON replies, errors with status 400 or 401
 * and {"error":..,"error_code":..}):
 *   GET  /oauth2/authorize?client_id&response_type=token&redirect_uri&display[&forcelogin]
 *        the sign-in page of the device's account with two links: 授权 goes to
 *        redirect_uri#access_token=..&expires_in=..&uid=..&userName=.., 取消 to
 *        redirect_uri#error=access_denied&error_description=.. ; an unknown client_id or another
 *        redirect_uri gets an error page without them.
 *   POST /2/statuses/update.json  access_token, status  the post (posts()), or an error: invalid or
 *        expired token, empty or too long text, the same text as the account's last post.
 *   GET  /2/users/show.json  access_token, uid  {"id":..,"name":..,"screen_name":..}
 *   POST /2/friendships/create.json, destroy.json  access_token, uid or screen_name  the followed user
 *   GET  /2/friendships/show.json  access_token, source_id, target_id  {"source":{..,"following":..},
 *        "target":{..,"following":..}}
 */
package weiboserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class WeiboServer {
	public static final int DEFAULT_PORT = 8766;

	/** A post that reached Weibo. */
	public static final class Post {
		public final String uid;
		public final String text;

		Post(String uid, String text) {
			this.uid = uid;
			this.text = text;
		}
	}

	private final HttpServer http;
	private final Properties seeds;
	private final Map<String, Long> tokenExpiry = new ConcurrentHashMap<String, Long>();
	private final Map<String, String> tokenUid = new ConcurrentHashMap<String, String>();
	private final List<Post> posts = Collections.synchronizedList(new ArrayList<Post>());
	private final Set<String> follows = ConcurrentHashMap.newKeySet();

	private WeiboServer(HttpServer http, Properties seeds) {
		this.http = http;
		this.seeds = seeds;
		http.createContext("/", this::handle);
	}

	public static WeiboServer start(int port) throws IOException {
		Path file = Paths.get("stubs/weibo/weibo.properties");
		for (Path dir = Paths.get("").toAbsolutePath(); !Files.isRegularFile(file) && dir != null; dir = dir.getParent())
			file = dir.resolve("stubs/weibo/weibo.properties");
		return start(port, file);
	}

	public static WeiboServer start(int port, Path seedFile) throws IOException {
		Properties seeds = new Properties();
		try (Reader in = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
			seeds.load(in);
		}
		WeiboServer server = new WeiboServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0), seeds);
		server.http.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		WeiboServer server = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
		System.out.println("Weibo stand-in on http://127.0.0.1:" + server.http.getAddress().getPort() + "/");
	}

	public void stop() {
		http.stop(0);
	}

	/** The posts that reached Weibo, oldest first. */
	public List<Post> posts() {
		return new ArrayList<Post>(posts);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> p = new HashMap<String, String>();
			form(ex.getRequestURI().getRawQuery(), p);
			form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			String path = ex.getRequestURI().getPath();
			System.out.println("weibo: " + ex.getRequestMethod() + " " + path);
			if (path.equals("/oauth2/authorize")) {
				authorize(ex, p);
				return;
			}
			String uid = tokenUid.get(p.getOrDefault("access_token", ""));
			Long expiry = tokenExpiry.get(p.getOrDefault("access_token", ""));
			if (uid == null || expiry < System.currentTimeMillis()) {
				reply(ex, 401, uid == null ? error("invalid_access_token", 21332) : error("expired_token", 21327), "application/json");
				return;
			}
			switch (path) {
			case "/2/statuses/update.json":
				update(ex, uid, p.getOrDefault("status", "").trim());
				break;
			case "/2/users/show.json":
				reply(ex, 200, user(p.getOrDefault("uid", uid)), "application/json");
				break;
			case "/2/friendships/create.json":
			case "/2/friendships/destroy.json":
				String target = target(p);
				if (path.endsWith("create.json"))
					follows.add(uid + ">" + target);
				else
					follows.remove(uid + ">" + target);
				reply(ex, 200, user(target), "application/json");
				break;
			case "/2/friendships/show.json":
				String s = p.getOrDefault("source_id", uid), t = p.getOrDefault("target_id", "");
				reply(ex, 200, "{\"source\":{\"id\":" + s + ",\"following\":" + follows.contains(s + ">" + t) + ",\"followed_by\":"
						+ follows.contains(t + ">" + s) + "},\"target\":{\"id\":" + t + ",\"following\":" + follows.contains(t + ">" + s)
						+ ",\"followed_by\":" + follows.contains(s + ">" + t) + "}}", "application/json");
				break;
			default:
				reply(ex, 400, error("request api not found!", 10014), "application/json");
			}
		} finally {
			ex.close();
		}
	}

	private void authorize(HttpExchange ex, Map<String, String> p) throws IOException {
		String redirect = p.getOrDefault("redirect_uri", "");
		if (!seeds.getProperty("app.key").equals(p.get("client_id")) || !seeds.getProperty("app.redirect").equals(redirect)) {
			reply(ex, 200, "<html><body><p>错误:redirect_uri_mismatch 或 client_id 无效</p></body></html>", "text/html");
			return;
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		long seconds = Long.parseLong(seeds.getProperty("token.seconds"));
		String uid = seeds.getProperty("user.uid");
		tokenUid.put(token, uid);
		tokenExpiry.put(token, System.currentTimeMillis() + seconds * 1000);
		String granted = redirect + "#access_token=" + token + "&expires_in=" + seconds + "&uid=" + uid + "&userName="
				+ URLEncoder.encode(seeds.getProperty("user.name"), StandardCharsets.UTF_8);
		String denied = redirect + "#error=access_denied&error_description=user+denied";
		reply(ex, 200, "<html><body><p>使用 " + seeds.getProperty("user.name") + " 登录,授权应用访问你的微博帐号</p><p><a href=\"" + granted
				+ "\">授权</a></p><p><a href=\"" + denied + "\">取消</a></p></body></html>", "text/html");
	}

	private void update(HttpExchange ex, String uid, String status) throws IOException {
		int max = Integer.parseInt(seeds.getProperty("status.maxLength"));
		String last = null;
		synchronized (posts) {
			for (Post post : posts)
				if (post.uid.equals(uid))
					last = post.text;
			if (status.isEmpty() || status.length() > max || status.equals(last)) {
				reply(ex, 400, status.isEmpty() ? error("content is null!", 20008) : status.length() > max
						? error("text too long, please input text less than " + max + " characters!", 20012) : error("repeat content!", 20019), "application/json");
				return;
			}
			posts.add(new Post(uid, status));
		}
		reply(ex, 200, "{\"id\":" + (3000000000L + posts.size()) + ",\"text\":\"" + json(status) + "\",\"user\":" + user(uid) + "}", "application/json");
	}

	private String target(Map<String, String> p) {
		String uid = p.getOrDefault("uid", "");
		if (!uid.isEmpty() && !uid.equals("0"))
			return uid;
		String name = p.getOrDefault("screen_name", "");
		for (String key : seeds.stringPropertyNames())
			if (key.matches("user\\.\\d+\\.name") && seeds.getProperty(key).equals(name))
				return key.split("\\.")[1];
		return "0";
	}

	private String user(String uid) {
		String name = uid.equals(seeds.getProperty("user.uid")) ? seeds.getProperty("user.name") : seeds.getProperty("user." + uid + ".name", "");
		return "{\"id\":" + uid + ",\"name\":\"" + json(name) + "\",\"screen_name\":\"" + json(name) + "\"}";
	}

	private static String error(String message, int code) {
		return "{\"error\":\"" + json(message) + "\",\"error_code\":" + code + "}";
	}

	private static String json(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static void reply(HttpExchange ex, int status, String body, String type) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void form(String text, Map<String, String> into) {
		if (text == null)
			return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}
}
