/*
 * Stand-in for the bank's server (not available): nearby offers, golf booking and business-travel
 * booking, from the seed file map.properties (its top comment gives the format). None needs a login.
 *   preference_asy_teHuiShanghu.action
 *     my_location "latitude,longitude" (optional), current_city_code, current_area_code,
 *     current_type_code (each "" for all), shanghu_seach_name (a part of the name),
 *     return_area_and_type, requestCountPerPage, pageIndex (from 1).
 *     The matching merchants, nearest first when a location is sent (each with its distance from
 *     it, "850m" or "1.2km"), one page of them as shanghu_list; loadMore pageSize = the number of
 *     pages; type_list (the type filter) when return_area_and_type is true.
 *   preference_asy_vendorDetail.action  shanghu_id: shanghu_detail and its card programmes
 *     (shanghu_type_list); an unknown id fails with "该商户不存在".
 *   lifeAssist_asy_golfBookIndex.action  the golf home: adImage and its three blocks (adList).
 *   lifeAssist_asy_golfBookList.action  city, pageIndex, requestCountPerPage: one page of the city's
 *     courses (golfCourseList, each with its card prices) and pageCount.
 *   lifeAssist_asy_tradeCaravanBook.action  the travel home: banners (loopList), tiles (ninePatch).
 *   lifeAssist_asy_tradeCaravanFuncList.action  funcType: the functions of that type (funcList); an
 *     unknown type fails with "暂无该类服务".
 *   lifeAssist_wap_page.action  id: a web page (text/html) of a golf or travel link; the links are
 *     handed out as absolute URLs on the host the client asked.
 */
package bankserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

final class MapActions {
	private MapActions() {
	}

	static void register(BankServer server) throws IOException {
		Properties seeds = server.data().seeds("map.properties");
		server.on("preference_asy_teHuiShanghu.action", r -> r.xml(merchants(seeds, r)));
		server.on("preference_asy_vendorDetail.action", r -> r.xml(vendor(seeds, r.param("shanghu_id"))));
		server.on("lifeAssist_asy_golfBookIndex.action", r -> {
			StringBuilder xml = new StringBuilder("<r><data>" + FLAG + "<datanode id=\"adImage\" value=\"\"/><datanode id=\"adList\">");
			for (String[] ad : rows(seeds, "golf.ad."))
				xml.append(element("item", "value", ad[0], "image", "", "eventInfo", link(r, ad[1])));
			r.xml(xml.append("</datanode></data></r>").toString());
		});
		server.on("lifeAssist_asy_golfBookList.action", r -> {
			List<String[]> courses = new ArrayList<String[]>();
			for (String[] course : rows(seeds, "golf."))
				if (course[0].equals(r.param("city")))
					courses.add(course);
			int size = number(r.param("requestCountPerPage"), 5), page = number(r.param("pageIndex"), 1);
			StringBuilder xml = new StringBuilder("<r><data>" + FLAG + "<datanode id=\"golfCourseList\">");
			for (String[] course : page(courses, page, size)) {
				xml.append("<item image=\"\" value=\"").append(BankServer.esc(course[1])).append("\" address=\"")
						.append(BankServer.esc(course[2])).append("\">");
				for (String card : course[3].split(";")) {
					String[] price = card.split(":");
					xml.append("<card CardName=\"").append(BankServer.esc(price[0])).append("\" CardWorkday=\"")
							.append(BankServer.esc(price[1])).append("\" CardHoliday=\"").append(BankServer.esc(price[2])).append("\"/>");
				}
				xml.append("</item>");
			}
			r.xml(xml.append("</datanode><datanode id=\"pageCount\" value=\"").append(pages(courses.size(), size))
					.append("\"/></data></r>").toString());
		});
		server.on("lifeAssist_asy_tradeCaravanBook.action", r -> {
			StringBuilder xml = new StringBuilder("<r><data>" + FLAG + "<datanode id=\"loopList\">");
			for (String[] loop : rows(seeds, "caravan.loop."))
				xml.append(element("item", "webUrl", link(r, loop[0]), "src", ""));
			xml.append("</datanode><datanode id=\"ninePatch\">");
			for (String[] t : rows(seeds, "caravan.tile."))
				xml.append(element("item", "bg", t[0], "title", t[1], "content", t[2], "linkType", t[3], "url",
						link(r, t[4]), "size", t[5], "icon", ""));
			r.xml(xml.append("</datanode></data></r>").toString());
		});
		server.on("lifeAssist_asy_tradeCaravanFuncList.action", r -> {
			List<String[]> funcs = rows(seeds, "caravan.func." + r.param("funcType") + ".");
			if (r.param("funcType").isEmpty() || funcs.isEmpty()) {
				r.xml(fail("暂无该类服务"));
				return;
			}
			StringBuilder xml = new StringBuilder("<r><data>" + FLAG + "<datanode id=\"funcList\">");
			for (String[] f : funcs)
				xml.append(element("item", "title", f[0], "content", f[1], "webUrl", link(r, f[2]), "icon", ""));
			r.xml(xml.append("</datanode></data></r>").toString());
		});
		server.on("lifeAssist_wap_page.action", r -> {
			String page = seeds.getProperty("wap." + r.param("id"));
			if (page == null) {
				r.reply(404, "text/html", "");
				return;
			}
			String[] p = page.split("\\|", -1);
			r.reply(200, "text/html", "<html><head><meta charset=\"UTF-8\"><title>" + BankServer.esc(p[0])
					+ "</title></head><body><h3>" + BankServer.esc(p[0]) + "</h3><p>" + BankServer.esc(p[1]) + "</p></body></html>");
		});
	}

