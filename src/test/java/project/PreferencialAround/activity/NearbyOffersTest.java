package project.PreferencialAround.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.lanvelix.creditspace.AppHost;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import bankserver.BankServer;
import project.PreferencialAround.view.AlphaRightTool;
import unnamed.ImageCache;
import unnamed.StoreAdapter;

/** Nearby offers from the home's offers tab: the list by distance, filters, the city list, merchant, map and routes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.class)
public class NearbyOffersTest {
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

	private void openNearby() {
		host.home();
		host.flower(1, "preference_jsp_preferenceIndex.action");
		host.tap("身边优惠");
		host.settle(3000);
	}

	private void openMerchant(String name) {
		assertTrue(host.tap(name));
		host.settle(2000);
		assertTrue(host.top() instanceof DKStorePage);
	}

	/** A store photo from the app's assets loads while the image cache is empty, as after recycleAll. */
	@Test
	public void aStorePhotoLoadsWhileTheImageCacheIsEmpty() {
		ImageCache.getInstance().recycleAll();
		StoreAdapter adapter = new StoreAdapter(RuntimeEnvironment.getApplication(), new java.util.ArrayList<>());
		assertNotNull(adapter.loadBitmap("res://dkkj3.0/public/bill_tag_bg.png"));
	}

	@Test
	public void listsNearestFirstFiltersByTypeAndPicksAnotherCity() {
		DeviceLocation.place(22.54, 114.05, "深圳市");
		openNearby();
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.contains("深圳市") && texts.contains("距离:727m"));
		assertTrue(texts.indexOf("福田川菜馆") < texts.indexOf("会展中心酒店"));
		assertTrue(texts.indexOf("会展中心酒店") < texts.indexOf("中心城百货"));

		host.tap("全部类型");
		host.settle(500);
		host.tap("美食");
		host.settle(2000);
		texts = host.texts();
		assertTrue(texts.toString(), texts.contains("福田川菜馆") && texts.contains("南山海鲜酒家"));
		assertFalse(texts.contains("会展中心酒店"));

		host.tap("深圳市");
		host.settle(1500);
		assertTrue(host.top() instanceof DKCityListActivity);
		host.tap(host.views(AlphaRightTool.class).get(0));
		host.settle(300);
		DKCityListActivity cities = (DKCityListActivity) host.top();
		assertEquals("S", DKCityListActivity.getHintText(cities).getText().toString());
		host.tap("上海市");
		host.settle(2000);
		assertTrue(host.texts().toString(), host.texts().contains("还没有相关店铺呢~~~"));

		host.tap("上海市");
		host.settle(1500);
		host.tap("北京市");
		host.settle(2000);
		texts = host.texts();
		assertTrue(texts.toString(), texts.contains("西单商场") && texts.contains("距离:1943.6km"));
		assertFalse(texts.contains("福田川菜馆"));
	}

	@Test
	public void showsMerchantAndCallsTheNumberPicked() {
		DeviceLocation.place(22.54, 114.05, "深圳市");
		openNearby();
		openMerchant("中心城百货");
		assertTrue(host.texts().toString(), host.texts().contains("电话:0755-83002345,0755-83002346"));
		assertTrue(host.texts().contains("9分享兑商户"));

		host.tap(host.top().findViewById(2131296537));
		host.settle(500);
		assertTrue(host.texts().contains("选择号码"));
		host.tap("0755-83002346");
		host.settle(500);
		host.tap("确定");
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0755-83002346", call.getData().toString());
	}

	@Test
	public void plansWalkingAndTransitRoutesToTheMerchant() {
		DeviceLocation.place(22.54, 114.05, "深圳市");
		openNearby();
		openMerchant("福田川菜馆");
		host.tap(host.top().findViewById(2131296534));
		host.settle(2000);
		assertTrue(host.top() instanceof DKStoreLocatePage);
		MapView map = (MapView) host.top().findViewById(2131296529);

		host.tap(host.top().findViewById(2131296528));
		host.settle(1500);
		assertTrue(host.texts().toString(), host.texts().contains("距离:727m"));
		assertTrue(map.getOverlays().get(0) instanceof RouteOverlay);

		host.tap(host.top().findViewById(2131296526));
		host.settle(2000);
		assertTrue(host.top() instanceof DKTransitActivity);
		assertTrue(host.texts().toString(), host.texts().contains("约5分 | 727m"));
		assertTrue(host.texts().contains("步行约181米到达上车站"));
		host.tap("选择此方案");
		host.settle(2000);
		assertTrue(host.top() instanceof DKStoreLocatePage);
		assertTrue(map.getOverlays().get(0) instanceof TransitOverlay);
	}

	@Test
	public void withoutALocationFixListsTheDefaultCityAndPlansNoRoute() {
		openNearby();
		host.settle(6000);
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.contains("深圳市") && texts.contains("福田川菜馆"));
		assertFalse(texts.contains("距离:727m"));

		openMerchant("福田川菜馆");
		host.tap(host.top().findViewById(2131296534));
		host.settle(1000);
		host.tap(host.top().findViewById(2131296528));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("未定位您的位置，请稍候再试", ShadowToast.getTextOfLatestToast());
	}
}
