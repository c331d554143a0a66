/*
 * Stand-in for the bank's server (not available), part of bankserver.BankServer: the shop of 我的活动
 * (project.MyAction). Goods (stock, prices, instalment plans, sale times), exclusive activities,
 * delivery addresses and earlier orders are seeded from stubs/bank-server/shop.properties (its top
 * comment gives the format); orders, stock and addresses change in memory. Replies are
 * <r><data><datanode .../></data></r> as ShopResponseParser reads them; a refusal is
 * <datanode id="flag" result="fail" detail="reason"/>. A product's state: -1 sells at any time,
 * 0 not started, 1 selling, 2 ended, 3 sold out; times left are "dd:hh:mm:ss". "(login)": without
 * a login the reply is the server command to log in. Actions:
 *   preference_asy_myAction.action  idenNum[, queryActionOnly=true]: the group's first two products
 *     (product_group, not with queryActionOnly) and the exclusive activities (zhuanshu_group) of the
 *     logged-in customer, else of the one with that ID number; idenNum and show_flag name that
 *     customer. queryActionOnly with an unknown ID number is refused.
 *   preference_asy_queryGoodsList.action  actType, pageindex (from 1)[, goodsWord]: the group's
 *     products whose name holds the word, goods.pageSize a page; loadMore pageSize: the page count.
 *   preference_asy_queryGoodsDetail.action  product_id: product_images and product_detail (its
 *     product_detail_url is preference_jsp_goodsExplain.action, the description as a web page).
 *   preference_asy_orderDetailConfirm.action  (login) product_id: product_info, the choices
 *     (product_attribute_list) and the instalment plans of one piece; the session's order is now
 *     one piece of it.
 *   preference_asy_changeGoodsAmount.action  (login) product_id, amount: the total
 *     (product_total_amout) and the plans for that amount; refused over the limit or the stock.
 *   preference_asy_payForGoodsService.action  (login) the session's order: the default address
 *     (order_info), the amounts (order_payment), the customer's phone (tel, masked) and cards
 *     (user_card_numbers, masked).
 *   (The payment page's SMS code is sent by com_asy_sendSmsCodeWithLoginCheck.action, in LoanActions.)
 *   preference_asy_placeOrder.action  (login) productId, amount, stageNum, cardNumIndex, name,
 *     mobile, address, smsCode and the choices (id=option). Checks the SMS code (a wrong one says
 *     smsvalidation="fail"), the product's state, the limit and stock, and the card (the customer's,
 *     active); then creates the order (state 待发货), lowers the stock and answers order_success;
 *     other refusals also carry order_fail. describe_1..3 are the result page's lines.
 *   preference_asy_queryOrderList.action  (login) state (0 open, 1 ended), pageindex,
 *     requestCountPerPage: order_list, newest first, and loadMore pageSize: the page count.
 *   preference_asy_queryOrderDetail.action  (login) order_id: order_detail.
 *   preference_asy_consignerList.action  (login) order_other_address_list (address "region,detail").
 *   preference_asy_updateConsigner.action  (login) add_tag add|update|delete, csg_id, order_name,
 *     order_telephone, order_address ("region,detail" or the detail): adds or changes an address
 *     (flag only), or deletes one (answers the list).
 *   preference_jsp_goodsExplain.action  product_id: the description as HTML.
 */
package bankserver;

import static bankserver.BankServer.node;
import static bankserver.BankServer.attributes;
import static bankserver.BankServer.number;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

final class ShopActions {
	/** A product of the shop. */
	static final class Goods {
		String id, group, name, image, images, actionPrice, marketPrice, stages, specs, describe, standard, code,
				vendor, helpPhone;
		int stock, sold, limit;
		Date saleStart, saleEnd;
	}

	/** A delivery address. */
	static final class Address {
		String id, name, phone, region, detail;
	}

	/** An order of a customer. */
	static final class Order {
		String id, goods, time, state, card, address, logistics = "", logisticsId = "";
		int amount;
		BigDecimal total;
		boolean ended;
	}

