/*
 * Stand-in for the bank's server (not available), part of bankserver.BankServer: borrowing (我要借款
 * and 随借金 "SJJ"). Each customer's borrowing state, SJJ limits, drawn amount, virtual card and last
 * receiving card, the SJJ terms, the card types that can receive a drawing and the bank branches are
 * seeded from stubs/bank-server/loans.properties (its top comment gives the format); applications
 * change them in memory. Replies are <r><data><datanode .../></data></r> as LoanResponseParser reads
 * them; a refusal is <datanode id="flag" result="fail" detail="reason"/>. Web pages are named as
 * absolute URLs on this server.
 * "(login)": without a login the reply is the server command to log in. Actions:
 *   card_asy_woYaoJieQianIndex.action  the borrowing home. Not logged in: state index_nologinIndex,
 *     the products sjj, xkx, xjb (items title, desc, remark, privilege, url) and the buttons ckrsq
 *     (cardholders: this action again, after the login) and fckrsq (non-cardholders' web page).
 *     Logged in: state "index_login" + the customer's state: HasTwoRights (sjj and xkx nodes with
 *     the items minLimit, maxLimit, default_count, dayRate, lendDateLimit, remark, counterUrl,
 *     applyUrl), HasSjj (the drawing's values, as sjjApplySo), HasXkx (xkx url and cookie),
 *     HasNoRights / AsNormalMember (xjb url).
 *   card_asy_sjjIndex.action  SJJ information: cjwt_url, image, info and apply (HTML), apply_max,
 *     default_count (value: the calculator's amount, max: the customer's limit, else the product's)
 *     and the terms (lendDateLimit items stages_numText, stages_numValue, inc_price_rate, selected).
 *   card_asy_sjjApplySo.action  (login) a drawing's values: apply_min, apply_max, actual_apply_max
 *     (the limit less the drawn), virtual_card_no, virtual_card_url, the terms; without the SJJ
 *     right state applySjjHasNoRight with tips, remark, btNext and headTitle.
 *   card_asy_sjjApplySt.action  (login) the application form: citic_sjj_rule_url (the clause),
 *     mobile (masked), the card and branch that last received (benefit_card_no, bank_name,
 *     bank_no), virtual_card_no, card_in_type items (text, value: type code, desc: when the money
 *     arrives, selected).
 *   com_asy_sendSmsCodeWithLoginCheck.action  (login) sends a code to the customer's phone: tel
 *     (masked), retain_time (the countdown, s).
 *   card_asy_sjjApplyStrd.action  (login) benefitCardNo, cardInType, bankName, bankNo, smsCode,
 *     applyMoney, applyDays. Checks the SMS code (a wrong one also says smsvalidation="fail"), the
 *     card (16-19 digits), the type and the branch (needed unless the type code is 0 or 1, and of
 *     that bank), the term, the amount (a multiple of 1000, at least the minimum, at most the
 *     limit less the drawn); then issues the virtual card on a first drawing, adds the amount to
 *     the drawn, keeps the card and branch, makes the state HasSjj and answers arriveDate (today),
 *     card_no, virtual_card_no, apply_money, pay_money (the amount plus amount x days x daily
 *     rate / 100), lendDateLimit (the days) and pay_day (today plus the days).
 *   card_asy_sjjSeachBank.action  keyword (words split by spaces, each in the branch's name),
 *     pageSize, startpage (from 1): bank_list items (bank_name, bank_no) and a page node
 *     (current_num, per_num, totalCount).
 *   com_asy_getBaseInfo.action  (login) the customer's base info: name, mobile (masked) and the
 *     cookie (cookieName, cookieValue: the session) by which the bank's web pages know the customer.
 * The web pages (HTML, for the app's web views), at the addresses the seeds sjj.faq, sjj.clause,
 * sjj.card, xkx.apply, xjb.apply and nonHolder name, each its page.<seed> title and text, and:
 *   sjj.faq, sjj.clause  the SJJ amounts (sjj.min to sjj.max) and each term's daily rate;
 *   xkx.apply, xjb.apply  the product's items (信快线 also its limits and rate) and the name of the
 *     customer whom the cookie dkkjBaseInfo names;
 *   nonHolder  a link to the app's bind-card command (map://showPopupWindowByBindCard()), whose
 *     popup opens card_jsp_makeCard.action and setting_jsp_bindCardMember.action.
 */
package bankserver;

import static bankserver.BankServer.node;
import static bankserver.BankServer.attributes;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

