/*
 * Stand-in for the bank's server (not available): 我的权益, the logged-in customer's activity rights
 * and card rights, from stubs/bank-server/rights.properties (its top comment gives the format) and
 * the customer's cards in data.properties. Both actions need a login (else the server command to
 * log in), and are the my-rights-url and card-rights-url of the page card_jsp_myRights.action:
 *   card_asy_myRights.action
 *     <data><datanode id="rights_state" result="success"><listitem name tips image times text1="次"
 *     text="剩余" date="有效期至 yyyy-MM-dd" button-show-type="1" button1-text button1-click/>...
 *     </datanode></data>: the rights that have uses left and have not run out, by number.
 *   card_asy_cardRights.action
 *     <data><datanode id="gallerylist" result="success"><listitem cardname image detail onclick/>
 *     ...</datanode></data> for each active card with a level; no such card: the makeCard node
 *     (text, tips, onclick) that offers a card instead: its button opens card_jsp_makeCard.action.
 */
package bankserver;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Properties;

final class RightsActions {
	private RightsActions() {
	}

	static void register(BankServer server) throws IOException {
		Properties seeds = server.data().seeds("rights.properties");
		server.on("card_asy_myRights.action", r -> activityRights(r, seeds));
		server.on("card_asy_cardRights.action", r -> cardRights(r, seeds));
	}

	private static void activityRights(BankServer.Request r, Properties seeds) throws IOException {
		BankData.Customer c = r.customer();
		if (c == null)
			return;
		StringBuilder xml = new StringBuilder("<r><data><datanode id=\"rights_state\" result=\"success\">");
		String today = LocalDate.now().toString();
		for (int n = 1; seeds.getProperty("right." + n + ".customer") != null; n++) {
			String key = "right." + n + ".";
			int times = Integer.parseInt(seeds.getProperty(key + "times"));
			String until = seeds.getProperty(key + "until");
			if (!c.key.equals(seeds.getProperty(key + "customer")) || times <= 0 || until.compareTo(today) < 0)
				continue;
			String tips = BankServer.esc(seeds.getProperty(key + "tips"));
			xml.append("<listitem name=\"").append(BankServer.esc(seeds.getProperty(key + "name"))).append("\" tips=\"").append(tips)
					.append("\" image=\"").append(seeds.getProperty(key + "image")).append("\" times=\"").append(times)
					.append("\" text1=\"次\" text=\"剩余\" date=\"有效期至 ").append(until)
					.append("\" button-show-type=\"1\" button1-text=\"使用说明\" button1-click=\"alert('").append(tips).append("')\"/>");
		}
		r.xml(xml.append("</datanode></data></r>").toString());
	}

	private static void cardRights(BankServer.Request r, Properties seeds) throws IOException {
		BankData.Customer c = r.customer();
		if (c == null)
			return;
		StringBuilder cards = new StringBuilder();
		for (BankData.Card card : c.cards) {
			String level = seeds.getProperty("level." + card.number);
			if (level == null || !"active".equals(card.state))
				continue;
			cards.append("<listitem cardname=\"").append(BankServer.esc(level + " 尾号" + card.number.substring(card.number.length() - 4)))
					.append("\" image=\"").append(seeds.getProperty("level." + level + ".image")).append("\" detail=\"")
					.append(BankServer.esc(seeds.getProperty("level." + level + ".detail"))).append("\" onclick=\"\"/>");
		}
		if (cards.length() == 0)
			r.xml("<r><data><datanode id=\"makeCard\" text=\"我要办卡\" tips=\"您暂无白金卡权益,点击按钮进入白金卡申请页面。\" onclick=\"doget('card_jsp_makeCard.action')\"/></data></r>");
		else
			r.xml("<r><data><datanode id=\"gallerylist\" result=\"success\">" + cards + "</datanode></data></r>");
	}
}
