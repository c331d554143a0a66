package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvelix.MapTag.UITag.DkkjFeedback.LoadButton;
import com.lanvelix.creditspace.AppHost;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankserver.BankServer;

/** The bill footer page and a card's monthly bills (BillPageView), for the seeded 张三. */
@RunWith(RobolectricTestRunner.class)
public class BillPageTest {
	private BankServer server;
	private AppHost host;

	@Before
	public void logIn() throws Exception {
		server = BankServer.start(BankServer.DEFAULT_PORT);
		host = new AppHost();
		host.home();
		HomeLoginTest.logIn(host, server);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** From the home: the bill item of the flower tab bar's first tab opens the bill page. */
	static void openBills(AppHost host) {
		host.flower(0, "bill_jsp_billMainInfoIndex.action");
		waitFor(host, "同步到记账应用");
	}

	/** Lets the app run until the text shows, then half a second, as a user looks. */
	static void waitFor(AppHost host, String text) {
		host.settleUntil(() -> host.texts().contains(text)).settle(500);
	}

	/** Clicks a month tab of the bill view (slot 12 of 13 is the current statement, 13 the unbilled month). */
	private void month(int tabId, String shown) {
		host.top().findViewById(tabId).performClick();
		waitFor(host, shown);
	}

	@Test
	public void cardBillsByMonthAndCurrency() throws Exception {
		openBills(host);
		assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("示例银行金卡", "¥2,290.70",
				"本期仍需还款金额", "¥1,290.70", "示例银行标准卡", "开卡", "东方银行", "导入他行账单")));
		host.screenshot("bill-1-page");

		host.click("账单明细");
		waitFor(host, "航空公司");
		assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("本期账单", "到期还款日：2024-06-25",
				"¥2,290.70", "¥229.07", "航空公司", "咖啡馆", "加载更多")));
		assertFalse(host.texts().contains("家电商场"));
		host.screenshot("bill-2-current-month");

		host.views(LoadButton.class).get(0).performClick();
		waitFor(host, "家电商场");
		assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("航空公司", "家电商场", "还款")));

		host.top().findViewById(R.id.bill_promotion).performClick();
		waitFor(host, "DUTY FREE SHOP");
		assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("DUTY FREE SHOP", "HOTEL OVERSEAS",
				"USD 155.50")));
		assertFalse(host.texts().contains("航空公司"));
		host.screenshot("bill-3-foreign");

		host.top().findViewById(R.id.bill_promotion).performClick();
		waitFor(host, "航空公司");
		month(R.id.bill_tag_layout11, "网络购物");
		assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("网络购物", "餐饮消费", "到期还款日：2024-05-25")));
		assertFalse(host.texts().contains("航空公司"));

		month(R.id.bill_tag_layout10, "该月暂无账单明细");
		assertTrue(host.texts().toString(), host.texts().contains("该月暂无账单明细"));
		host.screenshot("bill-4-empty-month");
	}

	/** A month that fails to load says so and offers to load it again. */
	@Test
	public void failedMonthLoadOffersReload() throws Exception {
		openBills(host);
		host.click("账单明细");
		waitFor(host, "航空公司");
		server.stop();
		month(R.id.bill_tag_layout11, "重新加载");
		assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("当前网络不给力,请检查网络配置", "重新加载")));
		server = BankServer.start(BankServer.DEFAULT_PORT);
	}
}