final class LoanActions {
	/** One customer's borrowing. */
	static final class Loan {
		String state;
		long min, max, drawn;
		String virtualCard, debitCard, cardType, bankName, bankNo;
	}

	private final Properties seeds;
	private final Map<String, Loan> loans = new HashMap<String, Loan>();
	private final Map<String, String[]> terms = new TreeMap<String, String[]>();
	private final Map<String, String[]> cardTypes = new TreeMap<String, String[]>();
	private final Map<String, String> branches = new TreeMap<String, String>();

	private LoanActions(Properties seeds) {
		this.seeds = seeds;
		for (String name : seeds.stringPropertyNames()) {
			String value = seeds.getProperty(name).trim();
			String[] parts = name.split("\\.");
			if (parts[0].equals("loan") && parts.length == 3) {
				Loan loan = loans.computeIfAbsent(parts[1], k -> new Loan());
				switch (parts[2]) {
				case "state": loan.state = value; break;
				case "min": loan.min = Long.parseLong(value); break;
				case "max": loan.max = Long.parseLong(value); break;
				case "drawn": loan.drawn = Long.parseLong(value); break;
				case "virtualCard": loan.virtualCard = value; break;
				case "debitCard": loan.debitCard = value; break;
				case "cardType": loan.cardType = value; break;
				case "bankName": loan.bankName = value; break;
				case "bankNo": loan.bankNo = value; break;
				default: throw new IllegalArgumentException("unknown field " + name + " in loans.properties");
				}
			} else if (parts[0].equals("term")) {
				terms.put(parts[1], value.split(","));
			} else if (parts[0].equals("cardType")) {
				cardTypes.put(parts[1], value.split(","));
			} else if (parts[0].equals("branch")) {
				branches.put(parts[1], value);
			}
		}
	}

	static void register(BankServer server) throws IOException {
		LoanActions a = new LoanActions(server.data().seeds("loans.properties"));
		server.on("card_asy_woYaoJieQianIndex.action", a::index);
		server.on("card_asy_sjjIndex.action", a::sjjIndex);
		server.on("card_asy_sjjApplySo.action", r -> {
			BankData.Customer c = r.customer();
			if (c != null)
				r.xml(data(node("flag", "result", "success", "detail", "") + a.drawing(r, a.loan(c))));
		});
		server.on("card_asy_sjjApplySt.action", a::applyForm);
		server.on("com_asy_sendSmsCodeWithLoginCheck.action", r -> {
			BankData.Customer c = r.customer();
			if (c == null)
				return;
			server.sendSms(r.session(), c.phone, "申请业务验证");
			r.xml(data(node("flag", "result", "success", "detail", "") + node("tel", "value", mask(c.phone))
					+ node("retain_time", "value", String.valueOf(server.data().setting("sms.countdownSeconds", 60)))));
		});
		server.on("card_asy_sjjApplyStrd.action", a::apply);
		server.on("card_asy_sjjSeachBank.action", a::searchBranch);
		server.on("com_asy_getBaseInfo.action", r -> {
			BankData.Customer c = r.customer();
			if (c != null)
				r.xml(data(node("flag", "result", "success", "detail", "") + node("name", "value", c.name)
						+ node("mobile", "value", mask(c.phone)) + cookie(r)));
		});
		for (String page : new String[] { "sjj.faq", "sjj.clause", "sjj.card", "xkx.apply", "xjb.apply", "nonHolder" })
			server.on(a.seeds.getProperty(page), r -> r.reply(200, "text/html", a.page(server, r, page)));
	}

