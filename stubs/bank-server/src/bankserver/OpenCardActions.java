/*
 * Stand-in for the bank's server (not available): the actions of the card and account screens
 * (project.openCard: card activation, personal info, default card, passwords, consumption mode,
 * member info, self-help data). Seeded from stubs/bank-server/opencard.properties (its top comment
 * gives the format) beside the customers and cards of data.properties; all changes live in memory.
 * Replies are text/xml <r><data><datanode id="flag" result="success|fail" detail="error"/>...</data></r>.
 * "(login)" marks an action that needs a logged-in customer (else the server command to log in).
 *
 *   card_asy_activateCardAgreement.action  cardNum (optional): datanodes title, content and
 *     ShieldCardName (the masked number of that card of the logged-in customer, else "").
 *   com_asy_sendSmsByCertificateInfo.action  uiIdType, uiIdNumber: sends a code to the phone of
 *     that customer (no login needed); datanode time (countdown seconds).
 *   card_asy_activateCard.action  uiIdType, uiIdNumber, uiCardNumber, validDate (MMYY), cvv2,
 *     smsCode: the card must be that customer's, not yet active, with that expiry and CVV2, and the
 *     code the one sent for that customer; the card becomes active. Datanodes resultInfo head/info,
 *     button (to the consumption mode screen) and cardHolder items name/value/type (link, makeCall).
 *   setting_asy_personalInfo.action (login): cardHolder hasInfo="true" with items default card,
 *     telephone service password, consumption mode, self-help data; member hasInfo="true" with
 *     items member name, mail, mobile, member password (hasInfo="false" and a prompt item without
 *     a member name).
 *   setting_asy_validCardInfo.action (login): defaultCard name/value/isValid and cardList items
 *     name/value (the customer's other active cards).
 *   setting_asy_doRresetDefaultCard.action (login) cardNum: an active card of the customer
 *     becomes the default one.
 *   user_asy_changePhoneServerPwd.action (login) oldPwd, newPwd (libSSJ-encoded, see PinCodec):
 *     the old one must be the telephone service password (the login's); it becomes newPwd.
 *   user_asy_changeDealPwd.action (login) cardNum, oldPwd, newPwd (encoded): the same for the
 *     card's transaction password.
 *   card_asy_checkCardInfo.action (login) cardNum, date (MMYY), cvv2: checks them against the
 *     customer's card; a right answer lets this session reset that card's transaction password.
 *   com_asy_sendSmsCode.action (login): sends a code to the customer's phone.
 *   user_asy_resetDealPwd.action (login) cardNum, dealPwd (encoded), smsCode: the card checked in
 *     this session and the code sent: dealPwd becomes the card's transaction password.
 *   user_asy_queryDealMode.action (login) start (from 1), count: additionFlag (N: no more pages)
 *     and dealModeList items cardName/card/dealMode of the customer's active cards.
 *   user_asy_changeDealMode.action (login) cardNum, dealMode (0 or 1).
 *   setting_asy_resetEmail.action (login) email.
 *   com_asy_sendSmsCodeByMobile.action (login) mobile: sends a code to that (new) mobile number.
 *   setting_asy_resetMobile.action (login) mobile, smsCode: the code sent to that number; it
 *     becomes the customer's phone (where later codes go).
 *   setting_asy_resetSecret.action (login) password, newPassword (in clear): the member password.
 *   user_asy_cusInfoMaintain.action (login) dataType=cusCook: webUrl, cookieName, cookieValue of
 *     the self-help page user_web_cusInfo.action, an HTML page of the customer's data that the
 *     cookie names.
 * Server pages (page markup; a refusal is a <message> the page shows), after the forms of
 * pages/user_jsp_resetQueryPwdStep1.action.xml and pages/setting_jsp_bindCardMember.action.xml:
 *   user_jsp_resetQueryPwdStep2.action  idNumber, cardNum, date (MMYY), cvv2: the card, its expiry
 *     and CVV2, of the customer with that ID number; sends a code to that customer's phone and
 *     answers the form of step 3.
 *   user_jsp_resetQueryPwdStep3.action  smsCode, newPwd (six digits, in clear), newPwd2 (the same):
 *     the code sent in step 2 of this session; newPwd becomes that customer's telephone service
 *     password.
 *   setting_jsp_bindCardMemberConfirm.action  cardNum, date, cvv2: the card, with its expiry and
 *     CVV2, must be the logged-in customer's; without a login <message loginstatus="nologin">
 *     whose button opens the page's login window (callback onLogin).
 */
package bankserver;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

