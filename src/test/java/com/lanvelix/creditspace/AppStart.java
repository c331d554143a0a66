package com.lanvelix.creditspace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import bankserver.BankServer;

/**
 * The start command (see README): starts the bank-server stand-in on loopback, runs the app from its
 * launcher intent, lets it settle, prints the texts on the screen and writes screenshots to
 * target/screenshots. On a first run the guide shows; the run then leaves it as a user would and shows
 * the home screen, then opens the side menu (the head bar's settings button) and the login form (its
 * login button). No assertions: it does the host's part only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void run() throws Exception {
		BankServer server = BankServer.start(BankServer.DEFAULT_PORT);
		try {
			AppHost host = new AppHost().installFinanceApp().launch().settle(3000);
			show(host, "1-start");
			if (host.top() instanceof DkkjGuide) {
				((DkkjGuide) host.top()).finishGuide();
				host.settle(3000);
				show(host, "2-home");
			}
			if (host.top() instanceof DkkjClient) {
				DkkjClient client = (DkkjClient) host.top();
				client.closeMenu();
				host.settle(1500);
				show(host, "3-side-menu");
				client.closeMenu();
				host.settle(1500);
				client.getTopBar().clickLoginButton();
				host.settle(1500);
				show(host, "4-login-form");
			}
		} finally {
			server.stop();
		}
	}

	private static void show(AppHost host, String name) throws Exception {
		System.out.println("== " + name + ": " + host.top().getClass().getName());
		for (String text : host.texts()) {
			System.out.println("  " + text);
		}
		System.out.println("  screenshot: " + host.screenshot(name).getAbsolutePath());
	}
}