	private final BankServer server;
	private final Properties seeds;
	private final Map<String, String> groups = new LinkedHashMap<String, String>();
	private final Map<String, Goods> goods = new LinkedHashMap<String, Goods>();
	private final Map<String, List<Address>> addresses = new HashMap<String, List<Address>>();
	private final Map<String, List<Order>> orders = new HashMap<String, List<Order>>();
	/** The product and amount each session is ordering, by session id. */
	private final Map<String, Object[]> ordering = new HashMap<String, Object[]>();
	private int nextId = 1;

	private ShopActions(BankServer server) throws IOException {
		this.server = server;
		seeds = server.data().seeds("shop.properties");
		for (String key : new java.util.TreeSet<String>(seeds.stringPropertyNames())) {
			String[] k = key.split("\\.");
			if (k[0].equals("group"))
				groups.put(k[1], seeds.getProperty(key));
			else if (k[0].equals("goods") && k.length == 3 && !goods.containsKey(k[1]))
				goods.put(k[1], goods(k[1]));
			else if (k[0].equals("address") && key.endsWith(".name"))
				list(addresses, k[1]).add(address(seed(prefix(key), "name"), seed(prefix(key), "phone"),
						seed(prefix(key), "region"), seed(prefix(key), "detail")));
			else if (k[0].equals("order") && key.endsWith(".goods"))
				list(orders, k[1]).add(seededOrder(prefix(key)));
		}
	}

	static void register(BankServer server) throws IOException {
		ShopActions a = new ShopActions(server);
		server.on("preference_asy_myAction.action", a::myAction);
		server.on("preference_asy_queryGoodsList.action", a::goodsList);
		server.on("preference_asy_queryGoodsDetail.action", a::goodsDetail);
		server.on("preference_jsp_goodsExplain.action", r -> {
			Goods g = a.goods.get(r.param("product_id"));
			r.reply(g == null ? 404 : 200, "text/html", g == null ? "" : "<html><body><h3>" + BankServer.esc(g.name)
					+ "</h3><p>" + BankServer.esc(g.describe).replace("·", "<br/>") + "</p></body></html>");
		});
		server.on("preference_asy_orderDetailConfirm.action", a::orderConfirm);
		server.on("preference_asy_changeGoodsAmount.action", a::changeAmount);
		server.on("preference_asy_payForGoodsService.action", a::payment);
		server.on("preference_asy_placeOrder.action", a::placeOrder);
		server.on("preference_asy_queryOrderList.action", a::orderList);
		server.on("preference_asy_queryOrderDetail.action", a::orderDetail);
		server.on("preference_asy_consignerList.action", a::addressList);
		server.on("preference_asy_updateConsigner.action", a::updateAddress);
	}

	private void myAction(BankServer.Request r) throws IOException {
		boolean queryOnly = "true".equals(r.param("queryActionOnly"));
		Session s = r.session();
		BankData.Customer c = s != null && s.customer != null ? s.customer : byIdNumber(r.param("idenNum"));
		if (queryOnly && c == null) {
			r.xml(data(flag("亲,没有查到该证件号码的专属活动")));
			return;
		}
		StringBuilder xml = new StringBuilder(flag(null));
		if (!queryOnly) {
			String group = groups.keySet().iterator().next();
			List<Goods> first = inGroup(group, "");
			xml.append(group(group, first.subList(0, Math.min(2, first.size()))));
		}
		xml.append("<datanode id=\"zhuanshu_group\" name=\"专属活动\">");
		for (int n = 1; c != null && seeds.getProperty("exclusive." + c.key + "." + n + ".title") != null; n++) {
			String key = "exclusive." + c.key + "." + n + ".";
			String benefit = seeds.getProperty(key + "benefitNum", "");
			xml.append(item("action_id", c.key + "-" + n, "action_title", seeds.getProperty(key + "title"),
					"action_title_2", seeds.getProperty(key + "title2", ""), "action_url", "", "benefit_flag",
					benefit.isEmpty() ? "0" : "1", "benefit_num", benefit));
		}
		xml.append("</datanode>").append(node("show_flag", "visible", String.valueOf(c != null)));
		if (c != null)
			xml.append(node("idenNum", "value", c.idNumber));
		r.xml(data(xml.toString()));
	}

