package project.commonPay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanvelix.creditspace.AppHost;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