	/** The web page that the seed names, its text from the seeds and the request. */
	private String page(BankServer server, BankServer.Request r, String page) {
		String title = seeds.getProperty("page." + page + ".title");
		StringBuilder body = new StringBuilder(seeds.getProperty("page." + page + ".text"));
		if (page.equals("sjj.faq") || page.equals("sjj.clause")) {
			body.append("<p>借款金额:").append(seeds.getProperty("sjj.min")).append("元起,最高").append(seeds.getProperty("sjj.max"))
					.append("元,为1000元的整数倍。</p><ul>");
			for (String[] t : terms.values())
				body.append("<li>").append(t[0]).append("天 日利率").append(t[1]).append("%</li>");
			body.append("</ul>");
		} else if (page.equals("xkx.apply") || page.equals("xjb.apply")) {
			String id = page.substring(0, 3);
			Session s = server.session(r.cookies.get("dkkjBaseInfo"));
			if (s != null && s.customer != null)
				body.insert(0, "<p>" + BankServer.esc(s.customer.name) + ",您好</p>");
			for (String item : new String[] { "desc", "remark", "privilege" })
				if (!seeds.getProperty("product." + id + "." + item, "").isEmpty())
					body.append("<p>").append(seeds.getProperty("product." + id + "." + item)).append("</p>");
			if (id.equals("xkx"))
				body.append("<p>额度:").append(seeds.getProperty("xkx.min")).append("元 - ").append(seeds.getProperty("xkx.max"))
						.append("元,日利率").append(seeds.getProperty("xkx.rate")).append("%</p>");
		} else if (page.equals("nonHolder")) {
			body.append("<p><a href=\"map://showPopupWindowByBindCard()\">办卡或绑定已有信用卡</a></p>");
		}
		return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body
				+ "</body></html>";
	}

	/** The customer's borrowing; one without a seeded line has no rights. */
	private Loan loan(BankData.Customer c) {
		synchronized (loans) {
			return loans.computeIfAbsent(c.key, k -> {
				Loan none = new Loan();
				none.state = "HasNoRights";
				return none;
			});
		}
	}

	private void index(BankServer.Request r) throws IOException {
		Session s = r.session();
		StringBuilder x = new StringBuilder(node("flag", "result", "success", "detail", ""));
		if (s == null || s.customer == null) {
			x.append(node("state", "result", "index_nologinIndex"));
			for (String id : new String[] { "sjj", "xkx", "xjb" }) {
				x.append("<datanode id=\"").append(id).append("\" visible=\"true\">");
				for (String item : new String[] { "title", "desc", "remark", "privilege" })
					x.append(item(item, "value", seeds.getProperty("product." + id + "." + item, "")));
				x.append(item("url", "value", id.equals("sjj") ? "" : web(r, seeds.getProperty(id + ".apply"))));
				x.append("</datanode>");
			}
			x.append(node("ckrsq", "url", "card_asy_woYaoJieQianIndex.action", "value", "持卡人申请"));
			x.append(node("fckrsq", "url", web(r, seeds.getProperty("nonHolder")), "value", "非持卡人申请"));
			r.xml(data(x.toString()));
			return;
		}
		Loan loan = loan(s.customer);
		synchronized (loan) {
			x.append(node("state", "result", "index_login" + loan.state));
			if (loan.state.equals("HasTwoRights")) {
				x.append("<datanode id=\"sjj\" visible=\"true\">").append(limits(loan.min, loan.max, selectedTerm()[1]));
				x.append(item("default_count", "value", seeds.getProperty("sjj.default"), "max", String.valueOf(loan.max)));
				x.append("<item id=\"lendDateLimit\">").append(terms("node")).append("</item>");
				x.append(item("remark", "text", "随借金说明", "value", web(r, seeds.getProperty("sjj.faq"))));
				x.append(item("counterUrl", "text", "分期计算器", "value", "local://fenqijisuanqi"));
				x.append(item("applyUrl", "text", "申请随借金", "value", "jumpToSJJ", "action", ""));
				x.append("</datanode><datanode id=\"xkx\" visible=\"true\">");
				x.append(limits(Long.parseLong(seeds.getProperty("xkx.min")), Long.parseLong(seeds.getProperty("xkx.max")),
						seeds.getProperty("xkx.rate")));
				x.append(item("applyUrl", "text", "申请信快线", "value", web(r, seeds.getProperty("xkx.apply")), "action",
						"com_asy_getBaseInfo.action"));
				x.append("</datanode>");
			} else if (loan.state.equals("HasSjj")) {
				x.append(drawing(r, loan));
			} else if (loan.state.equals("HasXkx")) {
				x.append(node("xkx", "url", web(r, seeds.getProperty("xkx.apply")), "cookieName", "dkkjBaseInfo",
						"cookieValue", s.id));
			} else {
				x.append(node("xjb", "url", web(r, seeds.getProperty("xjb.apply"))));
			}
		}
		r.xml(data(x.toString()));
	}

