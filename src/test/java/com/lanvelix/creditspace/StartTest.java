package com.lanvelix.creditspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankserver.BankServer;
import unnamed.FlowerTabBar;
import unnamed.LocalStorage;

/** The start: launcher, splash, the guide on a first run only, then the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
	public void firstRunShowsTheGuideThenTheHome() {
		AppHost host = new AppHost().launch().settle(1500);
		assertTrue(host.top() instanceof DkkjGuide);

		((DkkjGuide) host.top()).finishGuide();
		host.settle(1500);
		assertTrue(host.top() instanceof DkkjClient);
		assertEquals("no", LocalStorage.getValue("isFirstEnterDkkjClient"));
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.contains("动卡空间") && texts.contains("登录"));
		assertTrue(texts.toString(), texts.contains("在线客服"));
		assertEquals(4, find(host.top().getWindow().getDecorView(), FlowerTabBar.class).getChildCount());
	}

	@Test
	public void laterRunsGoStraightHome() {
		AppHost host = new AppHost();
		LocalStorage.putValue("isFirstEnterDkkjClient", "no");
		host.launch().settle(1500);
		assertTrue(host.top() instanceof DkkjClient);
		assertTrue(host.texts().contains("登录"));
	}

	private static <T> T find(android.view.View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
