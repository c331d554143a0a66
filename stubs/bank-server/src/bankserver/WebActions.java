/*
 * Stand-in for the bank's server (not available): the web pages that the app shows in its web view
 * (CommonWebPage, DkkjWapDetailPage) and the entries that hand them to the app, configured in
 * stubs/bank-server/web.properties (its top comment gives the format). Actions:
 *   configProcess_asy_insertLoginState_<name>.action, configProcess_asy_dkkjCommonActivity_<name>.action
 *     (the app asks the _asy_ form of the _jsp_ entry it opens)
 *     <data><datanode id="flag" result="success"/> and datanodes title, webUrl (the page's absolute
 *     address on this server), foot, rightBtn, rightBtnUrl from the page's settings, and
 *     cookieName=JSESSIONID, cookieValue=this session's id (the login state the entry inserts;
 *     empty without a session). Only the names in web.properties are answered.
 *   user_asy_validatePwd.action  user.extend1 (the telephone service password, encoded, see PinCodec)
 *     the check of the web pages' password popup: body "success" when it is the logged-in
 *     customer's, else the error text the app shows.
 *   web/<file>.html  the page file stubs/bank-server/web/<file>.html; {name} in it becomes the
 *     logged-in customer's name (the session cookie the app put into its web view), else 客户, and
 *     {base} this server's address.
 */
package bankserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

final class WebActions {
	private WebActions() {
	}

	static void register(BankServer server) throws IOException {
		Properties pages = server.data().seeds("web.properties");
		for (String entry : new String[] { "insertLoginState_", "dkkjCommonActivity_" })
			for (String name : pages.stringPropertyNames())
				if (name.endsWith(".file")) {
					String page = name.substring(0, name.length() - ".file".length());
					server.on("configProcess_asy_" + entry + page + ".action", r -> entry(r, pages, page));
				}
		server.on("user_asy_validatePwd.action", r -> {
			Session s = r.session();
			if (s == null || s.customer == null)
				r.text("亲,请先登录");
			else
				r.text(s.customer.queryPwd.equals(PinCodec.decode(r.param("user.extend1"))) ? "success" : "亲,电话服务密码错误");
		});
		Path dir = server.data().dir.resolve("web");
		try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.html")) {
			for (Path file : files)
				server.on("web/" + file.getFileName(), r -> {
					Session s = r.session();
					String name = s != null && s.customer != null ? s.customer.name : "客户";
					r.reply(200, "text/html", new String(Files.readAllBytes(file), StandardCharsets.UTF_8)
							.replace("{name}", BankServer.esc(name)).replace("{base}", base(r)));
				});
		}
	}

	private static void entry(BankServer.Request r, Properties pages, String page) throws IOException {
		Session s = r.session();
		StringBuilder xml = new StringBuilder("<r><data><datanode id=\"flag\" result=\"success\"/>");
		node(xml, "webUrl", base(r) + "web/" + pages.getProperty(page + ".file"));
		for (String field : new String[] { "title", "foot", "rightBtn", "rightBtnUrl" })
			node(xml, field, pages.getProperty(page + "." + field, ""));
		node(xml, "cookieName", "JSESSIONID");
		node(xml, "cookieValue", s == null ? "" : s.id);
		r.xml(xml.append("</data></r>").toString());
	}

	/** This server's address as the app reached it, e.g. http://127.0.0.1:8765/dkkj/. */
	private static String base(BankServer.Request r) {
		return "http://" + r.ex.getRequestHeaders().getFirst("Host") + BankServer.BASE;
	}

	private static void node(StringBuilder xml, String id, String value) {
		xml.append("<datanode id=\"").append(id).append("\" value=\"").append(BankServer.esc(value)).append("\"/>");
	}
}