	private void goodsList(BankServer.Request r) throws IOException {
		List<Goods> found = inGroup(r.param("actType"), r.param("goodsWord"));
		int size = Integer.parseInt(seeds.getProperty("goods.pageSize", "10"));
		int page = Math.max(1, number(r.param("pageindex"), 1));
		int from = Math.min(found.size(), (page - 1) * size);
		r.xml(data(flag(null) + group(r.param("actType"), found.subList(from, Math.min(found.size(), from + size)))
				+ node("loadMore", "url", "", "pageSize", String.valueOf((found.size() + size - 1) / size))));
	}

	private void goodsDetail(BankServer.Request r) throws IOException {
		Goods g = goods.get(r.param("product_id"));
		if (g == null) {
			r.xml(data(flag("亲,该商品不存在")));
			return;
		}
		StringBuilder xml = new StringBuilder(flag(null)).append("<datanode id=\"product_images\">");
		for (String image : g.images.split(","))
			xml.append(item("product_image", image));
		String[] state = state(g);
		xml.append("</datanode>").append(node("product_detail", "product_name", g.name, "product_describe", g.describe,
				"product_detail_url", "http://127.0.0.1:" + server.port() + BankServer.BASE
						+ "preference_jsp_goodsExplain.action?product_id=" + g.id,
				"product_standard", g.standard, "product_action_price", g.actionPrice, "product_market_price",
				g.marketPrice, "product_state", state[0], "product_remain_start_time", state[1],
				"product_remain_end_time", state[2], "product_code", g.code, "product_vendor", g.vendor,
				"product_helpPhone", g.helpPhone));
		r.xml(data(xml.toString()));
	}

	private void orderConfirm(BankServer.Request r) throws IOException {
		Goods g = goods.get(r.param("product_id"));
		if (r.customer() == null)
			return;
		if (g == null) {
			r.xml(data(flag("亲,该商品不存在")));
			return;
		}
		synchronized (ordering) {
			ordering.put(r.session().id, new Object[] { g, 1 });
		}
		StringBuilder xml = new StringBuilder(flag(null)).append(node("product_info", "product_id", g.id,
				"product_name", g.name, "product_action_price", g.actionPrice, "product_market_price", g.marketPrice,
				"product_image", g.image, "product_number_limit", String.valueOf(g.limit)));
		xml.append("<datanode id=\"product_attribute_list\">");
		for (String spec : g.specs.isEmpty() ? new String[0] : g.specs.split(";")) {
			String[] s = spec.split(":", 3);
			xml.append(item("id", s[0], "name", s[1], "value", s[2]));
		}
		r.xml(data(xml.append("</datanode>").append(stages(g, total(g, 1))).toString()));
	}

	private void changeAmount(BankServer.Request r) throws IOException {
		Goods g = goods.get(r.param("product_id"));
		if (r.customer() == null)
			return;
		int amount = number(r.param("amount"), 0);
		String refused = g == null ? "亲,该商品不存在" : refusal(g, amount);
		if (refused != null) {
			r.xml(data(flag(refused)));
			return;
		}
		synchronized (ordering) {
			ordering.put(r.session().id, new Object[] { g, amount });
		}
		r.xml(data(flag(null) + node("product_total_amout", "value", total(g, amount).toPlainString())
				+ stages(g, total(g, amount))));
	}

	private void payment(BankServer.Request r) throws IOException {
		BankData.Customer c = r.customer();
		if (c == null)
			return;
		Object[] o;
		synchronized (ordering) {
			o = ordering.get(r.session().id);
		}
		if (o == null) {
			r.xml(data(flag("亲,请先选择要购买的商品")));
			return;
		}
		Goods g = (Goods) o[0];
		int amount = (Integer) o[1];
		List<Address> mine = list(addresses, c.key);
		Address a = mine.isEmpty() ? address(c.name, c.phone, "", "") : mine.get(0);
		StringBuilder xml = new StringBuilder(flag(null)).append(node("order_info", "name", a.name, "telephone",
				a.phone, "address", a.region + a.detail));
		String total = total(g, amount).toPlainString();
		xml.append(node("order_payment", "title", g.name, "product_price", g.actionPrice, "product_amount",
				String.valueOf(amount), "product_total_price", total, "product_total_amout", total,
				"product_current_period_amount", total));
		xml.append(node("tel", "value", mask(c.phone))).append("<datanode id=\"user_card_numbers\">");
		for (BankData.Card card : c.cards)
			xml.append(item("card_number", mask(card.number)));
		r.xml(data(xml.append("</datanode>").toString()));
	}

