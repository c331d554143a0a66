/*
 * Stand-in for the bank's server (not available): the customers' feedback (意见反馈) and the bank's
 * replies, seeded from stubs/bank-server/feedback.properties (its top comment gives the format); a
 * new feedback gets the bank's acknowledgement as its reply, unread until the customer lists it.
 * They answer for the logged-in customer; without a login they say so in the form each one has for
 * errors (the home asks the first one in the background, logged in or not).
 *   setting_asy_getFeedBack.action  (pageindex is ignored)
 *     <data><datanode id="flag" result="success"/><datanode id="redPointVisible" visible="true|false"/>
 *     <datanode id="contactWay" value="the last contact given"/></data>; visible is true while a
 *     reply is unread. Without a login flag is fail and visible false.
 *   setting_asy_feedBack.action  feedBack (1 to feedback.maxLength characters), contactWay (optional)
 *     body "success", or the error text the app shows (also for no login).
 *   setting_asy_myAdvice.action  pageindex (from 1)
 *     <data><datanode id="flag" result="success"/><datanode id="loadMore" pageIndex="n"
 *     pageSize="number of pages" url="我的反馈"/><datalist id="replyList"><datanode text="feedback"
 *     datetime="time"><listitem replyContent="reply" replyTime="time" redPointVisible="unread"/>
 *     </datanode>...</datalist></data>, newest first, feedback.pageSize a page; the replies shown
 *     count as read afterwards. No feedback or no login: flag fail with the detail the app shows.
 */
package bankserver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

final class FeedbackActions {
	/** One feedback of a customer and the bank's reply to it (null while there is none). */
	static final class Feedback {
		String text;
		String time;
		String reply;
		String replyTime;
		boolean read;
	}

	private final Map<String, List<Feedback>> byCustomer = new ConcurrentHashMap<String, List<Feedback>>();
	private final Map<String, String> contacts = new ConcurrentHashMap<String, String>();
	private final Properties seeds;

	private FeedbackActions(Properties seeds) {
		this.seeds = seeds;
		for (String name : new TreeSet<String>(seeds.stringPropertyNames())) {
			String[] parts = name.split("\\.");
			if (parts.length == 3 && parts[0].equals("item") && parts[2].equals("customer")) {
				Feedback f = new Feedback();
				String key = "item." + parts[1] + ".";
				f.text = seeds.getProperty(key + "text");
				f.time = seeds.getProperty(key + "time");
				f.reply = seeds.getProperty(key + "reply");
				f.replyTime = seeds.getProperty(key + "replyTime");
				f.read = Boolean.parseBoolean(seeds.getProperty(key + "read"));
				list(seeds.getProperty(name)).add(f);
			}
		}
	}

	static void register(BankServer server) throws IOException {
		FeedbackActions f = new FeedbackActions(server.data().seeds("feedback.properties"));
		server.on("setting_asy_getFeedBack.action", f::status);
		server.on("setting_asy_feedBack.action", f::submit);
		server.on("setting_asy_myAdvice.action", f::advice);
	}

	private List<Feedback> list(String customerKey) {
		return byCustomer.computeIfAbsent(customerKey, k -> new ArrayList<Feedback>());
	}

	/** The logged-in customer, or null. */
	private static BankData.Customer customer(BankServer.Request r) {
		Session s = r.session();
		return s == null ? null : s.customer;
	}

	private void status(BankServer.Request r) throws IOException {
		BankData.Customer c = customer(r);
		if (c == null) {
			r.xml("<r><data><datanode id=\"flag\" result=\"fail\"/><datanode id=\"redPointVisible\" visible=\"false\"/></data></r>");
			return;
		}
		boolean unread = false;
		synchronized (this) {
			for (Feedback f : list(c.key))
				unread |= f.reply != null && !f.read;
		}
		String contact = contacts.getOrDefault(c.key, "");
		r.xml("<r><data><datanode id=\"flag\" result=\"success\"/><datanode id=\"redPointVisible\" visible=\""
				+ unread + "\"/><datanode id=\"contactWay\" value=\"" + BankServer.esc(contact) + "\"/></data></r>");
	}

	private void submit(BankServer.Request r) throws IOException {
		BankData.Customer c = customer(r);
		if (c == null) {
			r.text("亲,请先登录");
			return;
		}
		String text = r.param("feedBack").trim();
		int max = Integer.parseInt(seeds.getProperty("feedback.maxLength", "200"));
		if (text.isEmpty()) {
			r.text("亲,意见内容不能为空");
			return;
		}
		if (text.length() > max) {
			r.text("亲,意见内容不能超过" + max + "个字");
			return;
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		Feedback f = new Feedback();
		f.text = text;
		f.time = now;
		f.reply = seeds.getProperty("feedback.autoReply");
		f.replyTime = now;
		synchronized (this) {
			list(c.key).add(f);
		}
		String contact = r.param("contactWay").trim();
		if (!contact.isEmpty())
			contacts.put(c.key, contact);
		r.text("success");
	}

	private void advice(BankServer.Request r) throws IOException {
		BankData.Customer c = customer(r);
		if (c == null) {
			r.xml("<r><data><datanode id=\"flag\" result=\"fail\" detail=\"亲,请先登录\"/></data></r>");
			return;
		}
		int size = Integer.parseInt(seeds.getProperty("feedback.pageSize", "5"));
		int page = Math.max(1, BankServer.number(r.param("pageindex"), 1));
		StringBuilder xml = new StringBuilder("<r><data>");
		synchronized (this) {
			List<Feedback> all = list(c.key);
			if (all.isEmpty()) {
				r.xml("<r><data><datanode id=\"flag\" result=\"fail\" detail=\"您还没有提交过意见\"/></data></r>");
				return;
			}
			int pages = (all.size() + size - 1) / size;
			xml.append("<datanode id=\"flag\" result=\"success\"/><datanode id=\"loadMore\" pageIndex=\"").append(page)
					.append("\" pageSize=\"").append(pages).append("\" url=\"我的反馈\"/><datalist id=\"replyList\">");
			for (int i = all.size() - 1 - (page - 1) * size, n = 0; i >= 0 && n < size; i--, n++) {
				Feedback f = all.get(i);
				xml.append("<datanode text=\"").append(BankServer.esc(f.text)).append("\" datetime=\"").append(BankServer.esc(f.time)).append("\">");
				if (f.reply != null) {
					xml.append("<listitem replyContent=\"").append(BankServer.esc(f.reply)).append("\" replyTime=\"")
							.append(BankServer.esc(f.replyTime)).append("\" redPointVisible=\"").append(!f.read).append("\"/>");
					f.read = true;
				}
				xml.append("</datanode>");
			}
		}
		r.xml(xml.append("</datalist></data></r>").toString());
	}
}
