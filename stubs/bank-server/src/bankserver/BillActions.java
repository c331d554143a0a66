/*
 * Stand-in for the bank's server (not available): the bills, computed from the statements'
 * transactions seeded in stubs/bank-server/bill.properties (its top comment gives the format).
 * A card's statement of month yyyyMM is cut on its statement day of that month and holds the
 * transactions after the previous statement date up to it; the statement of the current month is
 * the last one cut by the business date, the unbilled month the one after. A statement's balance is
 * the sum of all of the card's transactions up to its statement date (repayments are negative), in
 * RMB and in the card's foreign currency apart. Lists are paged by pageSize (the client's
 * recordcount and pagecount only ask for at most 1000). Every action needs a login, and a card of
 * another customer is refused. Actions:
 *   bill_jsp_billMainInfoIndex.action  the bill footer page: the first card of the customer as a
 *     dkkjbillinfo summary, the others as dkkjbillitem rows of a div, the imported other-bank cards
 *     (dkkjouterbillinfo) in a dkkjbilldiv with the import button (jumptopage('outer_bill_building'))
 *     and the link to the finance-app sync page.
 *   bill_jsp_cardBillInfo.action?cardNum=  the monthly bills of one card (dkkjcardbillinfo).
 *   bill_asy_currentBill.action, bill_asy_historyBill.action, bill_asy_waitBill.action  (current,
 *     history and unbilled month) cardNum, currencyType (2 foreign, else RMB), historyStmtMon
 *     (yyyyMM of a history month), pageindex -> <data> with datanodes flag, bill_info_flag,
 *     MonthInfo (the 12 statement months up to the current one and the unbilled one, "@@"-joined),
 *     cardInfo (card head, totals, due date), cardConsumeList, loadMore (url, hasNextPage).
 *   bill_asy_getOtherCardBillInfo.action  card_id, month (yyyyMM, empty: the current statement),
 *     currencyType, pageindex -> flag, currentYears, cardInfo (none for a month without a
 *     statement), cardConsumeList, loadMore (pageSize: the number of pages).
 *   bill_asy_myOtherBankCard.action?queryFlag=true  one poll of the mail import: brings in the next
 *     other-bank bill waiting in the customer's mailbox; flag success once none waits, fail without
 *     a mailbox.
 *   bill_jsp_myOtherBankCard.action  the page of the imported other-bank cards.
 *   bill_jsp_syncIndex.action  the finance-app sync page: each transaction of the current
 *     statements as a button that sends it (checkssjappstate, tongbutossj, updatelocalbillstate), the
 *     bills' download (getnetworkzhangdan), the automatic download on and off
 *     (startautodownloadzhangdan with the two URLs below, stopautodownloadzhangdan) and the app's
 *     security password (checkssjhaspasswd, openssjpasswd).
 *   bill_asy_autoDownloadCount.action  the number of the customer's transactions not yet downloaded
 *     (text).
 *   bill_asy_autoDownloadInfo.action  RequestPerPage, CurrentPage -> JSON ResponseCode "1",
 *     ItemCount, JSONDataList (ID, IdenNo, CardNo, TranDate yyyyMMdd, CoinType, Amount, Remark,
 *     TradeType 0 payout / 1 income, TradeDesc) of the not yet downloaded ones; with finished=1 they
 *     count as downloaded and the reply is ResponseCode "1" alone.
 *   bill_asy_updateBillState.action  ids (comma-separated IDs of the bills the finance app took)
 *     -> JSON ResponseCode "1": the IDs of the customer's transactions among them are recorded for
 *     the customer (takenBy) and printed.
 */
package bankserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

final class BillActions {
	private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyyMM");

	/** A seeded transaction. */
	static final class Txn {
		final String id;
		final LocalDate date;
		final String currency;
		final BigDecimal amount;
		final String desc;

