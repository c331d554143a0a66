package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

	/** The first view inside root that shows the text, or null. */
	static View in(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = in(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Swipes the view on screen and taps it with a finger. */
	static void tap(AppHost host, View view) {
		assertNotNull(host.texts().toString(), view);
		host.reveal(view).tap(view);
	}

	/** Taps the view inside root that shows the text. */
	static void tap(AppHost host, View root, String text) {
		tap(host, in(root, text));
	}

	/** Taps the page's view that shows the text. */
	static void tap(AppHost host, String text) {
		tap(host, host.top().getWindow().getDecorView(), text);
	}

	/** Taps a month tab of the bill view (slot 12 of 13 is the current statement, 13 the unbilled month). */
	private void month(int tabId, String shown) {
		tap(host, host.top().findViewById(tabId));
		waitFor(host, shown);
	}

	@Test
	public void cardBillsByMonthAndCurrency() throws Exception {
		openBills(host);
		assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("示例银行金卡", "¥2,290.70",
				"本期仍需还款金额", "¥1,290.70", "示例银行标准卡", "开卡", "东方银行", "导入他行账单")));
		host.screenshot("bill-1-page");

		tap(host, "账单明细");
		waitFor(host, "航空公司");
		assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("本期账单", "到期还款日：2024-06-25",
				"¥2,290.70", "¥229.07", "航空公司", "咖啡馆", "加载更多")));
		assertFalse(host.texts().contains("家电商场"));
		host.screenshot("bill-2-current-month");

		tap(host, host.views(LoadButton.class).get(0));
		waitFor(host, "家电商场");
		assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("航空公司", "家电商场", "还款")));

		tap(host, host.top().findViewById(R.id.bill_promotion));
		waitFor(host, "DUTY FREE SHOP");
		assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("DUTY FREE SHOP", "HOTEL OVERSEAS",
				"USD 155.50")));
		assertFalse(host.texts().contains("航空公司"));
		host.screenshot("bill-3-foreign");

		tap(host, host.top().findViewById(R.id.bill_promotion));
		waitFor(host, "航空公司");
		month(R.id.bill_tag_layout11, "网络购物");
		assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("网络购物", "餐饮消费", "到期还款日：2024-05-25")));
		assertFalse(host.texts().contains("航空公司"));

		month(R.id.bill_tag_layout10, "该月暂无账单明细");
		assertTrue(host.texts().toString(), host.texts().contains("该月暂无账单明细"));
		host.screenshot("bill-4-empty-month");
	}

	/** The cards after the first are rows one under another: a finger opens the third card's bills. */
	@Test
	public void laterCardsBillsOpenByATap() throws Exception {
		openBills(host);
		for (BillInfoView card : host.views(BillInfoView.class)) {
			if (in(card, "示例银行青春卡") != null) {
				tap(host, card, "账单明细");
			}
		}
		waitFor(host, "到期还款日：2024-06-14");
		assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("示例银行青春卡", "本期账单",
				"到期还款日：2024-06-14", "¥600.00", "该月暂无账单明细")));
	}

	/** A month that fails to load says so and offers to load it again. */
	@Test
	public void failedMonthLoadOffersReload() throws Exception {
		openBills(host);
		tap(host, "账单明细");
		waitFor(host, "航空公司");
		server.stop();
		month(R.id.bill_tag_layout11, "重新加载");
		assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("当前网络不给力,请检查网络配置", "重新加载")));
		server = BankServer.start(BankServer.DEFAULT_PORT);
	}
}
