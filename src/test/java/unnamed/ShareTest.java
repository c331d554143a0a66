package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.lanvelix.creditspace.AppHost;
import com.lanvelix.creditspace.DkkjClient;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import bankserver.BankServer;
import weiboserver.WeiboServer;

/** The share page of the side menu's 微博绑定: WeChat and Weibo. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private BankServer server;
	private AppHost host;

	@Before
	public void openSharePage() throws Exception {
		server = BankServer.start(BankServer.DEFAULT_PORT);
		WXAPIFactory.SENT.clear();
		WeChatShare.api = null; // a new process
		WXAPIFactory.USER_ANSWER = BaseResp.ErrCode.ERR_OK;
		host = new AppHost();
		DkkjClient client = host.home();
		client.closeMenu();
		host.settle(1000);
		assertTrue(host.press("微博绑定"));
		host.settleUntil(() -> host.texts().contains("推荐给微信好友"));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Taps the icon above a label of the WeChat share sheet. */
	private void pick(String label) {
		View root = host.windows().get(host.windows().size() - 1);
		ViewGroup column = (ViewGroup) find(root, label).getParent();
		column.getChildAt(0).performClick();
		host.settleUntil(() -> toast().startsWith("分享结果"));
	}

	/** Without the Weibo client on the device its sign-on reports sso_false to the page. */
	@Test
	public void weiboClientSignOnWithoutTheClientReportsSsoFalse() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.sina.weibo.remotessoservice");
		host.click("用微博客户端绑定");
		host.settleUntil(() -> toast().startsWith("微博客户端授权"));
		assertEquals("微博客户端授权:sso_false", toast());
	}

	private static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	private static View find(View view, String text) {
		if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString()))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void sharedWebPageCallsBackWithSuccess() throws Exception {
		host.click("推荐给微信好友");
		host.settle(1000);
		pick("微信给朋友");
		assertEquals("分享结果:0 分享成功", toast());
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("动卡空间", req.message.title);
		assertEquals("http://127.0.0.1:8765/dkkj/web/zxkf.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
	}

	@Test
	public void cancelledShareCallsBackWithTheCancelCode() throws Exception {
		WXAPIFactory.USER_ANSWER = BaseResp.ErrCode.ERR_USER_CANCEL;
		host.click("推荐给微信好友");
		host.settle(1000);
		pick("分享到朋友圈");
		assertEquals("分享结果:-2 用户点击取消并返回", toast());
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.SENT.get(0)).scene);
	}

	@Test
	public void weiboPostGoesOutAfterAuthorizing() throws Exception {
		WeiboServer weibo = WeiboServer.start(WeiboServer.DEFAULT_PORT);
		try {
			host.click("发布到微博");
			host.settleUntil(() -> toast().startsWith("微博发布结果")).settle(1500);
			assertEquals("微博发布结果:-1", toast());

			host.click("绑定新浪微博");
			host.settleUntil(() -> !host.views(WebPageView.class).isEmpty());
			WebPageView authorize = host.views(WebPageView.class).get(0);
			assertTrue(host.webLink(authorize, "授权"));
			host.settleUntil(() -> toast().startsWith("微博授权结果"));
			assertEquals("微博授权结果:1", toast());
			assertEquals("张三的微博", TokenStore.load().getScreenName());
			host.top().onBackPressed(); // back home, and to the share page again
			host.settleUntil(() -> host.top() instanceof DkkjClient);
			((DkkjClient) host.top()).closeMenu();
			host.settle(1000);
			host.press("微博绑定");
			host.settleUntil(() -> host.texts().contains("发布到微博"));

			host.click("发布到微博");
			host.settleUntil(() -> toast().equals("微博发布结果:1"));
			assertEquals("微博发布结果:1", toast());
			assertEquals("我在用动卡空间管理信用卡,账单还款一目了然", weibo.posts().get(0).text);
		} finally {
			weibo.stop();
		}
	}
}
