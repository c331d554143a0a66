package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.ixnelix.input.SecureKeys;
import com.lanvelix.creditspace.AppHost;
import com.lanvelix.creditspace.DkkjClient;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import bankserver.BankServer;
import financeapp.FinanceApp;
import project.infoPush.ActionBroadCast;

/** Bill sync with the finance app (its stand-in, stubs/finance-app), from the bill page's sync page. */
@RunWith(RobolectricTestRunner.class)
public class BillSyncTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private BankServer server;
	private AppHost host;

	@Before
	public void start() throws Exception {
		server = BankServer.start(BankServer.DEFAULT_PORT);
		host = new AppHost();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void openSyncPage() {
		host.home();
		HomeLoginTest.logIn(host, server);
		toSyncPage();
	}

	private void toSyncPage() {
		BillPageTest.openBills(host);
		host.click("同步到记账应用");
		BillPageTest.waitFor(host, "开启自动记账");
	}

	/** 开启自动记账, then the device: the daily notice alarm rings, then the download alarm that it sets for a time in the day. */
	private void autoDownload() throws Exception {
		host.click("开启自动记账");
		host.settle(1500);
		host.startServices();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm notice = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if ("ssjnotice".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				notice = alarm;
			}
		}
		assertEquals(21600000L, notice.interval);
		notice.operation.send();
		host.settle(500);
		app.sendBroadcast(new Intent(app, ActionBroadCast.class).setAction("ssjrequestData"));
		host.settle(8000);
	}

	/** The IDs of the bills the finance app took, as the bank recorded them once it was told. */
	private Set<String> taken(String idNumber, List<Map<String, String>> records) {
		host.settleUntil(() -> !server.billsTaken(idNumber).isEmpty());
		Set<String> ids = new TreeSet<String>();
		for (Map<String, String> record : records) {
			ids.add(record.get("ID"));
		}
		assertEquals(ids, server.billsTaken(idNumber));
		return ids;
	}

	@Test
	public void transactionIsSentOnceToTheFinanceApp() throws Exception {
		host.installFinanceApp();
		openSyncPage();
		host.click("下载账单");
		host.settleUntil(() -> "账单已下载".equals(ShadowToast.getTextOfLatestToast())).settle(500);
		assertEquals("账单已下载", ShadowToast.getTextOfLatestToast());
		host.click("2024-06-03 航空公司 ¥530.00");
		host.settle(1500);
		assertEquals("已记入记账应用", ShadowToast.getTextOfLatestToast());
		assertEquals(1, FinanceApp.transactions.size());
		ContentValues sent = FinanceApp.transactions.get(0);
		assertEquals("航空公司", sent.getAsString("memo"));
		assertEquals(530.0, sent.getAsDouble("cost"), 0.001);
		assertEquals(0, sent.getAsInteger("type").intValue());
		assertTrue(sent.getAsString("accountName"), sent.getAsString("accountName").endsWith("(0001)"));

		host.click("2024-06-03 航空公司 ¥530.00");
		host.settle(1500);
		assertEquals("这笔交易已记过或未能记入", ShadowToast.getTextOfLatestToast());
		assertEquals(1, FinanceApp.transactions.size());

		host.click("设置记账安全密码");
		host.settle(1500);
		assertEquals("com.beltezo.ui.action.SET_SECURITY_PROTECT",
				shadowOf(host.top()).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void withoutTheFinanceAppNothingIsSent() throws Exception {
		openSyncPage();
		host.click("2024-06-03 航空公司 ¥530.00");
		host.settle(1500);
		assertEquals("请先安装记账应用", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		host.click("设置记账安全密码");
		host.settle(1500);
		assertEquals("请先安装记账应用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void autoDownloadHandsTheCardsBillsToTheFinanceApp() throws Exception {
		host.installFinanceApp();
		openSyncPage();
		autoDownload();

		List<Map<String, String>> records = FinanceApp.pull(app);
		assertEquals(15, records.size());
		assertEquals("6225880000000001", records.get(0).get("CardNo"));
		// The bank hears which ones it took, at the address of the A/B test's reply.
		assertEquals("http://127.0.0.1:8765/dkkj/bill_asy_updateBillState.action?type=1",
				CookieStore.getCookie(app, AppUrlKeys.updateBillStateUrlKey));
		taken("110101199001011234", records);
		assertEquals(0, FinanceApp.pull(app).size());
	}

	/** 李四 logs in with his passport; without the A/B test's address the app tells the bank at the one of res/raw/config. */
	@Test
	public void theBankHearsWhichBillsTheFinanceAppTookAtTheConfiguredAddress() throws Exception {
		host.installFinanceApp();
		DkkjClient client = host.home();
		client.getTopBar().clickLoginButton();
		host.settle(500);
		LoginFormView form = client.getPageController();
		host.tap(form.idTypeList);
		host.settle(500);
		ListView types = host.views(ListView.class).get(0);
		types.performItemClick(types.getChildAt(1), 1, 1);
		form.idNumInput.setText("E12345678");
		form.phonePwdInput.showhandle();
		host.settle(300);
		SecureKeys.type(client, "654321");
		SecureKeys.tap(client, -3);
		host.settle(300);
		host.click("登    录");
		host.settle(2500);
		form.smsCodeInput.setText(server.lastSmsCode("13900139002"));
		host.click("登    录");
		host.settle(2500);
		toSyncPage();
		autoDownload();
		CookieStore.putCookie(AppUrlKeys.updateBillStateUrlKey, "");

		List<Map<String, String>> records = FinanceApp.pull(app);
		assertEquals(new TreeSet<String>(Arrays.asList("6225880000000027-1", "6225880000000027-2", "6225880000000027-3",
				"6225880000000027-4", "6225880000000027-5")), taken("E12345678", records));
		assertTrue(server.billsTaken("110101199001011234").isEmpty());
	}
}