	private static final String FLAG = "<datanode id=\"flag\" result=\"success\" detail=\"\"/>";

	private static String fail(String detail) {
		return "<r><data><datanode id=\"flag\" result=\"fail\" detail=\"" + BankServer.esc(detail) + "\"/></data></r>";
	}

	/** The nearby-offers list: the filters, the distances from the sent location, one page. */
	private static String merchants(Properties seeds, BankServer.Request r) {
		double[] here = point(r.param("my_location"), false);
		String keyword = r.param("shanghu_seach_name").trim();
		List<String[]> found = new ArrayList<String[]>();
		List<Double> distances = new ArrayList<Double>();
		for (String[] m : rows(seeds, "merchant.")) {
			if (matches(r.param("current_city_code"), m[0]) && matches(r.param("current_area_code"), m[1])
					&& matches(r.param("current_type_code"), m[2]) && m[3].contains(keyword)) {
				found.add(m);
				distances.add(here == null ? 0 : metres(here, point(m[5], true)));
			}
		}
		List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < found.size(); i++)
			order.add(i);
		order.sort(Comparator.comparing(distances::get));
		int size = number(r.param("requestCountPerPage"), 10), page = number(r.param("pageIndex"), 1);
		StringBuilder xml = new StringBuilder("<r><data>" + FLAG + "<datanode id=\"shanghu_list\">");
		for (int i : page(order, page, size)) {
			String[] m = found.get(i);
			xml.append(element("listitem", "shanghu_id", m[12], "shanghu_image", "", "shanghu_name", m[3], "shanghu_address", m[4],
					"shanghu_star", m[7], "shanghu_distance", here == null ? "" : distance(distances.get(i)),
					"shanghu_action", m[8], "shanghu_loc", m[5], "shanghu_type", m[10]));
		}
		xml.append("</datanode><datanode id=\"loadMore\" pageSize=\"").append(pages(found.size(), size)).append("\" url=\"\"/>");
		if ("true".equals(r.param("return_area_and_type"))) {
			xml.append("<datanode id=\"type_list\">");
			for (String type : seeds.getProperty("types").split(","))
				xml.append(element("listitem", "id", type.split("#")[0], "name", type.split("#")[1]));
			xml.append("</datanode>");
		}
		return xml.append("</data></r>").toString();
	}

	private static String vendor(Properties seeds, String id) {
		String row = seeds.getProperty("merchant." + id);
		if (row == null)
			return fail("该商户不存在");
		String[] m = row.split("\\|", -1);
		StringBuilder xml = new StringBuilder("<r><data>" + FLAG + "<datanode id=\"shanghu_detail\"");
		String[] attrs = { "shanghu_id", id, "shanghu_image", "", "shanghu_name", m[3], "shanghu_phone", m[6], "shanghu_star", m[7],
				"shanghu_location", m[5], "shanghu_distance", "", "shanghu_address", m[4], "shanghu_action", m[8],
				"shanghu_action_date", m[9] };
		for (int i = 0; i < attrs.length; i += 2)
			xml.append(' ').append(attrs[i]).append("=\"").append(BankServer.esc(attrs[i + 1])).append('"');
		xml.append("/><datanode id=\"shanghu_type_list\">");
		for (String colour : m[10].split("###")) {
			String tag = seeds.getProperty("tag." + colour);
			if (tag != null)
				xml.append(element("listitem", "name", tag.split("\\|")[0], "detail", tag.split("\\|")[1], "color", colour));
		}
		return xml.append("</datanode></data></r>").toString();
	}

	/** The rows under a key prefix in the order of their keys, split at "|", the key's last part added. */
	private static List<String[]> rows(Properties seeds, String prefix) {
		TreeMap<String, String> keys = new TreeMap<String, String>();
		for (String key : seeds.stringPropertyNames())
			if (key.startsWith(prefix) && key.indexOf('.', prefix.length()) < 0)
				keys.put(key, seeds.getProperty(key));
		List<String[]> rows = new ArrayList<String[]>();
		for (String key : keys.keySet()) {
			List<String> fields = new ArrayList<String>(List.of(keys.get(key).split("\\|", -1)));
			if (prefix.equals("merchant."))
				while (fields.size() < 12)
					fields.add("");
			fields.add(key.substring(prefix.length()));
			rows.add(fields.toArray(new String[0]));
		}
		return rows;
	}

	private static boolean matches(String wanted, String value) {
		return wanted.isEmpty() || wanted.equals(value);
	}

	private static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
	}

	private static int pages(int count, int size) {
		return (count + size - 1) / size;
	}

	private static int number(String text, int fallback) {
		try {
			int n = Integer.parseInt(text.trim());
			return n > 0 ? n : fallback;
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** {latitude, longitude} of "lat,lng" (or "lng,lat" when swapped), null when there is none. */
	private static double[] point(String text, boolean swapped) {
		String[] parts = text.split(",");
		try {
			double a = Double.parseDouble(parts[0].trim()), b = Double.parseDouble(parts[1].trim());
			return swapped ? new double[] { b, a } : new double[] { a, b };
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Great-circle distance in metres. */
	private static double metres(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]), dLon = Math.toRadians(b[1] - a[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static String distance(double metres) {
		return metres < 1000 ? Math.round(metres) + "m" : String.format("%.1fkm", metres / 1000);
	}

	/** "wap:<id>" as the absolute URL of that web page on the host the client asked; else as it is. */
	private static String link(BankServer.Request r, String value) {
		if (!value.startsWith("wap:"))
			return value;
		return "http://" + r.ex.getRequestHeaders().getFirst("Host") + BankServer.BASE + "lifeAssist_wap_page.action?id="
				+ value.substring(4);
	}

	/** An empty element with these attribute names and values. */
	private static String element(String name, String... attrs) {
		StringBuilder xml = new StringBuilder("<" + name);
		for (int i = 0; i < attrs.length; i += 2)
			xml.append(' ').append(attrs[i]).append("=\"").append(BankServer.esc(attrs[i + 1])).append('"');
		return xml.append("/>").toString();
	}
}