final class OpenCardActions {
	private static final String TOKEN = "cusInfoToken";

	private final BankServer server;
	private final Properties seeds;
	private final Map<BankData.Customer, String> email = new HashMap<BankData.Customer, String>();
	private final Map<BankData.Customer, String> defaultCard = new HashMap<BankData.Customer, String>();
	private final Map<BankData.Card, String> dealPwd = new HashMap<BankData.Card, String>();
	private final Map<BankData.Card, String> dealMode = new HashMap<BankData.Card, String>();
	/** Per session: whom the activation code was sent for, the card checked, the new mobile. */
	private final Map<Session, BankData.Customer> activationSms = new HashMap<Session, BankData.Customer>();
	private final Map<Session, BankData.Card> checkedCard = new HashMap<Session, BankData.Card>();
	private final Map<Session, String> newMobile = new HashMap<Session, String>();
	private final Map<String, BankData.Customer> webTokens = new HashMap<String, BankData.Customer>();
	/** Per session: whose telephone service password is being set (step 2 done). */
	private final Map<Session, BankData.Customer> queryPwdReset = new HashMap<Session, BankData.Customer>();

	private OpenCardActions(BankServer server) throws IOException {
		this.server = server;
		this.seeds = server.data().seeds("opencard.properties");
		for (BankData.Customer c : server.data().customers.values()) {
			email.put(c, seeds.getProperty("customer." + c.key + ".email", ""));
			defaultCard.put(c, seeds.getProperty("customer." + c.key + ".defaultCard"));
		}
		for (BankData.Card card : server.data().cards.values()) {
			dealPwd.put(card, seeds.getProperty("card." + card.number + ".dealPwd"));
			dealMode.put(card, seeds.getProperty("card." + card.number + ".dealMode", "1"));
		}
	}

	/** An action answered under this class's lock, with the logged-in customer when it needs one. */
	private interface Handler {
		void run(BankServer.Request r, BankData.Customer c) throws IOException;
	}

	private void on(String action, boolean login, Handler h) {
		server.on(action, r -> {
			BankData.Customer c = login ? r.customer() : null;
			if (login && c == null)
				return;
			synchronized (this) {
				h.run(r, c);
			}
		});
	}

