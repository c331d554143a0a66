package project.golf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.lanvelix.creditspace.AppHost;
import com.lanvelix.creditspace.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import bankserver.BankServer;
import project.PreferencialAround.activity.DeviceLocation;

/** Golf booking from the life tab: the located city's courses page by page, another city's, an empty city, the hotline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.class)
public class GolfBookingTest {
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
	public void listsCoursesOfTwoCitiesAndCallsTheHotline() {
		DeviceLocation.place(22.54, 114.05, "深圳市");
		AppHost host = new AppHost();
		host.home();
		host.flower(3, "lifeAssist_jsp_lifeAssistIndex.action");
		host.tap("高尔夫预订");
		host.settle(3000);
		host.tap("球场预订");
		host.settle(3000);
		assertTrue(host.top() instanceof golfListPage);
		assertTrue(host.texts().toString(), host.texts().contains("观澜湖球会") && host.texts().contains("￥880"));
		ListView courses = (ListView) host.top().findViewById(R.id.course_list);
		courses.setSelection(courses.getCount() - 1);
		host.settle(500);
		assertFalse(host.texts().contains("光明高尔夫球会"));
		host.tap("加载更多");
		host.settle(3000);
		courses.setSelection(courses.getCount() - 1);
		host.settle(500);
		assertTrue(host.texts().toString(), host.texts().contains("光明高尔夫球会") && host.texts().contains("没有更多了~回到顶部"));

		host.tap("深圳");
		host.settle(1500);
		assertTrue(host.top() instanceof golfCityList);
		host.tap("北京");
		host.settle(3000);
		assertTrue(host.texts().toString(), host.texts().contains("华彬庄园高尔夫") && host.texts().contains("￥1200"));
		assertFalse(host.texts().contains("观澜湖球会"));

		host.tap("呼叫");
		host.settle(500);
		assertTrue(host.texts().contains("4008-200-888"));
		host.tap("呼叫");
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals("tel:4008-200-888", call.getData().toString());
		host.settle(500);

		host.tap("北京");
		host.settle(1500);
		host.tap("上海");
		host.settle(3000);
		assertEquals(View.VISIBLE, host.top().findViewById(R.id.empty_data_layout).getVisibility());
		assertFalse(host.texts().contains("华彬庄园高尔夫"));
	}
}
