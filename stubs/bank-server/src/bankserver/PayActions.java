/*
 * Stand-in for the bank's server (not available): the payment actions, seeded from
 * stubs/bank-server/pay.properties (merchants and their orders, card points, QR pay settings; its
 * top comment gives the format) and the cards' limits of data.properties. Payments (which lower
 * the card's available amount), QR pay states and cloud cards live in memory. Actions marked (login) answer the server command to log in when the session has no
 * customer.
 *
 * Merchant online payment (the app's commonPayDeal and payOnderInfo):
 *   lifeAssist_asy_commonPayDealIndex.action  merchantNum
 *     <data> with webUrl (the merchant's site below) and TITLE (its name); no <data> for an unknown
 *     merchant.
 *   lifeAssist_merchantSite.action  merchantNum[, order]  (the merchant's own site, HTML)
 *     its orders, each unpaid one with a link map://PayComm('<this page>','<order id>','<key>')
 *     that the app's web bridge turns into the order request; with order, that order's state.
 *   lifeAssist_asy_commonPayDealOrderInfo.action  orderInfo, skey, merchantNum, CallBackurl (login)
 *     <data> retMsg success, order, total, currency, productDesc@text, payCard@selectedIndex and a
 *     droplist of the customer's active cards (text: masked number, value: the number); the order
 *     becomes the one this session pays. An unknown, paid or foreign order, or a wrong key, gives
 *     retMsg with the reason.
 *   com_asy_sendSmsBySessionMobile.action  (login)
 *     sends a new SMS code to the customer's phone; body "success".
 *   lifeAssist_asy_commonPayDeal.action  smsCode, payCardNum (login)
 *     checks the code, the card (the customer's, active, enough credit left) and the session's
 *     order; records the payment against the card and the order. <data> retMsg success and webUrl
 *     (the merchant's page of the paid order), or retMsg with the reason.
 *
 * QR-code payment (TDCPIndex, TDCPSetting), JSON {"resultCode":"0" or "1","resultMsg",..,"data"}:
 *   repayment_asy_QRCodePayIndex.action  (login)
 *     data.userState: -1 no active card, 01 not opened (agreement texts and link), 00 opened: a new
 *     pay code in toDemsionalCode (the last one is no longer valid), refreshTime, the cards
 *     (cardIndex = place among the active cards, from 1) and the default card, outOfLimitTips when
 *     its credit left is under the single payment limit.
 *   repayment_asy_setQRCodePayState.action  state (00 open, 01 close) (login)
 *   repayment_asy_setQRCodePayDefaultCard.action  cardNum (a cardIndex) (login)
 *     makes that card the default; data as the index, with a new pay code.
 *   repayment_asy_QRCodePaySettings.action  cardIndex (login)
 *     data: credit left and points of that card, the rights link.
 *   repayment_QRCodePayText.action  name (agreement, help or apply): that text as an HTML page.
 *
 * Cloud cards (HCE):
 *   repayment_asy_getCloudPaymentCardList.action  (login), JSON as above
 *     data: the customer's active cards (shieldCardNum masked, enCodeCardNum), the default (first)
 *     card and the mobile (shieldMobile, encodeMobile); the enCode/encode values are the text
 *     encrypted with AES/ECB/PKCS5 under the MD5 of the client id (header MAP_CLIENTID), in hex.
 *   The card issuer's part, which the G+D client stand-in calls (no session), form replies
 *   "resultCode=0&..." or "resultCode=1&resultMsg=<reason>":
 *   hce_asy_applyCard.action  pan, expiryDate (yyyy-MM-dd), verificationNumber, cardHolderID
 *     checks the card (active), its expiry and CVV2 and its holder's ID number; issues a cloud card:
 *     cardId (its own number), pan (last four digits of the card), expiryDate.
 *   hce_asy_applyActivationCode.action  cardId: sends an activation code to the holder's phone.
 *   hce_asy_activateCard.action  cardId, activationCode: checks the code (as SMS codes are checked).
 *   hce_asy_revokeCard.action  cardId: the cloud card ends.
 */
package bankserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class PayActions {
	private final BankServer server;
	private final Properties seeds;
	private final SecureRandom random = new SecureRandom();
	/** Paid orders: order id to the card number that paid it. */
	private final Map<String, String> paidBy = new HashMap<String, String>();
	/** The order each session is paying and the merchant page to go back to, by session id. */
	private final Map<String, String[]> paying = new HashMap<String, String[]>();
	/** QR pay of each customer, by customer key. */
	private final Map<String, QrPay> qrPays = new HashMap<String, QrPay>();

	/** Cloud cards issued, by their number. */
	private final Map<String, CloudCard> cloudCards = new HashMap<String, CloudCard>();

	/** A cloud card: the card it stands for, its activation code (kept as SMS codes are), activated or not. */
	static final class CloudCard {
		final BankData.Card card;
		final Session activation;
		boolean activated;

		CloudCard(BankData.Card card, String id) {
			this.card = card;
			this.activation = new Session(id);
		}
	}

	/** A customer's QR pay: opened or not, the default card and the pay code now valid. */
	static final class QrPay {
		boolean open;
		BankData.Card defaultCard;
		String code;
	}

	private PayActions(BankServer server, Properties seeds) {
		this.server = server;
		this.seeds = seeds;
	}

	static void register(BankServer server) throws IOException {
		PayActions pay = new PayActions(server, server.data().seeds("pay.properties"));
		server.on("lifeAssist_asy_commonPayDealIndex.action", pay::dealIndex);
		server.on("lifeAssist_merchantSite.action", pay::merchantSite);
		server.on("lifeAssist_asy_commonPayDealOrderInfo.action", pay::orderInfo);
		server.on("com_asy_sendSmsBySessionMobile.action", pay::sendSms);
		server.on("lifeAssist_asy_commonPayDeal.action", pay::pay);
		server.on("repayment_asy_QRCodePayIndex.action", pay::qrIndex);
		server.on("repayment_asy_setQRCodePayState.action", pay::qrState);
		server.on("repayment_asy_setQRCodePayDefaultCard.action", pay::qrDefaultCard);
		server.on("repayment_asy_QRCodePaySettings.action", pay::qrSettings);
		server.on("repayment_QRCodePayText.action",
				r -> r.reply(200, "text/html", html(pay.seeds.getProperty("qrpay.text." + r.param("name"), ""))));
		server.on("repayment_asy_getCloudPaymentCardList.action", pay::cloudCardList);
		server.on("hce_asy_applyCard.action", pay::applyCloudCard);
		server.on("hce_asy_applyActivationCode.action", pay::sendActivationCode);
		server.on("hce_asy_activateCard.action", pay::activateCloudCard);
		server.on("hce_asy_revokeCard.action", r -> pay.issuerReply(r, pay.cloudCards.remove(r.param("cardId")) == null
				? "卡片不存在" : null, ""));
	}

	private static String html(String body) {
		return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
	}

	/** This server's address as the client reached it, ending in the base path. */
	private static String base(BankServer.Request r) {
		return "http://" + r.ex.getRequestHeaders().getFirst("Host") + BankServer.BASE;
	}

	private static String node(String id, String value) {
		return BankServer.node(id, "value", value);
	}

	private static String masked(BankData.Card card) {
		return BankServer.masked(card.number);
	}

	private static List<BankData.Card> activeCards(BankData.Customer c) {
		List<BankData.Card> cards = new ArrayList<BankData.Card>();
		for (BankData.Card card : c.cards)
			if ("active".equals(card.state))
				cards.add(card);
		return cards;
	}

	/** Credit left on the card: its available amount. */
	private BigDecimal creditLeft(BankData.Card card) {
		return card.available;
	}

	// ---- merchant online payment ----

	private synchronized void dealIndex(BankServer.Request r) throws IOException {
		String merchant = r.param("merchantNum");
		String name = seeds.getProperty("merchant." + merchant + ".name");
		if (name == null) {
			r.xml("<r/>");
			return;
		}
		r.xml("<r><data>" + node("retMsg", "success") + node("TITLE", name)
				+ node("webUrl", base(r) + "lifeAssist_merchantSite.action?merchantNum=" + merchant) + "</data></r>");
	}

	private synchronized void merchantSite(BankServer.Request r) throws IOException {
		String merchant = r.param("merchantNum");
		String name = seeds.getProperty("merchant." + merchant + ".name", "");
		String self = base(r) + "lifeAssist_merchantSite.action?merchantNum=" + merchant;
		StringBuilder body = new StringBuilder("<h3>" + BankServer.esc(name) + "</h3>");
		for (String id : orders(merchant)) {
			if (!r.param("order").isEmpty() && !r.param("order").equals(id))
				continue;
			body.append("<p>").append(BankServer.esc(seeds.getProperty("order." + id + ".desc"))).append(" ￥")
					.append(seeds.getProperty("order." + id + ".amount")).append(' ');
			String card = paidBy.get(id);
			if (card != null)
				body.append("已支付(尾号").append(card.substring(card.length() - 4)).append(")");
			else
				body.append("<a href=\"map://PayComm('").append(self).append("','").append(id).append("','")
						.append(seeds.getProperty("merchant." + merchant + ".key")).append("')\">去支付</a>");
			body.append("</p>");
		}
		r.reply(200, "text/html", html(body.toString()));
	}

	private List<String> orders(String merchant) {
		List<String> ids = new ArrayList<String>();
		for (String key : new java.util.TreeSet<String>(seeds.stringPropertyNames()))
			if (key.startsWith("order.") && key.endsWith(".merchant") && seeds.getProperty(key).equals(merchant))
				ids.add(key.substring(6, key.length() - 9));
		return ids;
	}

	private synchronized void orderInfo(BankServer.Request r) throws IOException {
		BankData.Customer c = r.customer();
		if (c == null)
			return;
		String id = r.param("orderInfo");
		String merchant = seeds.getProperty("order." + id + ".merchant");
		String error = null;
		if (merchant == null || !merchant.equals(r.param("merchantNum")))
			error = "订单不存在";
		else if (!seeds.getProperty("merchant." + merchant + ".key").equals(r.param("skey")))
			error = "订单校验失败";
		else if (paidBy.containsKey(id))
			error = "该订单已支付";
		if (error != null) {
			r.xml("<r><data>" + node("retMsg", error) + "</data></r>");
			return;
		}
		paying.put(r.session().id, new String[] { id, r.param("CallBackurl") });
		String amount = seeds.getProperty("order." + id + ".amount");
		StringBuilder xml = new StringBuilder("<r><data>" + node("retMsg", "success") + node("order", id)
				+ node("total", amount) + node("currency", "CNY") + "<datanode id=\"productDesc\" text=\""
				+ BankServer.esc(seeds.getProperty("merchant." + merchant + ".name") + " "
						+ seeds.getProperty("order." + id + ".desc") + " 订单号" + id + " 金额￥" + amount)
				+ "\"/><datanode id=\"payCard\" selectedIndex=\"0\"/><droplist>");
		for (BankData.Card card : activeCards(c))
			xml.append("<droplistItem text=\"").append(masked(card)).append("\" value=\"").append(card.number).append("\"/>");
		r.xml(xml.append("</droplist></data></r>").toString());
	}

	private void sendSms(BankServer.Request r) throws IOException {
		BankData.Customer c = r.customer();
		if (c == null)
			return;
		Session s = r.session();
		synchronized (s) {
			server.sendSms(s, c.phone, "在线支付");
		}
		r.text("success");
	}

	private synchronized void pay(BankServer.Request r) throws IOException {
		BankData.Customer c = r.customer();
		if (c == null)
			return;
		Session s = r.session();
		String[] order = paying.get(s.id);
		BankData.Card card = server.data().cards.get(r.param("payCardNum"));
		String error;
		synchronized (s) {
			error = BankServer.checkSms(s, r.param("smsCode"));
			if (error == null)
				s.smsCode = null;
		}
		if (error == null && (order == null || paidBy.containsKey(order[0])))
			error = "没有待支付的订单";
		else if (error == null && (card == null || card.owner != c || !"active".equals(card.state)))
			error = "该卡不能用于支付";
		BigDecimal amount = order == null ? null : new BigDecimal(seeds.getProperty("order." + order[0] + ".amount"));
		if (error == null && creditLeft(card).compareTo(amount) < 0)
			error = "该卡可用额度不足";
		if (error != null) {
			r.xml("<r><data>" + node("retMsg", error) + "</data></r>");
			return;
		}
		card.available = card.available.subtract(amount);
		paidBy.put(order[0], card.number);
		paying.remove(s.id);
		System.out.println("bank-server: order " + order[0] + " paid " + amount + " with card " + card.number);
		r.xml("<r><data>" + node("retMsg", "success") + node("webUrl", order[1] + "&order=" + order[0])
				+ node("postData", "") + "</data></r>");
	}

	// ---- QR-code payment ----

	private QrPay qrPay(BankData.Customer c) {
		QrPay q = qrPays.computeIfAbsent(c.key, k -> new QrPay());
		List<BankData.Card> cards = activeCards(c);
		if (q.defaultCard == null || !cards.contains(q.defaultCard))
			q.defaultCard = cards.isEmpty() ? null : cards.get(0);
		return q;
	}

	private static String json(String text) {
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : text.toCharArray()) {
			if (ch == '"' || ch == '\\')
				sb.append('\\');
			sb.append(ch < ' ' ? ' ' : ch);
		}
		return sb.append('"').toString();
	}

	private static String link(String text, String title, String url) {
		return "{\"text\":" + json(text) + ",\"title\":" + json(title) + ",\"url\":" + json(url)
				+ ",\"urlType\":\"wap\",\"isShowFoot\":\"false\"}";
	}

	private static void reply(BankServer.Request r, String error, String data) throws IOException {
		r.reply(200, "application/json", "{\"resultCode\":\"" + (error == null ? "0" : "1") + "\",\"resultMsg\":"
				+ json(error == null ? "" : error) + ",\"data\":" + (data == null ? "{}" : data) + "}");
	}

	/** The index data of the customer's QR pay; a new pay code when it is open. */
	private String qrData(BankServer.Request r, BankData.Customer c) {
		QrPay q = qrPay(c);
		String text = base(r) + "repayment_QRCodePayText.action?name=";
		if (q.defaultCard == null)
			return "{\"userState\":\"-1\",\"noCardText\":" + json(seeds.getProperty("qrpay.noCardText", ""))
					+ ",\"applyCardLink\":" + link("申请信用卡", "申请信用卡", text + "apply") + "}";
		if (!q.open)
			return "{\"userState\":\"01\",\"footText\":\"我已阅读并同意\",\"agreementLink\":"
					+ link("<u>《扫码支付服务协议》</u>", "扫码支付服务协议", text + "agreement") + "}";
		StringBuilder code = new StringBuilder("28");
		while (code.length() < 18)
			code.append(random.nextInt(10));
		q.code = code.toString();
		List<BankData.Card> cards = activeCards(c);
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < cards.size(); i++)
			list.append(i == 0 ? "" : ",").append("{\"cardIndex\":\"").append(i + 1).append("\",\"cardNum\":\"")
					.append(masked(cards.get(i))).append("\"}");
		BigDecimal single = new BigDecimal(seeds.getProperty("qrpay.singleLimit", "0"));
		BigDecimal left = creditLeft(q.defaultCard);
		String tips = left.compareTo(single) < 0
				? "该卡可用额度为" + left.setScale(2) + "元,低于扫码支付单笔限额" + single.setScale(2) + "元" : "";
		return "{\"userState\":\"00\",\"toDemsionalCode\":\"" + q.code + "\",\"refreshTime\":\""
				+ seeds.getProperty("qrpay.refreshSeconds", "60") + "\",\"defaultCardIndex\":\""
				+ (cards.indexOf(q.defaultCard) + 1) + "\",\"defaultCardNum\":\"" + masked(q.defaultCard)
				+ "\",\"cardList\":[" + list + "],\"headText\":\"向商家出示付款码\",\"helpLink\":"
				+ link("<u>使用帮助</u>", "扫码支付帮助", text + "help") + ",\"outOfLimitTips\":" + json(tips) + "}";
	}

	private synchronized void qrIndex(BankServer.Request r) throws IOException {
		BankData.Customer c = r.customer();
		if (c != null)
			reply(r, null, qrData(r, c));
	}

	private synchronized void qrState(BankServer.Request r) throws IOException {
		BankData.Customer c = r.customer();
		if (c == null)
			return;
		QrPay q = qrPay(c);
		String state = r.param("state");
		if ("00".equals(state) && q.defaultCard == null)
			reply(r, "您名下没有可用于扫码支付的信用卡", null);
		else if ("00".equals(state) || "01".equals(state)) {
			q.open = "00".equals(state);
			q.code = null;
			reply(r, null, null);
		} else
			reply(r, "状态有误", null);
	}

	/** The customer's active card at this cardIndex, or null. */
	private static BankData.Card card(BankData.Customer c, String cardIndex) {
		List<BankData.Card> cards = activeCards(c);
		try {
			return cards.get(Integer.parseInt(cardIndex) - 1);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private synchronized void qrDefaultCard(BankServer.Request r) throws IOException {
		BankData.Customer c = r.customer();
		if (c == null)
			return;
		QrPay q = qrPay(c);
		BankData.Card card = card(c, r.param("cardNum"));
		if (!q.open || card == null) {
			reply(r, q.open ? "该卡不能用于扫码支付" : "您尚未开通扫码支付", null);
			return;
		}
		q.defaultCard = card;
		reply(r, null, qrData(r, c));
	}

	private synchronized void qrSettings(BankServer.Request r) throws IOException {
		BankData.Customer c = r.customer();
		if (c == null)
			return;
		BankData.Card card = card(c, r.param("cardIndex"));
		if (card == null) {
			reply(r, "该卡不能用于扫码支付", null);
			return;
		}
		reply(r, null, "{\"banlanceTitle\":\"可用额度\",\"banlanceText\":\"" + creditLeft(card).setScale(2)
				+ "元\",\"integralTitle\":\"积分\",\"integralText\":\"" + seeds.getProperty("points." + card.number, "0")
				+ "\",\"rightTitle\":\"扫码支付权益\",\"rightLink\":{\"text\":\"了解更多\",\"url\":\"card_jsp_cardIndex.action\"}}");
	}

	// ---- cloud cards ----

	/** The text encrypted as the app decrypts it: AES/ECB/PKCS5 under MD5(client id), in hex. */
	private static String encrypt(String clientId, String text) {
		try {
			byte[] key = MessageDigest.getInstance("MD5").digest(clientId.getBytes(StandardCharsets.UTF_8));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			StringBuilder hex = new StringBuilder();
			for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02X", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void cloudCardList(BankServer.Request r) throws IOException {
		BankData.Customer c = r.customer();
		if (c == null)
			return;
		String clientId = r.ex.getRequestHeaders().getFirst("MAP_CLIENTID");
		List<BankData.Card> cards = activeCards(c);
		if (clientId == null || cards.isEmpty()) {
			r.reply(200, "application/json", "{\"resultCode\":\"1\",\"resultMsg\":"
					+ json(clientId == null ? "无法识别客户端" : "您的账户没有可绑定的信用卡") + "}");
			return;
		}
		StringBuilder list = new StringBuilder();
		for (BankData.Card card : cards)
			list.append(list.length() == 0 ? "" : ",").append("{\"shieldCardNum\":\"").append(masked(card))
					.append("\",\"enCodeCardNum\":\"").append(encrypt(clientId, card.number)).append("\"}");
		String phone = c.phone.substring(0, 3) + "****" + c.phone.substring(c.phone.length() - 4);
		r.reply(200, "application/json", "{\"resultCode\":\"0\",\"resultMsg\":\"\",\"data\":{\"shieldDefaultCardNum\":\""
				+ masked(cards.get(0)) + "\",\"encodeDefaultCardNum\":\"" + encrypt(clientId, cards.get(0).number)
				+ "\",\"shieldMobile\":\"" + phone + "\",\"encodeMobile\":\"" + encrypt(clientId, c.phone)
				+ "\",\"cardList\":[" + list + "]}}");
	}

	/** The issuer's form reply: resultCode=0 and the fields, or resultCode=1 and the reason. */
	private void issuerReply(BankServer.Request r, String error, String fields) throws IOException {
		r.text(error == null ? "resultCode=0" + fields
				: "resultCode=1&resultMsg=" + URLEncoder.encode(error, StandardCharsets.UTF_8));
	}

	private synchronized void applyCloudCard(BankServer.Request r) throws IOException {
		BankData.Card card = server.data().cards.get(r.param("pan"));
		String expiry = r.param("expiryDate");
		String error = null;
		if (card == null || !"active".equals(card.state))
			error = "该卡不能申请云闪付卡";
		else if (expiry.length() < 7 || !card.expiry.equals(expiry.substring(5, 7) + expiry.substring(2, 4))
				|| !card.cvv2.equals(r.param("verificationNumber")))
			error = "有效期或CVV2有误";
		else if (!card.owner.idNumber.equalsIgnoreCase(r.param("cardHolderID")))
			error = "持卡人信息不符";
		if (error != null) {
			issuerReply(r, error, null);
			return;
		}
		StringBuilder id = new StringBuilder("62258801");
		while (id.length() < 16)
			id.append(random.nextInt(10));
		cloudCards.put(id.toString(), new CloudCard(card, "hce-" + id));
		issuerReply(r, null, "&cardId=" + id + "&pan=" + card.number.substring(card.number.length() - 4)
				+ "&expiryDate=20" + card.expiry.substring(2) + "-" + card.expiry.substring(0, 2) + "-01");
	}

	private synchronized void sendActivationCode(BankServer.Request r) throws IOException {
		CloudCard cc = cloudCards.get(r.param("cardId"));
		if (cc != null)
			server.sendSms(cc.activation, cc.card.owner.phone, "云闪付卡激活");
		issuerReply(r, cc == null ? "卡片不存在" : null, "");
	}

	private synchronized void activateCloudCard(BankServer.Request r) throws IOException {
		CloudCard cc = cloudCards.get(r.param("cardId"));
		String error = cc == null ? "卡片不存在" : BankServer.checkSms(cc.activation, r.param("activationCode"));
		if (error == null)
			cc.activated = true;
		issuerReply(r, error, "");
	}
}