	private void sjjIndex(BankServer.Request r) throws IOException {
		Session s = r.session();
		String max = s != null && s.customer != null && loan(s.customer).max > 0 ? String.valueOf(loan(s.customer).max)
				: seeds.getProperty("sjj.max");
		r.xml(data(node("flag", "result", "success", "detail", "")
				+ node("cjwt_url", "value", web(r, seeds.getProperty("sjj.faq"))) + node("image", "value", "")
				+ node("info", "value", seeds.getProperty("sjj.info")) + node("apply", "value", seeds.getProperty("sjj.apply"))
				+ node("apply_max", "value", max)
				+ node("default_count", "value", seeds.getProperty("sjj.default"), "max", max)
				+ "<datanode id=\"lendDateLimit\">" + terms("item") + "</datanode>"));
	}

	/** A drawing's values (sjjApplySo and the HasSjj home), or the no-right state. */
	private String drawing(BankServer.Request r, Loan loan) {
		synchronized (loan) {
			if (!loan.state.equals("HasSjj") && !loan.state.equals("HasTwoRights"))
				return node("state", "result", "applySjjHasNoRight")
						+ node("tips", "value", "您暂时无法申请随借金")
						+ node("remark", "value", "随借金面向本行信用卡持卡人。\\r\\n您可先申请本行信用卡。")
						+ node("btNext", "value", "申请信用卡", "url", web(r, seeds.getProperty("nonHolder")))
						+ node("headTitle", "value", "随借金");
			return node("apply_min", "value", String.valueOf(loan.min)) + node("apply_max", "value", String.valueOf(loan.max))
					+ node("actual_apply_max", "value", String.valueOf(Math.max(0, loan.max - loan.drawn)))
					+ node("virtual_card_no", "value", loan.virtualCard == null ? "" : loan.virtualCard)
					+ node("virtual_card_url", "value", web(r, seeds.getProperty("sjj.card")))
					+ "<datanode id=\"lendDateLimit\">" + terms("item") + "</datanode>";
		}
	}

	private void applyForm(BankServer.Request r) throws IOException {
		BankData.Customer c = r.customer();
		if (c == null)
			return;
		Loan loan = loan(c);
		StringBuilder x = new StringBuilder(node("flag", "result", "success", "detail", ""));
		synchronized (loan) {
			x.append(node("citic_sjj_rule_url", "value", web(r, seeds.getProperty("sjj.clause"))));
			x.append(node("mobile", "value", mask(c.phone)));
			x.append(node("bank_name", "value", orEmpty(loan.bankName))).append(node("bank_no", "value", orEmpty(loan.bankNo)));
			x.append(node("benefit_card_no", "value", orEmpty(loan.debitCard)));
			x.append(node("virtual_card_no", "value", orEmpty(loan.virtualCard)));
			x.append("<datanode id=\"card_in_type\">");
			String chosen = loan.cardType != null ? loan.cardType : cardTypes.keySet().iterator().next();
			for (Map.Entry<String, String[]> t : cardTypes.entrySet())
				x.append(item(t.getKey(), "text", t.getValue()[0], "value", t.getKey(), "desc", t.getValue()[1], "selected",
						String.valueOf(t.getKey().equals(chosen))));
			x.append("</datanode>");
		}
		r.xml(data(x.toString()));
	}