		Txn(String id, String seed) {
			String[] f = seed.split(",", 4);
			this.id = id;
			this.date = LocalDate.parse(f[0].trim());
			this.currency = f[1].trim();
			this.amount = new BigDecimal(f[2].trim());
			this.desc = f[3].trim();
		}
	}

	/** A card with its bills: one of the bank's own, or an other-bank card. */
	static final class BillCard {
		final String key;
		final Properties seed;
		final boolean outer;
		final List<Txn> txns = new ArrayList<Txn>();
		String customer;
		boolean imported = true;

		BillCard(String key, Properties seed, boolean outer) {
			this.key = key;
			this.seed = seed;
			this.outer = outer;
		}

		String field(String name, String fallback) {
			return seed.getProperty((outer ? "outer." : "card.") + key + "." + name, fallback).trim();
		}

		String foreign() {
			return field("foreign", "");
		}

		LocalDate statementDate(YearMonth month) {
			return month.atDay(Integer.parseInt(field("statementDay", "1")));
		}

		/** The month of the last statement cut by today. */
		YearMonth current(LocalDate today) {
			YearMonth month = YearMonth.from(today);
			return statementDate(month).isAfter(today) ? month.minusMonths(1) : month;
		}

		/** The month's transactions in the currency, newest first (to today for the unbilled month). */
		List<Txn> statement(YearMonth month, boolean foreign, LocalDate today) {
			LocalDate from = statementDate(month.minusMonths(1));
			LocalDate to = month.isAfter(current(today)) ? today : statementDate(month);
			List<Txn> list = new ArrayList<Txn>();
			for (Txn t : txns) {
				if (t.date.isAfter(from) && !t.date.isAfter(to) && currency(foreign).equals(t.currency))
					list.add(t);
			}
			list.sort((a, b) -> b.date.compareTo(a.date));
			return list;
		}

		String currency(boolean foreign) {
			return foreign ? foreign() : "CNY";
		}

		/** The sum of the transactions in the currency up to the date. */
		BigDecimal balance(LocalDate upTo, boolean foreign) {
			BigDecimal sum = BigDecimal.ZERO;
			for (Txn t : txns) {
				if (!t.date.isAfter(upTo) && currency(foreign).equals(t.currency))
					sum = sum.add(t.amount);
			}
			return sum;
		}
	}

	private final BankData data;
	private final LocalDate today;
	private final int pageSize;
	private final Map<String, BillCard> cards = new LinkedHashMap<String, BillCard>();
	private final Properties seed;
	/** Per customer, the IDs of the transactions the automatic download has delivered. */
	private final Map<String, Set<String>> downloaded = new LinkedHashMap<String, Set<String>>();
	/** Per customer ID number, the IDs of the transactions the finance app has taken. */
	private final Map<String, Set<String>> taken = new LinkedHashMap<String, Set<String>>();

	private BillActions(BankData data, Properties seed) {
		this.data = data;
		this.seed = seed;
		String day = seed.getProperty("today", "").trim();
		this.today = day.isEmpty() ? LocalDate.now() : LocalDate.parse(day);
		this.pageSize = Integer.parseInt(seed.getProperty("pageSize", "10").trim());
		for (String name : new TreeSet<String>(seed.stringPropertyNames())) {
			String[] p = name.split("\\.");
			if (p.length == 3 && p[0].equals("card") && data.cards.containsKey(p[1]) && !cards.containsKey(p[1])) {
				BillCard card = new BillCard(p[1], seed, false);
				card.customer = data.cards.get(p[1]).owner.key;
				cards.put(p[1], card);
			} else if (p.length == 3 && p[0].equals("outer") && !cards.containsKey(p[1])) {
				BillCard card = new BillCard(p[1], seed, true);
				card.customer = card.field("customer", "");
				card.imported = Boolean.parseBoolean(card.field("imported", "true"));
				cards.put(p[1], card);
			}
		}
		for (String name : seed.stringPropertyNames()) {
			String[] p = name.split("\\.");
			if (p.length == 3 && p[0].equals("txn") && cards.containsKey(p[1]))
				cards.get(p[1]).txns.add(new Txn(p[1] + "-" + p[2], seed.getProperty(name)));
		}
	}