	static void register(BankServer server) throws IOException {
		OpenCardActions a = new OpenCardActions(server);
		a.on("card_asy_activateCardAgreement.action", false, a::agreement);
		a.on("com_asy_sendSmsByCertificateInfo.action", false, a::activationSms);
		a.on("card_asy_activateCard.action", false, a::activate);
		a.on("setting_asy_personalInfo.action", true, a::personalInfo);
		a.on("setting_asy_validCardInfo.action", true, a::validCards);
		a.on("setting_asy_doRresetDefaultCard.action", true, (r, c) -> {
			BankData.Card card = card(c, r.param("cardNum"));
			if (card == null || !"active".equals(card.state)) {
				reply(r, "该卡片不能设为默认卡片", "");
				return;
			}
			a.defaultCard.put(c, card.number);
			reply(r, null, "");
		});
		a.on("user_asy_changePhoneServerPwd.action", true, (r, c) -> {
			String error = changed(c.queryPwd, r, "电话服务密码");
			if (error == null)
				c.queryPwd = PinCodec.decode(r.param("newPwd"));
			reply(r, error, "");
		});
		a.on("user_asy_changeDealPwd.action", true, (r, c) -> {
			BankData.Card card = card(c, r.param("cardNum"));
			String error = card == null ? "卡号有误" : changed(a.dealPwd.get(card), r, "交易密码");
			if (error == null)
				a.dealPwd.put(card, PinCodec.decode(r.param("newPwd")));
			reply(r, error, "");
		});
		a.on("card_asy_checkCardInfo.action", true, (r, c) -> {
			BankData.Card card = card(c, r.param("cardNum"));
			String error = cardError(card, r);
			a.checkedCard.put(r.session(), error == null ? card : null);
			reply(r, error, "");
		});
		a.on("com_asy_sendSmsCode.action", true, (r, c) -> {
			server.sendSms(r.session(), c.phone, "重置交易密码");
			reply(r, null, "");
		});
		a.on("user_asy_resetDealPwd.action", true, (r, c) -> {
			BankData.Card card = card(c, r.param("cardNum"));
			String error = card == null || a.checkedCard.get(r.session()) != card ? "请先验证卡片信息"
					: BankServer.checkSms(r.session(), r.param("smsCode"));
			String pwd = PinCodec.decode(r.param("dealPwd"));
			if (error == null && (pwd == null || !pwd.matches("\\d{6}")))
				error = "交易密码须为6位数字";
			if (error == null)
				a.dealPwd.put(card, pwd);
			reply(r, error, "");
		});
		a.on("user_asy_queryDealMode.action", true, a::dealModes);
		a.on("user_asy_changeDealMode.action", true, (r, c) -> {
			BankData.Card card = card(c, r.param("cardNum"));
			String mode = r.param("dealMode");
			String error = card == null || !"active".equals(card.state) ? "卡号有误"
					: !mode.equals("0") && !mode.equals("1") ? "消费模式有误" : null;
			if (error == null)
				a.dealMode.put(card, mode);
			reply(r, error, "");
		});
		a.on("setting_asy_resetEmail.action", true, (r, c) -> {
			String mail = r.param("email").trim();
			String error = mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? null : "邮箱地址格式不正确";
			if (error == null)
				a.email.put(c, mail);
			reply(r, error, "");
		});
		a.on("com_asy_sendSmsCodeByMobile.action", true, (r, c) -> {
			String mobile = r.param("mobile");
			if (!mobile.matches("1\\d{10}")) {
				reply(r, "手机号码格式不正确", "");
				return;
			}
			server.sendSms(r.session(), mobile, "修改手机号码");
			a.newMobile.put(r.session(), mobile);
			reply(r, null, "");
		});
		a.on("setting_asy_resetMobile.action", true, (r, c) -> {
			String mobile = r.param("mobile");
			String error = !mobile.equals(a.newMobile.get(r.session())) ? "请先获取该手机号码的验证码"
					: BankServer.checkSms(r.session(), r.param("smsCode"));
			if (error == null)
				c.phone = mobile;
			reply(r, error, "");
		});
		a.on("setting_asy_resetSecret.action", true, (r, c) -> {
			String error = !r.param("password").equals(c.memberPwd) ? "原会员密码错误"
					: r.param("newPassword").length() < 6 ? "新会员密码不能少于6位" : null;
			if (error == null)
				c.memberPwd = r.param("newPassword");
			reply(r, error, "");
		});
		a.on("user_asy_cusInfoMaintain.action", true, (r, c) -> {
			String token = UUID.randomUUID().toString();
			a.webTokens.put(token, c);
			String host = r.ex.getRequestHeaders().getFirst("Host");
			reply(r, null, node("webUrl", "http://" + host + BankServer.BASE + "user_web_cusInfo.action")
					+ node("cookieName", TOKEN) + node("cookieValue", token));
		});
		a.on("user_jsp_resetQueryPwdStep2.action", false, (r, c) -> {
			BankData.Card card = server.data().cards.get(r.param("cardNum"));
			String error = cardError(card, r);
			if (error == null && !card.owner.idNumber.equalsIgnoreCase(r.param("idNumber").trim()))
				error = "证件号码与卡片信息不符";
			if (error != null) {
				message(r, error, "");
				return;
			}
			Session s = r.openSession();
			server.sendSms(s, card.owner.phone, "设置电话服务密码");
			a.queryPwdReset.put(s, card.owner);
			r.xml("<page pageid=\"resetQueryPwdStep2\"><head><label text=\"设置电话服务密码\"/></head><body>"
					+ "<form nameid=\"pwdForm\" action=\"user_jsp_resetQueryPwdStep3.action\" postid=\"smsCode,newPwd,newPwd2\">"
					+ "<item nameid=\"channel\" value=\"android\"/></form><label text=\"验证码已发送至尾号"
					+ card.owner.phone.substring(card.owner.phone.length() - 4) + "的手机\"/>"
					+ "<textfield nameid=\"smsCode\" hint=\"短信验证码\"/><password nameid=\"newPwd\" hint=\"新电话服务密码(6位数字)\"/>"
					+ "<password nameid=\"newPwd2\" hint=\"再次输入新电话服务密码\"/><button text=\"确定\" onclick=\"submit('pwdForm')\"/></body></page>");
		});
		a.on("user_jsp_resetQueryPwdStep3.action", false, (r, c) -> {
			Session s = r.session();
			BankData.Customer who = s == null ? null : a.queryPwdReset.get(s);
			String error = who == null ? "亲,请先验证证件和卡片信息" : BankServer.checkSms(s, r.param("smsCode"));
			if (error == null && !r.param("newPwd").matches("\\d{6}"))
				error = "新电话服务密码须为6位数字";
			else if (error == null && !r.param("newPwd").equals(r.param("newPwd2")))
				error = "两次输入的新电话服务密码不一致";
			if (error == null) {
				who.queryPwd = r.param("newPwd");
				a.queryPwdReset.remove(s);
				s.smsCode = null;
			}
			message(r, error == null ? "电话服务密码已设置,请使用新密码登录" : error, "");
		});
		a.on("setting_jsp_bindCardMemberConfirm.action", false, (r, c) -> {
			Session s = r.session();
			if (s == null || s.customer == null) {
				message(r, "亲,您还没有登录,请先登录", " loginstatus=\"nologin\" onclick=\"showloginwindow('cardNum','onLogin')\"");
				return;
			}
			BankData.Card card = server.data().cards.get(r.param("cardNum"));
			String error = cardError(card, r);
			if (error == null && card.owner != s.customer)
				error = "该卡不是您本人的信用卡,无法绑定";
			message(r, error == null ? "尾号" + card.number.substring(card.number.length() - 4) + "的信用卡已绑定到您的会员账户" : error, "");
		});
		a.on("user_web_cusInfo.action", false, (r, c) -> {
			BankData.Customer who = a.webTokens.get(r.cookies.get(TOKEN));
			r.reply(who == null ? 403 : 200, "text/html", who == null ? "" : "<html><body><h3>资料修改</h3><p>姓名: "
					+ BankServer.esc(who.name) + "</p><p>手机号码: " + BankServer.esc(who.phone) + "</p><p>邮箱: "
					+ BankServer.esc(a.email.get(who)) + "</p></body></html>");
		});
	}