	private void placeOrder(BankServer.Request r) throws IOException {
		BankData.Customer c = r.customer();
		if (c == null)
			return;
		Session s = r.session();
		synchronized (this) {
			String smsError = BankServer.checkSms(s, r.param("smsCode"));
			if (smsError != null) {
				r.xml(data(node("flag", "result", "fail", "detail", smsError, "smsvalidation", "fail")));
				return;
			}
			Goods g = goods.get(r.param("productId"));
			int amount = number(r.param("amount"), 0);
			int index = number(r.param("cardNumIndex"), -1);
			BankData.Card card = index >= 0 && index < c.cards.size() ? c.cards.get(index) : null;
			String refused = g == null ? "亲,该商品不存在" : refusal(g, amount);
			if (refused == null && !"-1".equals(state(g)[0]) && !"1".equals(state(g)[0]))
				refused = "亲,该商品当前不在销售时间内";
			if (refused == null && (card == null || !"active".equals(card.state)))
				refused = "亲,所选信用卡不可用,请选择其他卡片";
			if (refused != null) {
				r.xml(data(flag(refused) + node("order_fail", "describe_1", "订单提交失败", "describe_2", refused,
						"describe_3", "")));
				return;
			}
			s.smsCode = null;
			Order o = new Order();
			o.id = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", nextId++);
			o.goods = g.id;
			o.amount = amount;
			o.total = total(g, amount);
			o.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			o.state = "待发货";
			o.card = card.number;
			o.address = r.param("name") + " " + r.param("mobile") + " " + r.param("address");
			g.stock -= amount;
			g.sold += amount;
			list(orders, c.key).add(0, o);
			int stages = Math.max(1, number(r.param("stageNum"), 1));
			r.xml(data(flag(null) + node("order_success", "describe_1", "订单提交成功", "describe_2", "订单号:" + o.id,
					"describe_3", "共" + amount + "件,合计￥" + o.total.toPlainString()
							+ (stages > 1 ? ",分" + stages + "期,每期￥" + period(o.total, stages) : ""))));
		}
	}

	private void orderList(BankServer.Request r) throws IOException {
		BankData.Customer c = r.customer();
		if (c == null)
			return;
		boolean ended = "1".equals(r.param("state"));
		List<Order> found = new ArrayList<Order>();
		synchronized (this) {
			for (Order o : list(orders, c.key))
				if (o.ended == ended)
					found.add(o);
		}
		int size = Math.max(1, number(r.param("requestCountPerPage"), 10));
		int from = Math.min(found.size(), (Math.max(1, number(r.param("pageindex"), 1)) - 1) * size);
		StringBuilder xml = new StringBuilder(flag(null)).append("<datanode id=\"order_list\">");
		for (Order o : found.subList(from, Math.min(found.size(), from + size))) {
			Goods g = goods.get(o.goods);
			xml.append(item("order_id", o.id, "order_time", o.time, "product_image", g.image, "product_name", g.name,
					"product_count", String.valueOf(o.amount), "product_price", "￥" + o.total.toPlainString(),
					"order_state", o.state));
		}
		r.xml(data(xml.append("</datanode>")
				.append(node("loadMore", "url", "", "pageSize", String.valueOf((found.size() + size - 1) / size)))
				.toString()));
	}

	private void orderDetail(BankServer.Request r) throws IOException {
		BankData.Customer c = r.customer();
		if (c == null)
			return;
		synchronized (this) {
			for (Order o : list(orders, c.key)) {
				if (o.id.equals(r.param("order_id"))) {
					Goods g = goods.get(o.goods);
					r.xml(data(flag(null) + node("order_detail", "order_id", o.id, "order_time", o.time,
							"product_image", g.image, "product_name", g.name, "product_count", String.valueOf(o.amount),
							"product_price", "￥" + o.total.toPlainString(), "order_address", o.address,
							"order_card_number", mask(o.card), "order_logistics_name", o.logistics,
							"order_logistics_id", o.logisticsId, "order_state", o.state)));
					return;
				}
			}
		}
		r.xml(data(flag("亲,该订单不存在")));
	}