	static BillActions register(BankServer server) throws IOException {
		BillActions bills = new BillActions(server.data(), server.data().seeds("bill.properties"));
		server.on("bill_jsp_billMainInfoIndex.action", r -> {
			BankData.Customer c = r.customer();
			if (c != null)
				r.xml(bills.mainPage(c));
		});
		server.on("bill_jsp_cardBillInfo.action", r -> {
			BillCard card = bills.card(r, false);
			if (card != null)
				r.xml(bills.cardPage(card));
		});
		for (String kind : new String[] { "current", "history", "wait" }) {
			server.on("bill_asy_" + kind + "Bill.action", r -> {
				BillCard card = bills.card(r, false);
				if (card != null)
					r.xml(bills.cardBill(card, kind, r));
			});
		}
		server.on("bill_asy_getOtherCardBillInfo.action", r -> {
			BillCard card = bills.card(r, true);
			if (card != null)
				r.xml(bills.otherBill(card, r));
		});
		server.on("bill_asy_myOtherBankCard.action", r -> {
			BankData.Customer c = r.customer();
			if (c != null)
				r.xml(bills.importPoll(c));
		});
		server.on("bill_jsp_myOtherBankCard.action", r -> {
			BankData.Customer c = r.customer();
			if (c != null)
				r.xml(page("他行信用卡", bills.outerCards(c)));
		});
		server.on("bill_jsp_syncIndex.action", r -> {
			BankData.Customer c = r.customer();
			if (c != null)
				r.xml(bills.syncPage(c, "http://" + r.ex.getRequestHeaders().getFirst("Host") + BankServer.BASE));
		});
		server.on("bill_asy_autoDownloadCount.action", r -> {
			BankData.Customer c = r.customer();
			if (c != null)
				r.text(String.valueOf(bills.pending(c).size()));
		});
		server.on("bill_asy_autoDownloadInfo.action", r -> {
			BankData.Customer c = r.customer();
			if (c != null)
				r.reply(200, "application/json", bills.downloadPage(c, r));
		});
		server.on("bill_asy_updateBillState.action", r -> {
			BankData.Customer c = r.customer();
			if (c != null)
				r.reply(200, "application/json", bills.take(c, r.param("ids")));
		});
		return bills;
	}

	/** The card named by cardNum (own) or card_id (other-bank) if the customer holds it; else replies. */
	private BillCard card(BankServer.Request r, boolean outer) throws IOException {
		BankData.Customer c = r.customer();
		if (c == null)
			return null;
		for (BillCard card : cardsOf(c, outer)) {
			if (card.key.equals(r.param(outer ? "card_id" : "cardNum")))
				return card;
		}
		r.xml("<r><data><datanode id=\"flag\" result=\"fail\" detail=\"亲,未找到该卡片的账单\"/></data></r>");
		return null;
	}

	private List<BillCard> cardsOf(BankData.Customer c, boolean outer) {
		List<BillCard> list = new ArrayList<BillCard>();
		for (BillCard card : cards.values()) {
			if (card.customer.equals(c.key) && card.imported && outer == card.outer)
				list.add(card);
		}
		return list;
	}

	private static String page(String title, String body) {
		return "<page><head><label text=\"" + title + "\"/></head><body>" + body + "</body></page>";
	}

	private static String money(BigDecimal amount, String currency) {
		return ("CNY".equals(currency) ? "¥" : currency + " ")
				+ String.format("%,.2f", amount.setScale(2, RoundingMode.HALF_UP));
	}

	private static String attr(String name, Object value) {
		return " " + name + "=\"" + BankServer.esc(String.valueOf(value)) + "\"";
	}