	private void agreement(BankServer.Request r, BankData.Customer none) throws IOException {
		Session s = r.session();
		BankData.Card card = s == null || s.customer == null ? null : card(s.customer, r.param("cardNum"));
		reply(r, null, node("title", seeds.getProperty("agreement.title", ""))
				+ node("content", seeds.getProperty("agreement.content", ""))
				+ node("ShieldCardName", card == null ? "" : BankServer.masked(card.number)));
	}

	private void activationSms(BankServer.Request r, BankData.Customer none) throws IOException {
		BankData.Customer c = server.data().byId(r.param("uiIdType"), r.param("uiIdNumber"));
		if (c == null) {
			reply(r, "证件信息有误,请核对后重新输入", "");
			return;
		}
		Session s = r.openSession();
		server.sendSms(s, c.phone, "信用卡开卡");
		activationSms.put(s, c);
		reply(r, null, node("time", "" + server.data().setting("sms.countdownSeconds", 60)));
	}

	private void activate(BankServer.Request r, BankData.Customer none) throws IOException {
		BankData.Customer c = server.data().byId(r.param("uiIdType"), r.param("uiIdNumber"));
		BankData.Card card = c == null ? null : card(c, r.param("uiCardNumber"));
		Session s = r.session();
		String error = card == null ? "卡号与证件信息不符"
				: !"inactive".equals(card.state) ? "该卡片无需开卡"
				: !card.expiry.equals(r.param("validDate")) ? "有效期错误,请重新输入"
				: !card.cvv2.equals(r.param("cvv2")) ? "CVV2码错误,请重新输入"
				: s == null || activationSms.get(s) != c ? "亲,请先获取验证码"
				: BankServer.checkSms(s, r.param("smsCode"));
		if (error != null) {
			reply(r, error, "");
			return;
		}
		card.state = "active";
		activationSms.remove(s);
		String tail = card.number.substring(card.number.length() - 4);
		String phone = seeds.getProperty("service.phone", "");
		reply(r, null, "<datanode id=\"resultInfo\" head=\"开卡成功\" info=\"尾号" + tail
				+ "的信用卡已开通。\\n请设置消费模式及交易密码。\"/>"
				+ "<datanode id=\"button\" visible=\"true\" name=\"设置消费模式及密码\" value=\"\"/>"
				+ "<datanode id=\"cardHolder\" visible=\"true\">"
				+ item("name", "我的卡片", "value", "card_jsp_cardIndex.action", "type", "link")
				+ item("name", "客服热线 " + phone, "value", phone, "type", "makeCall") + "</datanode>");
	}