	private void addressList(BankServer.Request r) throws IOException {
		BankData.Customer c = r.customer();
		if (c != null)
			replyAddresses(r, c);
	}

	private void replyAddresses(BankServer.Request r, BankData.Customer c) throws IOException {
		StringBuilder xml = new StringBuilder(flag(null)).append("<datanode id=\"order_other_address_list\">");
		synchronized (this) {
			for (Address a : list(addresses, c.key))
				xml.append(item("id", a.id, "name", a.name, "telephone", a.phone, "address",
						a.region.isEmpty() ? a.detail : a.region + "," + a.detail));
		}
		r.xml(data(xml.append("</datanode>").toString()));
	}

	private void updateAddress(BankServer.Request r) throws IOException {
		BankData.Customer c = r.customer();
		if (c == null)
			return;
		String tag = r.param("add_tag");
		synchronized (this) {
			List<Address> mine = list(addresses, c.key);
			Address a = null;
			for (Address each : mine)
				if (each.id.equals(r.param("csg_id")))
					a = each;
			if (!tag.equals("add") && a == null) {
				r.xml(data(flag("亲,该收货地址不存在")));
				return;
			}
			if (tag.equals("delete")) {
				mine.remove(a);
				replyAddresses(r, c);
				return;
			}
			String name = r.param("order_name").trim(), phone = r.param("order_telephone").trim();
			String[] place = r.param("order_address").trim().split(",", 2);
			if (name.isEmpty() || phone.isEmpty() || place[place.length - 1].isEmpty()) {
				r.xml(data(flag("亲,收货人、电话和详细地址都不能为空")));
				return;
			}
			String region = place.length == 2 ? place[0] : "";
			if (a == null)
				mine.add(address(name, phone, region, place[place.length - 1]));
			else {
				a.name = name;
				a.phone = phone;
				a.region = region;
				a.detail = place[place.length - 1];
			}
		}
		r.xml(data(flag(null)));
	}

	/** Null when the amount can be ordered, else why not. */
	private static String refusal(Goods g, int amount) {
		if (amount < 1)
			return "亲,购买数量至少1件";
		if (amount > g.limit)
			return "亲,该商品每人限购" + g.limit + "件";
		if (amount > g.stock)
			return "亲,库存不足,仅剩" + g.stock + "件";
		return null;
	}

	/** State, time to the start and time to the end of a product, as the app shows them. */
	static String[] state(Goods g) {
		long now = System.currentTimeMillis();
		if (g.saleStart == null || g.saleEnd == null)
			return new String[] { g.stock > 0 ? "-1" : "3", "", "" };
		if (now < g.saleStart.getTime())
			return new String[] { "0", left(g.saleStart.getTime() - now), left(g.saleEnd.getTime() - now) };
		if (now >= g.saleEnd.getTime())
			return new String[] { "2", "", "" };
		return new String[] { g.stock > 0 ? "1" : "3", "", left(g.saleEnd.getTime() - now) };
	}

	private static String left(long millis) {
		long s = millis / 1000;
		return String.format("%02d:%02d:%02d:%02d", s / 86400, s / 3600 % 24, s / 60 % 60, s % 60);
	}

	private static BigDecimal total(Goods g, int amount) {
		return new BigDecimal(g.actionPrice).multiply(BigDecimal.valueOf(amount)).setScale(2, RoundingMode.HALF_UP);
	}

