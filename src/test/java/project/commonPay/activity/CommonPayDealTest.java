package project.commonPay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanvelix.creditspace.AppHost;
import com.lanvelix.creditspace.DkkjClient;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankserver.BankServer;
import project.common.view.DkkjWebView;
import unnamed.HomeLoginTest;

/** Paying a merchant's order from the home's flower item, with the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class CommonPayDealTest {
	private BankServer server;
	private AppHost host;

	@Before
	public void openMerchant() throws Exception {
		server = BankServer.start(BankServer.DEFAULT_PORT);
		host = new AppHost();
		host.home();
		HomeLoginTest.logIn(host, server);
		host.flower(1, "lifeAssist_jsp_commonPayDealIndex.action?merchantNum=XYXQY");
		host.settle(2000);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The web engine's part: the page the web view shows, fetched from the server. */
	static String shownPage(DkkjWebView web) throws Exception {
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Clicks the first link of the shown page that has this text, as the web engine hands it on. */
	static void clickLink(DkkjWebView web, String text) throws Exception {
		Matcher link = Pattern.compile("href=\"([^\"]*)\">" + text).matcher(shownPage(web));
		assertTrue(link.find());
		web.getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
	}

	@Test
	public void paysAnOrderWithTheSmsCode() throws Exception {
		commonPayDeal deal = (commonPayDeal) host.top();
		assertEquals("星月小区生活缴费", deal.headLayout.getTitle());
		clickLink(deal.webViewLayout.getWebView(), "去支付");
		host.settle(2000);
		payOnderInfo order = (payOnderInfo) host.top();
		assertTrue(host.texts().toString(), host.texts().contains("6225 **** **** 0001"));

		host.click("免费获取");
		host.settle(1500);
		order.smsCodeInput.setText(server.lastSmsCode("13800138001"));
		host.click("确认支付");
		host.settle(2500);
		assertEquals(deal, host.top());
		assertTrue(shadowOf(deal.webViewLayout.getWebView()).getLastLoadedUrl().endsWith("order=XY20261201"));
		assertTrue(shownPage(deal.webViewLayout.getWebView()).contains("已支付(尾号0001)"));
	}

	/** The card page, QR pay's 支付中心 and the bill page show card 0001's available amount, before and after a payment. */
	@Test
	public void aPaymentLowersTheAvailableAmountOnEveryScreen() throws Exception {
		home();
		assertAvailable("48633.30元", "¥48,633.30");
		host.flower(1, "lifeAssist_jsp_commonPayDealIndex.action?merchantNum=XYXQY");
		host.settle(2000);
		clickLink(((commonPayDeal) host.top()).webViewLayout.getWebView(), "去支付");
		host.settle(2000);
		host.click("免费获取");
		host.settle(1500);
		((payOnderInfo) host.top()).smsCodeInput.setText(server.lastSmsCode("13800138001"));
		host.click("确认支付");
		host.settle(2500);
		home();
		assertAvailable("48505.30元", "¥48,505.30");
	}

	private void home() {
		while (!(host.top() instanceof DkkjClient))
			host.back();
		host.endAnimations();
	}

	private void assertAvailable(String amount, String billAmount) {
		host.flower(2, "card_jsp_cardIndex.action");
		assertTrue(host.texts().toString(), host.texts().contains("尾号0001 已激活 信用额度50000.00元 可用额度" + amount));
		host.click("扫码支付");
		host.settle(3000);
		if (host.texts().contains("同意并开通")) {
			host.click("同意并开通");
			host.settle(3000);
		}
		host.click("支付中心");
		host.settle(2000);
		assertTrue(host.texts().toString(), host.texts().contains(amount));
		home();
		host.flower(0, "bill_jsp_billMainInfoIndex.action");
		host.settleUntil(() -> host.texts().contains("同步到记账应用"));
		List<String> texts = host.texts();
		assertEquals(billAmount, texts.get(texts.indexOf("当前可用额度") + 1));
		home();
	}

	@Test
	public void noSmsCodeAskedForIsRefused() throws Exception {
		commonPayDeal deal = (commonPayDeal) host.top();
		clickLink(deal.webViewLayout.getWebView(), "去支付");
		host.settle(2000);
		host.click("确认支付");
		host.settle(500);
		assertTrue(host.texts().contains("亲，您还没获取短信验证码呢！"));
	}
}