	private void personalInfo(BankServer.Request r, BankData.Customer c) throws IOException {
		StringBuilder xml = new StringBuilder();
		BankData.Card card = card(c, defaultCard.get(c));
		if (c.cards.isEmpty()) {
			xml.append("<datanode id=\"cardHolder\" hasInfo=\"false\">").append(item("head", "您尚未持有信用卡",
					"info", "申请信用卡或绑定已有的信用卡后即可查看", "leftBtn", "申请信用卡", "rightBtn", "绑定信用卡"));
		} else {
			xml.append("<datanode id=\"cardHolder\" hasInfo=\"true\">")
					.append(item("name", "默认卡片", "value", card == null ? "" : BankServer.masked(card.number)))
					.append(item("name", "电话服务密码", "value", "修改"))
					.append(item("name", "消费模式及密码", "value", "设置"))
					.append(item("name", "资料修改", "value", ""));
		}
		xml.append("</datanode>");
		if (c.nickName == null || c.nickName.isEmpty()) {
			xml.append("<datanode id=\"member\" hasInfo=\"false\">").append(item("head", "您还不是会员",
					"info", "注册或绑定会员后可修改会员信息", "leftBtn", "注册会员", "rightBtn", "绑定会员"));
		} else {
			xml.append("<datanode id=\"member\" hasInfo=\"true\">")
					.append(item("name", "会员名：", "value", c.nickName))
					.append(item("name", "邮箱", "value", email.get(c)))
					.append(item("name", "手机号码", "value", c.phone))
					.append(item("name", "会员密码", "value", ""));
		}
		reply(r, null, xml.append("</datanode>").toString());
	}

	private void validCards(BankServer.Request r, BankData.Customer c) throws IOException {
		BankData.Card def = card(c, defaultCard.get(c));
		StringBuilder xml = new StringBuilder();
		if (def != null)
			xml.append("<datanode id=\"defaultCard\" name=\"").append(BankServer.masked(def.number)).append("\" value=\"")
					.append(def.number).append("\" isValid=\"").append("active".equals(def.state)).append("\"/>");
		xml.append("<datanode id=\"cardList\">");
		for (BankData.Card card : c.cards) {
			if (card != def && "active".equals(card.state))
				xml.append(item("name", BankServer.masked(card.number), "value", card.number));
		}
		reply(r, null, xml.append("</datanode>").toString());
	}

	private void dealModes(BankServer.Request r, BankData.Customer c) throws IOException {
		int start = Math.max(1, BankServer.number(r.param("start"), 1));
		int count = Math.max(1, BankServer.number(r.param("count"), 15));
		StringBuilder items = new StringBuilder();
		int index = 0;
		for (BankData.Card card : c.cards) {
			if (!"active".equals(card.state))
				continue;
			index++;
			if (index >= start && index < start + count)
				items.append(item("cardName", BankServer.masked(card.number), "card", card.number, "dealMode", dealMode.get(card)));
		}
		reply(r, null, node("additionFlag", index >= start + count ? "Y" : "N")
				+ "<datanode id=\"dealModeList\">" + items + "</datanode>");
	}

	/** Null when oldPwd (encoded) is the current password and newPwd six digits, else the error. */
	private static String changed(String current, BankServer.Request r, String what) {
		String newPwd = PinCodec.decode(r.param("newPwd"));
		if (current == null || !current.equals(PinCodec.decode(r.param("oldPwd"))))
			return "旧" + what + "错误";
		return newPwd != null && newPwd.matches("\\d{6}") ? null : "新" + what + "须为6位数字";
	}

	/** Null when the card exists with the expiry and CVV2 sent (date, cvv2), else the error. */
	private static String cardError(BankData.Card card, BankServer.Request r) {
		return card == null ? "卡号有误" : !card.expiry.equals(r.param("date")) ? "有效期错误,请重新输入"
				: !card.cvv2.equals(r.param("cvv2")) ? "CVV2码错误,请重新输入" : null;
	}

	/** A <message> of the page engine with the text and the extra attributes. */
	private static void message(BankServer.Request r, String text, String attributes) throws IOException {
		r.xml("<message title=\"提示\" text=\"" + BankServer.esc(text) + "\"" + attributes + "/>");
	}

	/** The customer's card with this number, or null. */
	private static BankData.Card card(BankData.Customer c, String number) {
		for (BankData.Card card : c.cards) {
			if (card.number.equals(number))
				return card;
		}
		return null;
	}

	private static String node(String id, String value) {
		return BankServer.node(id, "value", value);
	}

	/** An item element with these attribute names and values. */
	private static String item(String... attributes) {
		return "<item" + BankServer.attributes(attributes) + "/>";
	}

	/** The flag (success, or fail with the error) followed by the other datanodes. */
	private static void reply(BankServer.Request r, String error, String nodes) throws IOException {
		r.xml("<r><data><datanode id=\"flag\" result=\"" + (error == null ? "success" : "fail") + "\" detail=\""
				+ BankServer.esc(error == null ? "" : error) + "\"/>" + nodes + "</data></r>");
	}
}