	private static String period(BigDecimal total, int stages) {
		return total.divide(BigDecimal.valueOf(stages), 2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String stages(Goods g, BigDecimal total) {
		StringBuilder xml = new StringBuilder("<datanode id=\"product_stages\">");
		for (String n : g.stages.isEmpty() ? new String[0] : g.stages.split(","))
			xml.append(item("stage_price", period(total, Integer.parseInt(n.trim())), "stage_count", n.trim()));
		return xml.append("</datanode>").toString();
	}

	private String group(String actType, List<Goods> list) {
		StringBuilder xml = new StringBuilder("<datanode id=\"product_group\" actType=\"" + BankServer.esc(actType)
				+ "\" name=\"" + BankServer.esc(groups.get(actType)) + "\">");
		for (Goods g : list) {
			String[] state = state(g);
			xml.append(item("product_id", g.id, "product_image", g.image, "product_name", g.name,
					"product_total_count", String.valueOf(g.stock + g.sold), "product_action_price", g.actionPrice,
					"product_market_price", g.marketPrice, "product_had_buy_percent",
					(g.stock + g.sold == 0 ? 0 : g.sold * 100 / (g.stock + g.sold)) + "%", "product_state", state[0],
					"product_remain_start_time", state[1], "product_remain_end_time", state[2],
					"product_sold_count", String.valueOf(g.sold)));
		}
		return xml.append("</datanode>").toString();
	}

	private synchronized List<Goods> inGroup(String group, String word) {
		List<Goods> found = new ArrayList<Goods>();
		for (Goods g : goods.values())
			if (g.group.equals(group) && g.name.contains(word.trim()))
				found.add(g);
		return found;
	}

	private BankData.Customer byIdNumber(String idNumber) {
		for (BankData.Customer c : server.data().customers.values())
			if (!idNumber.isEmpty() && idNumber.equalsIgnoreCase(c.idNumber))
				return c;
		return null;
	}

	private Goods goods(String id) {
		Goods g = new Goods();
		String prefix = "goods." + id + ".";
		g.id = id;
		g.group = seed(prefix, "group");
		g.name = seed(prefix, "name");
		g.image = seed(prefix, "image");
		g.images = seed(prefix, "images");
		g.actionPrice = seed(prefix, "actionPrice");
		g.marketPrice = seed(prefix, "marketPrice");
		g.stages = seed(prefix, "stages");
		g.specs = seed(prefix, "specs");
		g.describe = seed(prefix, "describe");
		g.standard = seed(prefix, "standard");
		g.code = seed(prefix, "code");
		g.vendor = seed(prefix, "vendor");
		g.helpPhone = seed(prefix, "helpPhone");
		g.stock = number(seed(prefix, "stock"), 0);
		g.sold = number(seed(prefix, "sold"), 0);
		g.limit = number(seed(prefix, "limit"), 99);
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String start = seed(prefix, "saleStart"), end = seed(prefix, "saleEnd");
			g.saleStart = start.isEmpty() ? null : f.parse(start);
			g.saleEnd = end.isEmpty() ? null : f.parse(end);
		} catch (ParseException e) {
			throw new IllegalArgumentException("sale time of goods." + id, e);
		}
		return g;
	}

	private Order seededOrder(String key) {
		Order o = new Order();
		o.id = "20240501" + String.format("%04d", nextId++);
		o.goods = seed(key, "goods");
		o.amount = number(seed(key, "amount"), 1);
		o.total = total(goods.get(o.goods), o.amount);
		o.time = seed(key, "time");
		o.state = seed(key, "state");
		o.ended = "true".equals(seed(key, "ended"));
		o.card = seed(key, "card");
		o.address = seed(key, "address");
		o.logistics = seed(key, "logistics");
		o.logisticsId = seed(key, "logisticsId");
		return o;
	}

	private Address address(String name, String phone, String region, String detail) {
		Address a = new Address();
		a.id = "A" + nextId++;
		a.name = name;
		a.phone = phone;
		a.region = region;
		a.detail = detail;
		return a;
	}

	/** The seed prefix + field, "" when absent. */
	private String seed(String prefix, String field) {
		return seeds.getProperty(prefix + field, "").trim();
	}

	/** The key without its last part: "address.c1.1.name" gives "address.c1.1.". */
	private static String prefix(String key) {
		return key.substring(0, key.lastIndexOf('.') + 1);
	}

	private static <T> List<T> list(Map<String, List<T>> map, String customer) {
		return map.computeIfAbsent(customer, k -> new ArrayList<T>());
	}

	/** A phone or card number with its middle hidden: 138****8001. */
	static String mask(String number) {
		return number.length() < 8 ? number : number.substring(0, 3) + "****" + number.substring(number.length() - 4);
	}

	private static String data(String nodes) {
		return "<r><data>" + nodes + "</data></r>";
	}

	/** The flag node: success without an error, else fail with it as the detail. */
	private static String flag(String error) {
		return error == null ? node("flag", "result", "success", "detail", "") : node("flag", "result", "fail", "detail", error);
	}

	private static String item(String... attributes) {
		return "<listitem" + attributes(attributes) + "/>";
	}
}
