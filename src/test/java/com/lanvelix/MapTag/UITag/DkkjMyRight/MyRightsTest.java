package com.lanvelix.MapTag.UITag.DkkjMyRight;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvelix.creditspace.AppHost;
import com.lanvelix.creditspace.DkkjClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankserver.BankServer;
import unnamed.HomeLoginTest;

/** 我的权益 from the card page of the home's flower. */
@RunWith(RobolectricTestRunner.class)
public class MyRightsTest {
	private BankServer server;
	private AppHost host;

	@Before
	public void startApp() throws Exception {
		server = BankServer.start(BankServer.DEFAULT_PORT);
		host = new AppHost();
		host.home();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The flower's card tab, its card page item, and 我的权益 on that page. */
	private void openMyRights() {
		host.flower(2, "card_jsp_cardIndex.action");
		host.click("我的权益");
		host.settleUntil(() -> host.texts().contains("机场贵宾厅") || host.top() instanceof DkkjClient);
	}

	@Test
	public void rightsAreListedForALoggedInCustomer() throws Exception {
		HomeLoginTest.logIn(host, server);
		openMyRights();
		// 张三's rights with uses left that have not run out; not 李四's
		assertTrue(host.texts().toString(), host.texts().contains("机场贵宾厅"));
		assertTrue(host.texts().contains("3次"));
		assertFalse(host.texts().contains("洗车服务"));
		assertFalse(host.texts().contains("电影票买一赠一"));
		assertFalse(host.texts().contains("高尔夫练习场"));

		host.tap("卡片权益");
		host.settleUntil(() -> host.texts().contains("白金卡权益:全年六次机场贵宾厅、航空意外险"));
		// the active platinum card, not the one still to be activated
		assertTrue(host.texts().toString(), host.texts().contains("白金卡 尾号0001"));
		assertTrue(host.texts().contains("白金卡权益:全年六次机场贵宾厅、航空意外险"));
	}

	/** 李四's card has no card rights: 我要办卡 opens the card application page. */
	@Test
	public void withoutCardRightsTheButtonOpensTheCardApplication() throws Exception {
		HomeLoginTest.logInAsMember(host, server);
		host.flower(2, "card_jsp_cardIndex.action");
		host.click("我的权益");
		// a finger waits for the list: while it loads, both tabs are disabled
		host.settleUntil(() -> host.texts().contains("高尔夫练习场"));
		host.tap("卡片权益");
		host.settleUntil(() -> host.texts().contains("我要办卡"));
		host.tap("我要办卡");
		host.settleUntil(() -> host.texts().contains("申请信用卡"));
		assertTrue(host.texts().toString(), host.texts().contains("示例银行白金卡:全年六次机场贵宾厅、航空意外险,年费2000元,刷卡满6次免次年年费"));
	}

	/** The stand-in answers with the command to log in: the app returns home, logged out. */
	@Test
	public void withoutLoginTheAppGoesHomeToLogIn() throws Exception {
		openMyRights();
		assertTrue(host.top() instanceof DkkjClient);
		assertTrue(host.texts().contains("登录"));
		assertFalse(host.texts().contains("机场贵宾厅"));
	}
}
