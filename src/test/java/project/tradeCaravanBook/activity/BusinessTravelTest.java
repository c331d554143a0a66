package project.tradeCaravanBook.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanvelix.creditspace.AppHost;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankserver.BankServer;
import project.common.activity.DkkjWapDetailPage;

/** Business-travel booking from the life tab: a tile's functions, and a function's web page. */
@RunWith(RobolectricTestRunner.class)
public class BusinessTravelTest {
	private BankServer server;

	@Before
	public void startServer() throws Exception {
		server = BankServer.start(BankServer.DEFAULT_PORT);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void opensATravelFunctionFromItsTile() throws Exception {
		AppHost host = new AppHost();
		host.home();
		host.flower(3, "lifeAssist_jsp_lifeAssistIndex.action");
		host.tap("商旅预订");
		host.settle(3000);
		host.tap("机票预订");
		host.settle(3000);
		assertTrue(host.top() instanceof TradeCaravanBookFuncList);
		assertTrue(host.texts().toString(), host.texts().contains("国际机票"));

		host.tap("国内机票");
		host.settleUntil(() -> host.top() instanceof DkkjWapDetailPage);
		assertTrue(host.texts().toString(), host.texts().contains("国内机票"));
		Intent web = host.top().getIntent();
		try (InputStream page = new URL(web.getStringExtra("url")).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("查询航班"));
		}
	}
}
