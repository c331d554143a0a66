/*
 * Stand-in for the bank's server (not available): the server pages (_jsp_ actions), in the page
 * engine's own markup, and the small actions that those pages call. Seed data:
 * stubs/bank-server/pages.properties (its top comment gives the format).
 *
 * A page is the file stubs/bank-server/pages/<action>.xml, or the folder pages/<action>/: its
 * frame _page.xml (or, without one, <page><body>${fragments}</body></page>) with these parts
 * filled in:
 *   ${fragments}  the folder's other *.xml files joined in the order of their names, so that each
 *                 part of the app adds its own entries to a page in a file of its own;
 *   ${foot:N}     the foot bar of the footer pages, button N (1 home, 2 bill, 3 offers, 4 cards,
 *                 5 life) selected;
 *   ${offers}     the offers list with its first page and the loadbutton that pages it (see
 *                 preference_jsp_offerList.action);
 *   ${manuals}    the help entries (manual.N) whose question or answer holds the parameter q;
 *   ${cards}      the logged-in customer's name and cards (state, credit limit and available
 *                 amount of data.properties), each with a button that refreshes it; without a login, a note and a button that opens the page's login
 *                 window (showloginwindow), whose callback is the page script's onLogin. A session
 *                 cookie that names no session (it ended: the server restarted) is answered with
 *                 the server command to log in (mapToken=login) instead.
 * The ${...} parts work in whole page files too.
 *
 * Actions besides the pages:
 *   preference_jsp_offerList.action?pageindex=N  (the paging loadbutton's request) page N (from 0)
 *     of the offers, offer.pageSize a page: <r><data> with a listitem (title) each and the
 *     loadbutton's new pageindex.
 *   setting_jsp_defaultCityConfirm.action, setting_jsp_saveDefaultCity.action (city)  the
 *     two steps of the default city form (the app keeps the city): for a city of the list cities,
 *     the confirm page pages/setting_jsp_defaultCityConfirm.action.xml (${city}: the city), then
 *     a <message> that it is set; an empty or unknown city gives a <message> with the error. Both
 *     need a login: without one, <message ... loginstatus="nologin"> whose onclick opens the
 *     login window of the page that posted (callback: its onLogin); an ended session gets the
 *     server command to log in.
 *   card_jsp_cardLimit.action?card=<last four digits>  (the card page's updateelement) needs a
 *     login; the customer's card as <iframe><label text=.../></iframe>, its state, limit and
 *     available amount.
 *   setting_asy_versionUpdate.action  text "success01#<version>" (the app is current) when the
 *     latest version equals version.current, else "success02#<url>#<version>#<size>".
 */
package bankserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PageActions {
	private static final Pattern PART = Pattern.compile("\\$\\{(\\w+)(?::(\\d))?\\}");
	private static final String[] FOOT = { "click-one", "click-two", "click-three", "click-four", "click-five" };
	private static final String[] FOOT_PAGES = { "", "bill_jsp_billMainInfoIndex.action",
			"preference_jsp_preferenceIndex.action", "card_jsp_cardIndex.action", "lifeAssist_jsp_lifeAssistIndex.action" };

	private final BankServer server;
	private final Properties seeds;

	private PageActions(BankServer server) throws IOException {
		this.server = server;
		this.seeds = server.data().seeds("pages.properties");
	}

	static void register(BankServer server) throws IOException {
		PageActions pages = new PageActions(server);
		Path dir = server.data().dir.resolve("pages");
		try (DirectoryStream<Path> all = Files.newDirectoryStream(dir)) {
			for (Path path : all) {
				String name = path.getFileName().toString();
				if (Files.isDirectory(path))
					server.on(name, r -> pages.page(r, frame(path), path));
				else if (name.endsWith(".xml"))
					server.on(name.substring(0, name.length() - 4), r -> pages.page(r, read(path), null));
			}
		}
		server.on("preference_jsp_offerList.action", r -> {
			int index;
			try {
				index = Math.max(0, Integer.parseInt(r.param("pageindex")));
			} catch (NumberFormatException e) {
				index = 0;
			}
			r.xml("<r><data>" + pages.offerItems(index) + "<datanode id=\"more\" pageindex=\"" + index + "\"/></data></r>");
		});
		String confirm = read(dir.resolve("setting_jsp_defaultCityConfirm.action.xml"));
		server.on("setting_jsp_defaultCityConfirm.action", r -> pages.city(r, confirm));
		server.on("setting_jsp_saveDefaultCity.action", r -> pages.city(r, null));
		server.on("card_jsp_cardLimit.action", pages::cardLimit);
		server.on("setting_asy_versionUpdate.action", r -> {
			String latest = pages.seeds.getProperty("version.latest");
			r.text(latest.equals(pages.seeds.getProperty("version.current")) ? "success01#" + latest
					: "success02#" + pages.seeds.getProperty("version.url") + "#" + latest + "#" + pages.seeds.getProperty("version.size"));
		});
	}

	/** The folder's frame, or the plain frame of its fragments. */
	private static String frame(Path dir) throws IOException {
		Path frame = dir.resolve("_page.xml");
		return Files.isRegularFile(frame) ? read(frame) : "<page><body>${fragments}</body></page>";
	}

	/** True, the request answered with the server command to log in, when its session cookie names no session (it ended). */
	private static boolean ended(BankServer.Request r) throws IOException {
		if (r.session() != null || !r.cookies.containsKey("JSESSIONID"))
			return false;
		r.customer();
		return true;
	}

	/** The logged-in customer, or null. */
	private static BankData.Customer customer(BankServer.Request r) {
		Session s = r.session();
		return s == null ? null : s.customer;
	}

	/** Answers with the page, its parts filled in. */
	private void page(BankServer.Request r, String markup, Path dir) throws IOException {
		if (markup.contains("${cards}") && ended(r))
			return;
		BankData.Customer c = customer(r);
		Matcher m = PART.matcher(markup);
		StringBuffer page = new StringBuffer();
		while (m.find()) {
			String part;
			switch (m.group(1)) {
			case "fragments": part = dir == null ? "" : fragments(dir); break;
			case "foot": part = foot(Integer.parseInt(m.group(2))); break;
			case "offers": part = offers(); break;
			case "manuals": part = manuals(r.param("q")); break;
			case "cards": part = cards(c); break;
			case "city": part = BankServer.esc(r.param("city").trim()); break;
			default: part = m.group(); break;
			}
			m.appendReplacement(page, Matcher.quoteReplacement(part));
		}
		m.appendTail(page);
		r.xml(page.toString());
	}

	/** The foot bar: button 1 goes home, the others switch to their footer page in place. */
	private static String foot(int selected) {
		StringBuilder foot = new StringBuilder("<foot><dkkjfoot size=\"fill,*\" selected-index=\"" + selected + "\" " + FOOT[0] + "=\"exitapp('true')\"");
		for (int i = 1; i < FOOT.length; i++)
			foot.append(' ').append(FOOT[i]).append("=\"flush('").append(FOOT_PAGES[i]).append("')\"");
		return foot.append("/></foot>").toString();
	}

	/** The customer's name and cards, each with the button that refreshes it; without a login, the login button. */
	private String cards(BankData.Customer c) {
		if (c == null)
			return "<label nameid=\"cards\" text=\"登录后可查看您名下的信用卡\"/><button text=\"立即登录\" onclick=\"showloginwindow('cards','onLogin')\"/>";
		StringBuilder cards = new StringBuilder("<label nameid=\"cards\" text=\"" + BankServer.esc(c.name) + ",您好\"/>");
		for (BankData.Card card : c.cards) {
			String tail = card.number.substring(card.number.length() - 4);
			cards.append("<label nameid=\"card").append(tail).append("\" text=\"").append(card(card)).append("\"/><button text=\"刷新尾号")
					.append(tail).append("\" onclick=\"updateelement('card").append(tail).append("','card_jsp_cardLimit.action?card=").append(tail).append("')\"/>");
		}
		return cards.toString();
	}

	/** A card: tail, state, credit limit and available amount. */
	private String card(BankData.Card card) {
		String state = "active".equals(card.state) ? "已激活" : "inactive".equals(card.state) ? "未激活" : "已挂失";
		return "尾号" + card.number.substring(card.number.length() - 4) + " " + state + " 信用额度"
				+ card.limit.setScale(2) + "元 可用额度" + card.available.setScale(2) + "元";
	}

	/** The logged-in customer's card with the tail given, as the updated label of the card page. */
	private void cardLimit(BankServer.Request r) throws IOException {
		BankData.Customer c = r.customer();
		if (c == null)
			return;
		for (BankData.Card card : c.cards)
			if (card.number.endsWith(r.param("card")) && r.param("card").length() == 4) {
				r.xml("<iframe><label text=\"" + card(card) + "\"/></iframe>");
				return;
			}
		r.xml("<iframe><label text=\"没有尾号为" + BankServer.esc(r.param("card")) + "的卡\"/></iframe>");
	}

	/** The offers of page index (from 0) as list items of the offers list. */
	private String offerItems(int index) {
		int size = Integer.parseInt(seeds.getProperty("offer.pageSize"));
		StringBuilder items = new StringBuilder();
		for (int n = index * size + 1; n <= (index + 1) * size && seeds.getProperty("offer." + n) != null; n++)
			items.append("<listitem title=\"").append(BankServer.esc(seeds.getProperty("offer." + n))).append("\"/>");
		return items.toString();
	}

	/** The offers list with its first page, and the loadbutton that loads the next ones. */
	private String offers() {
		int size = Integer.parseInt(seeds.getProperty("offer.pageSize"));
		int count = 0;
		while (seeds.getProperty("offer." + (count + 1)) != null)
			count++;
		return "<div nameid=\"offers\" type=\"vertical\"><itemtemplate><linearlayout><label text=\"{title}\"/></linearlayout></itemtemplate>"
				+ offerItems(0) + "</div><loadbutton nameid=\"more\" binding-div=\"offers\" url=\"preference_jsp_offerList.action\" pageindex=\"0\" pagesize=\""
				+ size + "\" recordcount=\"" + count + "\" pagecount=\"" + (count + size - 1) / size + "\"/>";
	}

	/** The help entries whose question or answer holds the text, each a question and its answer. */
	private String manuals(String text) {
		StringBuilder manuals = new StringBuilder();
		for (int n = 1; seeds.getProperty("manual." + n) != null; n++) {
			String[] entry = seeds.getProperty("manual." + n).split("\\|", 2);
			if (entry[0].contains(text) || entry[1].contains(text))
				manuals.append("<label text=\"").append(BankServer.esc(entry[0])).append("\"/><label text=\"")
						.append(BankServer.esc(entry[1])).append("\"/>");
		}
		return manuals.length() > 0 ? manuals.toString() : "<label text=\"没有找到相关的帮助\"/>";
	}

	/** The default city form's two steps: the confirm page (markup), then the save (null). */
	private void city(BankServer.Request r, String markup) throws IOException {
		if (ended(r))
			return;
		BankData.Customer c = customer(r);
		if (c == null) {
			r.xml("<message title=\"提示\" text=\"亲,您还没有登录,请先登录\" loginstatus=\"nologin\" onclick=\"showloginwindow('city','onLogin')\"/>");
			return;
		}
		String city = r.param("city").trim();
		String message;
		if (city.isEmpty()) {
			message = "亲,城市不能为空哦";
		} else if (!("," + seeds.getProperty("cities") + ",").contains("," + city + ",")) {
			message = "亲,暂不支持该城市:" + city;
		} else if (markup != null) {
			page(r, markup, null);
			return;
		} else {
			message = "默认城市已设置为" + city;
		}
		r.xml("<message title=\"提示\" text=\"" + BankServer.esc(message) + "\"/>");
	}

	private static String read(Path file) throws IOException {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}

	/** The page's fragment files, joined in the order of their names. */
	static String fragments(Path dir) throws IOException {
		List<Path> files = new ArrayList<Path>();
		try (DirectoryStream<Path> all = Files.newDirectoryStream(dir, "*.xml")) {
			for (Path file : all)
				if (!file.getFileName().toString().startsWith("_"))
					files.add(file);
		}
		Collections.sort(files);
		StringBuilder body = new StringBuilder();
		for (Path file : files)
			body.append(read(file));
		return body.toString();
	}
}
