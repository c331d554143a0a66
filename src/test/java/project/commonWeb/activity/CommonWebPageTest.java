package project.commonWeb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.ixnelix.input.SecureKeys;
import com.lanvelix.creditspace.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import bankserver.BankServer;
import project.common.view.DkkjWebView;
import unnamed.EditTextField;
import unnamed.HomeLoginTest;
import unnamed.PageNavigator;

/** 热门活动 on the card page: a web page in session mode, its password and bind-card popups and the bind-card page. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebPageTest {
	private BankServer server;
	private AppHost host;
	private CommonWebPage page;
	private DkkjWebView web;

	@Before
	public void openActivityPage() throws Exception {
		server = BankServer.start(BankServer.DEFAULT_PORT);
		host = new AppHost();
		host.home();
		HomeLoginTest.logIn(host, server);
		host.flower(2, "card_jsp_cardIndex.action");
		host.click("热门活动");
		host.settleUntil(() -> host.top() instanceof CommonWebPage && host.texts().contains("热门活动"));
		page = (CommonWebPage) host.top();
		web = page.webViewLayout.getWebView();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void enterPassword(String pin) {
		host.views(EditTextField.class).get(0).showhandle();
		host.settle(300);
		SecureKeys.type(page, pin);
		SecureKeys.tap(page, -3);
		host.click("确定");
		host.settle(2500);
	}

	@Test
	public void passwordPopupLetsThePageIn() throws Exception {
		assertTrue(host.texts().contains("热门活动"));
		assertTrue(AppHost.webPage(web).contains("张三,本月刷卡满3笔"));
		assertTrue(host.webLink(web, "验证身份后参与"));
		assertTrue(host.texts().contains("请输入电话服务密码"));
		enterPassword("123456");
		assertTrue(host.texts().toString(), !host.texts().contains("请输入电话服务密码"));

		// the page loaded again: the device's web engine has both loads in its history, and the back key
		// hands back to the page's onReturn
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
		assertTrue(web.canGoBack());
		assertTrue(AppHost.webPage(web).contains("function onReturn()"));
		host.back();
		assertEquals("javascript:onReturn()", shadowOf(web).getLastLoadedUrl());
		assertTrue(host.top() instanceof CommonWebPage);
	}

	@Test
	public void wrongPasswordKeepsThePopupWithTheServersMessage() throws Exception {
		host.webLink(web, "验证身份后参与");
		enterPassword("111111");
		assertTrue(host.texts().toString(), host.texts().contains("亲,电话服务密码错误"));
	}

	@Test
	public void bindCardPopupOffersACard() throws Exception {
		host.webLink(web, "绑定信用卡");
		assertTrue(host.texts().toString(), host.texts().contains("立即绑定"));

		host.click("立即绑定");
		host.settleUntil(() -> host.texts().contains("绑定信用卡"));
		// an empty card number is refused by the page (the stand-in would answer 卡号有误)
		bind("", "0929", "789");
		assertEquals("亲,信用卡卡号不能为空哦", ShadowToast.getTextOfLatestToast());
		bind("6225880000000027", "0929", "789");
		assertTrue(host.texts().toString(), host.texts().contains("该卡不是您本人的信用卡,无法绑定"));
		host.click("确定");
		bind("6225880000000035", "0330", "321");
		assertTrue(host.texts().toString(), host.texts().contains("尾号0035的信用卡已绑定到您的会员账户"));
	}

	/** Fills the bind-card page's form and sends it. */
	private void bind(String card, String expiry, String cvv2) {
		for (String[] field : new String[][] { { "cardNum", card }, { "date", expiry }, { "cvv2", cvv2 } })
			((EditText) PageNavigator.getInstance().getCurrentPage().getControl(field[0]).getView()).setText(field[1]);
		host.tap("立即绑定");
		host.settle(2500);
	}
}