	/** The repayment due: the statement's balance less what was repaid since, not below zero. */
	private BigDecimal unpaid(BillCard card, boolean foreign) {
		LocalDate cut = card.statementDate(card.current(today));
		BigDecimal paid = paidSince(card, cut, foreign);
		return card.balance(cut, foreign).subtract(paid).max(BigDecimal.ZERO);
	}

	private BigDecimal paidSince(BillCard card, LocalDate cut, boolean foreign) {
		BigDecimal paid = BigDecimal.ZERO;
		for (Txn t : card.txns) {
			if (t.date.isAfter(cut) && !t.date.isAfter(today) && t.amount.signum() < 0
					&& card.currency(foreign).equals(t.currency))
				paid = paid.subtract(t.amount);
		}
		return paid;
	}

	/** The credit limit: an own card's in RMB is the card's of data.properties. */
	private BigDecimal limit(BillCard card, boolean foreign) {
		if (!card.outer && !foreign)
			return data.cards.get(card.key).limit;
		return new BigDecimal(card.field(foreign ? "foreignLimit" : "limit", "0"));
	}

	/** Points: one per yuan spent in RMB. */
	private long points(BillCard card) {
		BigDecimal spent = BigDecimal.ZERO;
		for (Txn t : card.txns) {
			if ("CNY".equals(t.currency) && t.amount.signum() > 0 && !t.date.isAfter(today))
				spent = spent.add(t.amount);
		}
		return spent.longValue();
	}

	/** The summary attributes that BillInfoView reads (dkkjbillinfo, dkkjbillitem). */
	private String summary(BillCard card) {
		boolean active = "active".equals(data.cards.get(card.key).state);
		boolean dual = !card.foreign().isEmpty();
		StringBuilder a = new StringBuilder();
		a.append(attr("hk_cardtype", card.field("name", ""))).append(attr("hk_card1", BankServer.masked(card.key)));
		a.append(attr("hk_cardkind_image1", "res://dkkj3.0/resolution/" + (dual ? "btn-curdouble2.png" : "btn-cursingle2.png")));
		a.append(attr("hk_cardkindvisible", dual)).append(attr("hk_cardkindonclick", "1"));
		for (int i = 1; i <= (dual ? 2 : 1); i++) {
			boolean frn = i == 2;
			String cur = card.currency(frn);
			BigDecimal owed = card.balance(today, frn);
			a.append(attr("hk_totalcost" + i, money(limit(card, frn), cur)));
			a.append(attr("hk_avacost" + i, money(frn ? limit(card, frn).subtract(owed.max(BigDecimal.ZERO))
					: data.cards.get(card.key).available, cur)));
			a.append(attr("hk_topay" + i, money(card.balance(card.statementDate(card.current(today)), frn), cur)));
			String suffix = frn ? "_frn" : "";
			a.append(attr("dkkj_current_balance" + suffix, money(unpaid(card, frn), cur)));
			a.append(attr("dkkj_already_balance" + suffix, money(paidSince(card, card.statementDate(card.current(today)), frn), cur)));
		}
		a.append(attr("hk_jifen", points(card)));
		if (active) {
			a.append(attr("onclick", "doget('bill_jsp_cardBillInfo.action?cardNum=" + card.key + "')"));
		} else {
			a.append(attr("hk_jinervisible2", "true")).append(attr("value2", "true"));
			a.append(attr("onclick4", "doget('bill_jsp_activateCardAgreement.action')"));
		}
		return a.toString();
	}

