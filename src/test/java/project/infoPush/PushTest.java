package project.infoPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanvelix.creditspace.AppHost;
import com.lanvelix.creditspace.DkkjGuide;
import com.lanvelix.creditspace.FeedbackActivity;
import com.lanvelix.creditspace.JumpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bankserver.BankServer;
import unnamed.HomeLoginTest;
import unnamed.LocalStorage;

/** Push notices: the push service the app starts asks the stand-in, shows notices, and a tap opens their page. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private BankServer server;
	private AppHost host;

	@Before
	public void startApp() throws Exception {
		server = BankServer.start(BankServer.DEFAULT_PORT);
		host = new AppHost();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void noticeShowsAndOpensItsPage() throws Exception {
		host.home();
		HomeLoginTest.logIn(host, server);
		host.startServices();
		// the quiet time set on this device: none
		LocalStorage.putValue("UpperQuietTime", "000000");
		LocalStorage.putValue("LowerQuietTime", "235959");
		app.sendBroadcast(new Intent("requestData").setClass(app, ActionBroadCast.class));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		host.settleUntil(() -> shadowOf(manager).getAllNotifications().size() == 2);
		// 张三's notice and the one for every client; not 李四's, not the one whose time has passed
		assertEquals(2, shadowOf(manager).getAllNotifications().size());
		Notification notice = null;
		for (Notification each : shadowOf(manager).getAllNotifications())
			if ("权益到账".equals(shadowOf(each.contentIntent).getSavedIntent().getStringExtra("INFO_TITLE")))
				notice = each;
		notice.contentIntent.send();
		host.settleUntil(() -> host.texts().contains("机场贵宾厅"));
		assertTrue(host.texts().toString(), host.texts().contains("机场贵宾厅"));
	}

	/** In the quiet time set on the device the service does not ask for notices. */
	@Test
	public void quietTimeHoldsTheRequestBack() throws Exception {
		host.home();
		host.startServices();
		LocalStorage.putValue("UpperQuietTime", "235959");
		LocalStorage.putValue("LowerQuietTime", "235959");
		app.sendBroadcast(new Intent("requestData").setClass(app, ActionBroadCast.class));
		host.settle(3000);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(manager).getAllNotifications().size());
	}

	/** A link from outside (a browser, a text) starts the app on the app's own screen it names. */
	@Test
	public void deepLinkOpensTheAppsScreen() throws Exception {
		host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://m.sampleapp.example/open?url=opinion"))
				.addCategory(Intent.CATEGORY_BROWSABLE).setClass(app, JumpActivity.class));
		host.settleUntil(() -> host.top() instanceof DkkjGuide);
		((DkkjGuide) host.top()).finishGuide();
		host.settleUntil(() -> host.top() instanceof FeedbackActivity);
		assertTrue(host.top().toString(), host.top() instanceof FeedbackActivity);
	}
}
