package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanvelix.MapTag.UITag.DkkjFeedback.LoadButton;
import com.lanvelix.creditspace.AppHost;
import com.lanvelix.creditspace.BillDetailActivity;
import com.lanvelix.creditspace.WaittingActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankserver.BankServer;

/** Other-bank bills (BillDetailActivity) and their import from the mailbox (WaittingActivity). */
@RunWith(RobolectricTestRunner.class)
public class OtherBankBillTest {
	private BankServer server;
	private AppHost host;

	@Before
	public void start() throws Exception {
		server = BankServer.start(BankServer.DEFAULT_PORT);
		host = new AppHost();
		host.home();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Taps a month tab (tab 11 of 0 to 12 is the current statement). */
	private void month(int tabId, String shown) {
		BillPageTest.tap(host, host.top().findViewById(tabId));
		BillPageTest.waitFor(host, shown);
	}

	@Test
	public void otherBankBillByMonthAndCurrency() throws Exception {
		HomeLoginTest.logIn(host, server);
		BillPageTest.openBills(host);
		BillPageTest.tap(host, host.views(OtherBankBillInfoView.class).get(0), "账单明细");
		BillPageTest.waitFor(host, "早餐店");
		assertTrue(host.top() instanceof BillDetailActivity);
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("东方银行:", "本期账单总额", "¥1,465.50",
				"最后还款日：2024-06-28", "还款", "早餐店", "药店", "加载更多")));
		assertFalse(host.texts().contains("电器城"));
		host.screenshot("other-bill-1-current");

		BillPageTest.tap(host, host.views(LoadButton.class).get(0));
		BillPageTest.waitFor(host, "电器城");
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("药店", "面包店", "电器城")));

		BillPageTest.tap(host, host.top().findViewById(R.id.bill_detail_header_status_tag));
		BillPageTest.waitFor(host, "ONLINE STORE");
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("ONLINE STORE", "USD 60.00")));
		assertFalse(host.texts().contains("早餐店"));
		assertEquals("USD 60.00", ((TextView) host.top().findViewById(R.id.bill_detail_data_column_1_primary_amount_tv)).getText().toString());
		assertEquals("USD 6.00", ((TextView) host.top().findViewById(R.id.bill_detail_data_column_2_primary_amount_tv)).getText().toString());

		month(R.id.bill_detail_timeline_item_tab_10, "东方商场");
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("05月账单总额", "东方商场", "出租车")));
		host.screenshot("other-bill-2-may");

		month(R.id.bill_detail_timeline_item_tab_9, "他行卡2024年04月账单数据！");
		assertTrue(host.texts().toString(), host.texts().contains("他行卡2024年04月账单数据！"));
		host.screenshot("other-bill-3-empty");
	}

	@Test
	public void importEndsWithTheNewCardsBill() throws Exception {
		HomeLoginTest.logIn(host, server);
		BillPageTest.openBills(host);
		assertFalse(host.texts().contains("南湖银行"));
		BillPageTest.tap(host, "导入他行账单");
		BillPageTest.waitFor(host, "账单数据已生成！");
		assertTrue(host.top() instanceof WaittingActivity);
		assertTrue(host.texts().toString(), host.texts().contains("账单数据已生成！"));
		host.screenshot("other-bill-4-imported");

		BillPageTest.tap(host, "查看他行账单");
		BillPageTest.waitFor(host, "南湖银行");
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("东方银行", "南湖银行", "¥375.00")));
		host.screenshot("other-bill-5-cards");

		BillPageTest.tap(host, host.views(OtherBankBillInfoView.class).get(1), "账单明细");
		BillPageTest.waitFor(host, "花店");
		assertTrue(host.top() instanceof BillDetailActivity);
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("南湖银行:", "¥375.00", "最后还款日：2024-07-10", "花店")));
	}

	/** 李四 has no mailbox for bills: the import polls fail until the wait screen gives up. */
	@Test
	public void importFailsWithoutMailbox() throws Exception {
		HomeLoginTest.logInAsMember(host, server);
		BillPageTest.openBills(host);
		BillPageTest.tap(host, "导入他行账单");
		host.settle(1000);
		// Four of its five polls (ten seconds apart) counted as done: the next tick gives up.
		((WaittingActivity) host.top()).retryCount = 4;
		host.settle(11000);
		assertTrue(host.texts().toString(), host.texts().contains("账单导入失败!"));
	}
}