	/** The attributes that OtherBankBillInfoView and BillDetailClickListener read (dkkjouterbillinfo). */
	private String outerSummary(BillCard card) {
		YearMonth month = card.current(today);
		LocalDate cut = card.statementDate(month);
		StringBuilder a = new StringBuilder();
		a.append(attr("bank_id", card.field("bankId", ""))).append(attr("card_id", card.key));
		a.append(attr("card_type", card.foreign().isEmpty() ? "0" : "1"));
		a.append(attr("card_image", "res://dkkj3.0/public/logo.png"));
		a.append(attr("card_name", card.field("bank", ""))).append(attr("card_number", card.field("number", "")));
		for (boolean frn : card.foreign().isEmpty() ? new boolean[] { false } : new boolean[] { false, true }) {
			String suffix = frn ? "_frn" : "";
			String cur = card.currency(frn);
			BigDecimal balance = card.balance(cut, frn);
			a.append(attr("card_total_amount" + suffix, money(limit(card, frn), cur)));
			a.append(attr("card_current_balance" + suffix, money(balance, cur)));
			a.append(attr("card_final_payments" + suffix, money(minimum(balance), cur)));
		}
		a.append(attr("card_point", points(card)));
		a.append(attr("card_billing_cycle", "每月" + card.field("statementDay", "") + "日"));
		a.append(attr("card_repayment_date", cut.plusDays(20)));
		return a.toString();
	}

