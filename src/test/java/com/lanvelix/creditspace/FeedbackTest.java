package com.lanvelix.creditspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import bankserver.BankServer;
import project.commonWeb.activity.CommonWebPage;
import unnamed.HomeLoginTest;
import unnamed.SessionStorage;
import unnamed.WeChatShare;

/** 在线客服 in the side menu: the online service web page, and from it feedback with the bank's reply. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	private BankServer server;
	private AppHost host;

	@Before
	public void openOnlineService() throws Exception {
		server = BankServer.start(BankServer.DEFAULT_PORT);
		host = new AppHost();
		DkkjClient client = host.home();
		HomeLoginTest.logIn(host, server);
		// the seeded reply to 张三's earlier feedback is unread: 在线客服 carries the mark
		assertEquals("true", SessionStorage.getValue("isHot"));
		client.closeMenu();
		host.settle(1000);
		assertTrue(host.press("在线客服"));
		host.settleUntil(() -> host.texts().contains("在线客服") && host.top() instanceof CommonWebPage);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void feedbackIsSubmittedAndListedWithTheReply() throws Exception {
		CommonWebPage page = (CommonWebPage) host.top();
		assertTrue(host.texts().toString(), host.texts().contains("在线客服"));
		assertTrue(AppHost.webPage(page.webViewLayout.getWebView()).contains("张三,您好"));
		assertTrue(host.webLink(page.webViewLayout.getWebView(), "意见反馈"));
		host.settleUntil(() -> host.top() instanceof FeedbackActivity);

		FeedbackActivity feedback = (FeedbackActivity) host.top();
		Button submit = (Button) feedback.findViewById(R.id.reset_password_button);
		assertFalse(submit.isEnabled());
		((EditText) feedback.findViewById(R.id.feedback_edit)).setText("希望账单支持按月导出");
		assertTrue(submit.isEnabled());
		assertTrue(host.texts().contains("190 字"));
		host.click("提交");
		host.settleUntil(() -> host.texts().contains("提交成功！"));
		assertTrue(host.texts().toString(), host.texts().contains("提交成功！"));
		host.settleUntil(() -> !host.texts().contains("提交成功！"));

		host.click("我的反馈");
		host.settleUntil(() -> host.texts().contains("您好,我们已优化账单加载,感谢您的反馈。"));
		assertTrue(host.top() instanceof MyFeedbackActivity);
		assertEquals(host.texts().toString(), 2, host.texts().indexOf("您好,您的意见已收到,我们会尽快处理。") - host.texts().indexOf("希望账单支持按月导出"));
		assertTrue(host.texts().contains("您好,我们已优化账单加载,感谢您的反馈。"));

		// the replies have been read: back on the feedback screen the mark is gone
		host.top().finish();
		host.settleUntil(() -> "false".equals(SessionStorage.getValue("isHot")));
		assertEquals(View.GONE, feedback.findViewById(R.id.hot_btn_button).getVisibility());
		assertEquals("false", SessionStorage.getValue("isHot"));
	}

	/** The page's map://wxShare command shares the page to WeChat: the page's address, its title and text. */
	@Test
	public void webPageSharesItselfToWeChat() throws Exception {
		WXAPIFactory.SENT.clear();
		WeChatShare.api = null; // a new process
		CommonWebPage page = (CommonWebPage) host.top();
		assertTrue(host.webLink(page.webViewLayout.getWebView(), "推荐给微信好友"));
		// the sheet's first icon, 微信给朋友 (the icons carry the share kind, 3 a web page)
		host.windows().get(host.windows().size() - 1).findViewWithTag(3).performClick();
		host.settleUntil(() -> !WXAPIFactory.SENT.isEmpty() && host.top() instanceof CommonWebPage);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(0);
		assertEquals("http://127.0.0.1:8765/dkkj/web/zxkf.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals("动卡空间在线客服", req.message.title);
		assertTrue(host.top() instanceof CommonWebPage);
	}
}
