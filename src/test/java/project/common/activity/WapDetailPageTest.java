package project.common.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.util.List;

import com.lanvelix.creditspace.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankserver.BankServer;
import unnamed.HomeLoginTest;

/** A WAP page (the borrowing home's 申请信快线, 非持卡人申请): its web commands reach the page's listener. */
@RunWith(RobolectricTestRunner.class)
public class WapDetailPageTest {
	private BankServer server;
	private AppHost host;

	@Before
	public void startServer() throws Exception {
		server = BankServer.start(BankServer.DEFAULT_PORT);
		host = new AppHost();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void passwordCommandShowsThePasswordPopup() throws Exception {
		host.home();
		HomeLoginTest.logIn(host, server);
		host.flower(2, "card_jsp_cardIndex.action");
		host.click("我要借款");
		host.settleUntil(() -> host.texts().contains("申请信快线"));
		host.click("申请信快线");
		host.settleUntil(() -> host.top() instanceof DkkjWapDetailPage);
		WebView web = ((DkkjWapDetailPage) host.top()).webView.getWebView();
		// what the page's link to the command does in the web view
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "map://showPopupWindowByServerPwd('" + shadowOf(web).getLastLoadedUrl() + "')");
		host.settleUntil(() -> host.texts().contains("请输入电话服务密码"));
		assertTrue(host.texts().toString(), host.texts().contains("请输入电话服务密码"));
	}

	@Test
	public void bindCardCommandShowsTheCardPopup() throws Exception {
		host.home();
		host.flower(2, "card_jsp_cardIndex.action");
		host.click("我要借款");
		host.settleUntil(() -> host.texts().contains("非持卡人申请"));
		host.click("非持卡人申请");
		host.settleUntil(() -> host.top() instanceof DkkjWapDetailPage);
		assertTrue(host.webLink(((DkkjWapDetailPage) host.top()).webView.getWebView(), "办卡或绑定已有信用卡"));
		assertTrue(host.texts().toString(), host.texts().containsAll(List.of("立即办卡", "立即绑定")));
	}
}