	private void apply(BankServer.Request r) throws IOException {
		BankData.Customer c = r.customer();
		if (c == null)
			return;
		Session s = r.session();
		Loan loan = loan(c);
		String card = r.param("benefitCardNo"), type = r.param("cardInType"), bankNo = r.param("bankNo");
		String[] term = null;
		for (String[] t : terms.values())
			if (t[0].equals(r.param("applyDays")))
				term = t;
		long amount;
		try {
			amount = Long.parseLong(r.param("applyMoney"));
		} catch (NumberFormatException e) {
			amount = -1;
		}
		String error;
		synchronized (s) {
			error = BankServer.checkSms(s, r.param("smsCode"));
			if (error == null)
				s.smsCode = null;
		}
		if (error != null) {
			r.xml(data(node("flag", "result", "fail", "detail", error, "smsvalidation", "fail")));
			return;
		}
		synchronized (loan) {
			boolean ownBank = type.equals("0") || type.equals("1");
			if (!loan.state.equals("HasSjj") && !loan.state.equals("HasTwoRights"))
				error = "您暂时无法申请随借金";
			else if (!card.matches("\\d{16,19}"))
				error = "借记卡号有误";
			else if (!cardTypes.containsKey(type))
				error = "不支持该类型的收款卡";
			else if (!ownBank && (!branches.containsKey(bankNo) || !bankNo.startsWith(type)))
				error = "请选择该银行的支行";
			else if (term == null)
				error = "借款期限有误";
			else if (amount <= 0 || amount % 1000 != 0)
				error = "借款金额需为1000的整数倍";
			else if (amount < loan.min)
				error = "借款金额不能小于" + loan.min + "元";
			else if (amount > loan.max - loan.drawn)
				error = "借款金额超过可用额度" + Math.max(0, loan.max - loan.drawn) + "元";
			if (error != null) {
				r.xml(data(node("flag", "result", "fail", "detail", error)));
				return;
			}
			if (loan.virtualCard == null || loan.virtualCard.isEmpty())
				loan.virtualCard = String.format("625888%010d", Math.abs((long) c.key.hashCode()) % 10000000000L);
			loan.drawn += amount;
			loan.state = "HasSjj";
			loan.debitCard = card;
			loan.cardType = type;
			loan.bankName = ownBank ? "" : branches.get(bankNo);
			loan.bankNo = ownBank ? "" : bankNo;
			int days = Integer.parseInt(term[0]);
			BigDecimal interest = BigDecimal.valueOf(amount).multiply(BigDecimal.valueOf(days)).multiply(new BigDecimal(term[1]))
					.divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
			LocalDate today = LocalDate.now();
			r.xml(data(node("flag", "result", "success", "detail", "") + node("arriveDate", "value", today.toString())
					+ node("card_no", "value", card) + node("virtual_card_no", "value", loan.virtualCard)
					+ node("apply_money", "value", BigDecimal.valueOf(amount).setScale(2) + "元")
					+ node("pay_money", "value", interest.add(BigDecimal.valueOf(amount)) + "元")
					+ node("lendDateLimit", "value", days + "天")
					+ node("pay_day", "value", today.plusDays(days).toString())));
		}
	}

	private void searchBranch(BankServer.Request r) throws IOException {
		String[] words = r.param("keyword").trim().split("\\s+");
		List<Map.Entry<String, String>> found = new ArrayList<Map.Entry<String, String>>();
		for (Map.Entry<String, String> b : branches.entrySet()) {
			boolean all = true;
			for (String w : words)
				all &= b.getValue().contains(w);
			if (all)
				found.add(b);
		}
		int size = number(r.param("pageSize"), 20), page = number(r.param("startpage"), 1);
		StringBuilder x = new StringBuilder(node("flag", "result", "success", "detail", "") + "<datanode id=\"bank_list\">");
		for (int i = (page - 1) * size; i >= 0 && i < Math.min(found.size(), page * size); i++)
			x.append(item("", "bank_name", found.get(i).getValue(), "bank_no", found.get(i).getKey()));
		x.append("</datanode>").append(node("page", "current_num", String.valueOf(page), "per_num", String.valueOf(size),
				"totalCount", String.valueOf(found.size())));
		r.xml(data(x.toString()));
	}

	private static int number(String text, int fallback) {
		try {
			return Math.max(1, Integer.parseInt(text));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** The minLimit, maxLimit and dayRate items of a product. */
	private static String limits(long min, long max, String rate) {
		return item("minLimit", "value", String.valueOf(min), "unit", "元") + item("maxLimit", "value", String.valueOf(max), "unit", "元")
				+ item("dayRate", "value", rate, "unit", "%");
	}

	/** The term marked selected, else the first. */
	private String[] selectedTerm() {
		for (String[] t : terms.values())
			if (t.length > 2)
				return t;
		return terms.values().iterator().next();
	}

	/** The terms as elements of the given tag. */
	private String terms(String tag) {
		StringBuilder x = new StringBuilder();
		for (String[] t : terms.values())
			x.append('<').append(tag).append(attributes("stages_numText", "天", "stages_numValue", t[0], "inc_price_rate", t[1],
					"selected", String.valueOf(t.length > 2))).append("/>");
		return x.toString();
	}

	/** The cookie datanodes by which the bank's web pages know the session. */
	private static String cookie(BankServer.Request r) {
		return node("cookieName", "value", "dkkjBaseInfo") + node("cookieValue", "value", r.session().id);
	}

	/** An absolute URL of a web page on this server. */
	private static String web(BankServer.Request r, String page) {
		return "http://" + r.ex.getRequestHeaders().getFirst("Host") + BankServer.BASE + page;
	}

	private static String mask(String phone) {
		return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	private static String data(String nodes) {
		return "<r><data>" + nodes + "</data></r>";
	}

	private static String item(String id, String... attrs) {
		return "<item id=\"" + id + "\"" + attributes(attrs) + "/>";
	}
}