	private static BigDecimal minimum(BigDecimal balance) {
		return balance.max(BigDecimal.ZERO).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP);
	}

	private String outerCards(BankData.Customer c) {
		StringBuilder body = new StringBuilder("<dkkjbilldiv type=\"vertical\"><label text=\"他行信用卡账单\"/>");
		for (BillCard card : cardsOf(c, true))
			body.append("<dkkjouterbillinfo").append(outerSummary(card)).append("/>");
		return body.append("<button text=\"导入他行账单\" size=\"fill,pageWidth*0.12\""
				+ " style=\"font-size:18;font-color:#ffffff;background-color:#3c78dc;background-color-press:#00288c;border-type:round;\" onclick=\"jumptopage('outer_bill_building')\"/></dkkjbilldiv>")
				.toString();
	}

	String mainPage(BankData.Customer c) {
		StringBuilder body = new StringBuilder();
		List<BillCard> own = cardsOf(c, false);
		if (!own.isEmpty()) {
			body.append("<dkkjbillinfo").append(summary(own.get(0))).append("/><div type=\"vertical\"><itemtemplate><dkkjbillitem/></itemtemplate>");
			for (BillCard card : own.subList(1, own.size()))
				body.append("<listitem").append(summary(card)).append("/>");
			body.append("</div>");
		}
		body.append(outerCards(c));
		body.append("<button text=\"同步到记账应用\" onclick=\"doget('bill_jsp_syncIndex.action')\"/>");
		return page("账单", body.toString());
	}

	String cardPage(BillCard card) {
		StringBuilder a = new StringBuilder("<dkkjcardbillinfo");
		for (String kind : new String[] { "current", "history", "wait" }) {
			String url = "bill_asy_" + kind + "Bill.action?cardNum=" + card.key;
			a.append(attr(kind + "-bill-url", url + "&currencyType=1"));
			a.append(attr(kind + "-bill-url-frn", url + "&currencyType=2"));
		}
		return page("账单明细", a.append("/>").toString());
	}

	/** One page of a bill list, in the rows BillTimeLineItem draws. */
	private String consumeList(List<Txn> list, int page) {
		StringBuilder x = new StringBuilder("<datanode id=\"cardConsumeList\">");
		for (int i = (page - 1) * pageSize; i < Math.min(list.size(), page * pageSize); i++) {
			Txn t = list.get(i);
			boolean repay = t.amount.signum() < 0;
			x.append("<listitem").append(attr("title", t.date)).append(attr("text", repay ? "还" : "消"))
					.append(attr("color", repay ? "#3a9a3a" : "#2965a9")).append(attr("desc", t.desc))
					.append(attr("amount", money(t.amount.abs(), t.currency)))
					.append(attr("amount_text_color", repay ? "#3a9a3a" : "#e60000"))
					.append(attr("time", repay ? "还款" : "消费")).append("/>");
		}
		return x.append("</datanode>").toString();
	}

	private static int page(BankServer.Request r) {
		try {
			return Math.max(1, Integer.parseInt(r.param("pageindex")));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	private static YearMonth month(String value, YearMonth fallback) {
		return value.isEmpty() ? fallback : YearMonth.parse(value, MONTH);
	}

	String cardBill(BillCard card, String kind, BankServer.Request r) {
		boolean frn = "2".equals(r.param("currencyType")) && !card.foreign().isEmpty();
		YearMonth current = card.current(today);
		YearMonth month = kind.equals("wait") ? current.plusMonths(1)
				: kind.equals("current") ? current : month(r.param("historyStmtMon"), current);
		List<Txn> list = card.statement(month, frn, today);
		int page = page(r);
		StringBuilder months = new StringBuilder();
		for (int i = 11; i >= -1; i--)
			months.append(current.minusMonths(i).format(MONTH)).append(i > -1 ? "@@" : "");
		String cur = card.currency(frn);
		StringBuilder info = new StringBuilder("<datanode id=\"cardInfo\" type=\"1\" button_show_type=\"0\"");
		info.append(attr("cardtype", card.field("name", ""))).append(attr("cardnum", BankServer.masked(card.key)));
		info.append(attr("image", "res://dkkj3.0/public/logo.png")).append(attr("cashtype_visible", !card.foreign().isEmpty()));
		info.append(attr("cash_image", "res://dkkj3.0/resolution/" + (frn ? "btn-frn.png" : "btn-rmb.png")));
		BigDecimal spent = BigDecimal.ZERO;
		for (Txn t : list)
			spent = spent.add(t.amount);
		if (kind.equals("wait")) {
			info.append(attr("enddate_visible", "false")).append(attr("text_1", "未出账单金额")).append(attr("text_1_value", money(spent, cur)));
		} else {
			LocalDate cut = card.statementDate(month);
			BigDecimal balance = card.balance(cut, frn);
			info.append(attr("enddate", cut.plusDays(20))).append(attr("enddate_visible", "true"));
			info.append(attr("text_1", "本期应还金额@@#e60000")).append(attr("text_1_value", money(balance, cur)));
			info.append(attr("text_2", "最低还款额")).append(attr("text_2_value", money(minimum(balance), cur)));
			info.append(attr("text_3", "本期账单日")).append(attr("text_3_value", cut));
		}
		info.append(attr("text_4", "信用额度")).append(attr("text_4_value", money(limit(card, frn), cur))).append("/>");
		return "<r><data><datanode id=\"flag\" result=\"success\" detail=\"\"/>"
				+ "<datanode id=\"bill_info_flag\" result=\"success\" detail=\"\"/>"
				+ "<datanode id=\"MonthInfo\"" + attr("value", months) + "/>" + info + consumeList(list, page)
				+ "<datanode id=\"loadMore\"" + attr("pageIndex", page) + attr("pageSize", pageSize)
				+ attr("url", "bill_asy_" + kind + "Bill.action?cardNum=" + card.key + "&currencyType=" + (frn ? 2 : 1))
				+ attr("hasNextPage", page * pageSize < list.size()) + "/></data></r>";
	}

	String otherBill(BillCard card, BankServer.Request r) {
		boolean frn = "2".equals(r.param("currencyType")) && !card.foreign().isEmpty();
		YearMonth current = card.current(today);
		YearMonth month = month(r.param("month"), current);
		List<Txn> list = card.statement(month, frn, today);
		int page = page(r);
		StringBuilder x = new StringBuilder("<r><data><datanode id=\"flag\" result=\"success\" detail=\"\"/>");
		x.append("<datanode id=\"currentYears\"").append(attr("value", current.format(MONTH))).append("/>");
		if (!month.isAfter(current) && !list.isEmpty()) {
			LocalDate cut = card.statementDate(month);
			BigDecimal balance = card.balance(cut, frn);
			x.append("<datanode id=\"cardInfo\"><listitem").append(attr("card_id", card.key))
					.append(attr("card_type", card.foreign().isEmpty() ? "0" : "1"))
					.append(attr("card_image", "res://dkkj3.0/public/logo.png")).append(attr("card_name", card.field("bank", "")))
					.append(attr("card_number", card.field("number", "")))
					.append(attr(frn ? "card_current_balance_frn" : "card_current_balance", money(balance, card.currency(frn))))
					.append(attr(frn ? "card_final_payments_frn" : "card_final_payments", money(minimum(balance), card.currency(frn))))
					.append(attr("card_repayment_date", cut.plusDays(20))).append("/></datanode>");
		}
		int pages = Math.max(1, (list.size() + pageSize - 1) / pageSize);
		return x.append(consumeList(list, page)).append("<datanode id=\"loadMore\"").append(attr("pageIndex", page))
				.append(attr("pageSize", pages)).append(attr("url", "bill_asy_getOtherCardBillInfo.action"))
				.append("/></data></r>").toString();
	}

	/** One poll of the mail import: the next waiting bill comes in; success once none waits. */
	synchronized String importPoll(BankData.Customer c) {
		if (seed.getProperty("mail." + c.key, "").trim().isEmpty())
			return "<r><data><datanode id=\"flag\" result=\"fail\" detail=\"亲,您还没有设置账单邮箱\"/></data></r>";
		BillCard next = null;
		boolean more = false;
		for (BillCard card : cards.values()) {
			if (!card.imported && card.customer.equals(c.key)) {
				more = next != null;
				next = next == null ? card : next;
			}
		}
		if (next != null)
			next.imported = true;
		return "<r><data><datanode id=\"flag\" result=\"" + (more ? "building" : "success") + "\" detail=\"\"/></data></r>";
	}

	/** The transactions of the customer's own cards up to today that the download has not delivered. */
	synchronized List<Txn> pending(BankData.Customer c) {
		Set<String> done = downloaded.computeIfAbsent(c.key, k -> new HashSet<String>());
		List<Txn> list = new ArrayList<Txn>();
		for (BillCard card : cardsOf(c, false)) {
			for (Txn t : card.txns) {
				if (!t.date.isAfter(today) && !done.contains(t.id))
					list.add(t);
			}
		}
		list.sort((a, b) -> a.id.compareTo(b.id));
		return list;
	}

	synchronized String downloadPage(BankData.Customer c, BankServer.Request r) {
		List<Txn> list = pending(c);
		if ("1".equals(r.param("finished"))) {
			for (Txn t : list)
				downloaded.get(c.key).add(t.id);
			return "{\"ResponseCode\":\"1\",\"ResponseMessage\":\"\"}";
		}
		int size = Math.max(1, BankServer.number(r.param("RequestPerPage"), 20));
		int page = Math.max(1, BankServer.number(r.param("CurrentPage"), 1));
		StringBuilder json = new StringBuilder("{\"ResponseCode\":\"1\",\"ResponseMessage\":\"\",\"ItemCount\":\"")
				.append(list.size()).append("\",\"JSONDataList\":[");
		for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
			Txn t = list.get(i);
			json.append(i > (page - 1) * size ? "," : "").append("{\"ID\":\"").append(t.id).append("\",\"IdenNo\":\"")
					.append(c.idNumber).append("\",\"CardNo\":\"").append(t.id.substring(0, t.id.indexOf('-')))
					.append("\",\"TranDate\":\"").append(t.date.format(DateTimeFormatter.BASIC_ISO_DATE))
					.append("\",\"CoinType\":\"").append(t.currency).append("\",\"Amount\":\"").append(t.amount.abs())
					.append("\",\"Remark\":\"").append(t.desc).append("\",\"TradeType\":\"")
					.append(t.amount.signum() < 0 ? "1" : "0").append("\",\"TradeDesc\":\"")
					.append(t.amount.signum() < 0 ? "还款" : "消费").append("\"}");
		}
		return json.append("]}").toString();
	}

	/** Records the IDs of the customer's own transactions among those the finance app took. */
	synchronized String take(BankData.Customer c, String ids) {
		Set<String> own = new HashSet<String>();
		for (BillCard card : cardsOf(c, false)) {
			for (Txn t : card.txns)
				own.add(t.id);
		}
		Set<String> got = new TreeSet<String>(Arrays.asList(ids.split(",")));
		got.retainAll(own);
		taken.computeIfAbsent(c.idNumber, k -> new TreeSet<String>()).addAll(got);
		System.out.println("bank-server: bills " + String.join(",", got) + " taken by the finance app of " + c.name);
		return "{\"ResponseCode\":\"1\",\"ResponseMessage\":\"\"}";
	}

	/** The IDs of the transactions that the finance app of the customer with this ID number has taken. */
	synchronized Set<String> takenBy(String idNumber) {
		return new TreeSet<String>(taken.getOrDefault(idNumber, new TreeSet<String>()));
	}

	/** The script of the sync page: the finance-app SDK's functions as the page calls them. */
	private static final String SYNC_SCRIPT = """
			function syncone(type, amount, date, currency, card, memo, id) {
			  var state = checkssjappstate();
			  if (state == "1") {
			    var sent = tongbutossj(type, amount, date, currency, card, memo, id);
			    if (sent == "true") { updatelocalbillstate(id); alert("已记入记账应用"); } else { alert("这笔交易已记过或未能记入"); }
			  } else {
			    if (state == "-1") { alert("请先升级记账应用"); } else { alert("请先安装记账应用"); }
			  }
			}
			function downloaded(kfc) { if (kfc.getResponseCode() == "200") { alert("账单已下载"); } else { alert(kfc.getResponseText()); } }
			function protect() {
			  var state = checkssjappstate();
			  if (state == "1") {
			    var has = checkssjhaspasswd();
			    if (has == "true") { alert("记账应用已设置安全密码"); } else { openssjpasswd(); }
			  } else {
			    if (state == "-1") { alert("请先升级记账应用"); } else { alert("请先安装记账应用"); }
			  }
			}
			function autosync(countUrl, infoUrl) {
			  var version = client.getVersion();
			  var key = version + "&showfeatures";
			  localStorage.setItem(key, "1");
			  startautodownloadzhangdan(countUrl, infoUrl, "20");
			  alert("已开启自动记账");
			}
			""";

	String syncPage(BankData.Customer c, String base) {
		StringBuilder body = new StringBuilder("<label text=\"点击一笔交易,记入记账应用\"/>");
		for (BillCard card : cardsOf(c, false)) {
			for (Txn t : card.statement(card.current(today), false, today)) {
				body.append("<button").append(attr("text", t.date + " " + t.desc + " " + money(t.amount.abs(), t.currency)))
						.append(attr("onclick", "syncone('" + (t.amount.signum() < 0 ? 1 : 0) + "','" + t.amount.abs()
								+ "','" + t.date.format(DateTimeFormatter.BASIC_ISO_DATE) + "','" + t.currency + "','"
								+ card.key + "','" + t.desc + "','" + t.id + "')"))
						.append("/>");
			}
		}
		body.append("<button text=\"下载账单\"").append(attr("onclick", "getnetworkzhangdan('bill_asy_autoDownloadInfo.action?type=1','"
				+ pending(c).size() + "','20','downloaded')")).append("/>");
		body.append("<button text=\"开启自动记账\"").append(attr("onclick", "autosync('" + base
				+ "bill_asy_autoDownloadCount.action?type=1','" + base + "bill_asy_autoDownloadInfo.action?type=1')")).append("/>");
		body.append("<button text=\"关闭自动记账\" onclick=\"stopautodownloadzhangdan()\"/>");
		body.append("<button text=\"设置记账安全密码\" onclick=\"protect()\"/>");
		return "<page><head><label text=\"同步到记账应用\"/></head><body>" + body + "</body><mapscript><![CDATA["
				+ SYNC_SCRIPT + "]]></mapscript></page>";
	}
}
