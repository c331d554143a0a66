/*
 * Shows one merchant on a Baidu map and lets the user ask for a driving, transit or walking route
 * from their own position to it. onCreate reuses or creates the app-wide BMapManager, reads the
 * merchant from the intent, turns its location text into a GeoPoint, binds an MKSearch to
 * RouteSearchListener, starts a LocationClient from a new thread and draws the merchant marker.
 * currentLocation and cityName are never assigned in this class; they arrive through the public
 * field and setCityName, and every route method refuses to search until currentLocation is set. A
 * transit plan picked on another screen is read from the SMapApiApp singleton in onActivityResult
 * and drawn in place of the marker.
 */
package project.PreferencialAround.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjHeadLayout;

import unnamed.DrivingRouteClickListener;
import unnamed.LocationStartThread;
import unnamed.TransitSearchClickListener;
import unnamed.LocationUtils;
import unnamed.LocalStorage;
import unnamed.MapKeyListener;
import unnamed.MerchantInfo;
import unnamed.RouteSearchListener;
import unnamed.StoreLocateListener;
import unnamed.StoreOverlay;
import unnamed.StringUtils;
import unnamed.WalkingSearchClickListener;

/**
 * 商户位置地图页面
 */
public class DKStoreLocatePage extends DkkjBaseActivity implements
		View.OnClickListener {
	/**
	 * 商户
	 */
	private MerchantInfo store;
	/**
	 * 标题栏
	 */
	private DkkjHeadLayout headLayout;
	/**
	 * 本地保存的屏幕宽度
	 */
	private int savedScreenWidth;
	/**
	 * Taken from the SMapApiApp singleton so all pages share one manager; it is stopped in onPause
	 * and started in onResume.
	 */
	BMapManager mapManager = null;
	public MapView mapView = null;
	/**
	 * Replaced in onCreate by a new instance, and only that one is given init with mapManager and
	 * searchListener.
	 */
	MKSearch search = new MKSearch();
	public MapController mapController;
	public LocationClient locationClient = null;
	public RouteSearchListener searchListener = new RouteSearchListener(this);
	/**
	 * Both hold coordinates in E6 units (degrees times one million); storeLocation stays null when
	 * the merchant has no parsable location.
	 */
	public GeoPoint currentLocation, storeLocation;
	RelativeLayout topLayout;
	LinearLayout bottomLayout;
	/**
	 * 商户名称视图
	 */
	TextView nameView;
	/**
	 * 距离视图
	 */
	public TextView distanceView;
	public ImageButton transitButton, drivingButton, walkingButton;
	/**
	 * Passed to transitSearch and stays null until setCityName is called.
	 */
	private String cityName;
	/**
	 * 商户位置图标
	 */
	private StoreOverlay storeOverlay = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A blank stored value becomes "0" so Integer.valueOf always gets digits to parse, e.g. ""
		// gives 0 and "720" gives 720.
		savedScreenWidth = Integer
				.valueOf(LocalStorage.getValue((Object) "screen_width")
						.toString().trim().equals("") ? "0" : (String) LocalStorage
						.getValue((Object) "screen_width"));
		// The first page to run creates and initialises the shared manager; later pages reuse the
		// same instance.
		if (SMapApiApp.getInstance().mapManager == null) {
			SMapApiApp.getInstance().mapManager = new BMapManager(getApplicationContext());
			SMapApiApp.getInstance().mapManager.init(new MapKeyListener());
		}
		mapManager = SMapApiApp.getInstance().mapManager;
		setContentView(R.layout.activity_dkstore_locate);
		store = (MerchantInfo) getIntent().getSerializableExtra("store");
		refreshScreen();
		initViews();
		mapView = (MapView) findViewById(2131296529);
		mapView.setBuiltInZoomControls(true);
		mapController = mapView.getController();
		if (store != null && !StringUtils.isEmpty(store.location)) {

			// 位置格式为 "经度,纬度"
			String[] locationes = store.location.split(",");
			// Only a value with exactly two parts is used, and they are swapped because GeoPoint
			// takes latitude first, e.g. "116.40,39.90" gives GeoPoint(39900000, 116400000).
			if (locationes.length == 2) {
				storeLocation = new GeoPoint((int) (Double
						.parseDouble(locationes[1]) * 1E6), (int) (Double
						.parseDouble(locationes[0]) * 1E6));
			}
		}
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(new StoreLocateListener(this));
		locationClient.setAccessKey(SMapApiApp.getInstance().getAccessKey());
		// This first centre and zoom are replaced by showStore at the end of onCreate.
		mapController.setCenter(storeLocation);
		mapController.setZoom(14);
		search = new MKSearch();
		search.init(mapManager, searchListener);

		showLoadingDialog(this, "正在定位...", false);

		// The location client is started from this thread, not from the UI thread.
		Thread thread = new LocationStartThread(this);
		thread.start();
		showStore(storeLocation);
	}

	private void showStore(GeoPoint geoPoint) {
		// Adds the merchant marker, centres on it and fills the name and distance text. The
		// overlay and the item use the same drawable resource as their marker.
		storeOverlay = new StoreOverlay(this, getResources().getDrawable(
				2130837759), mapView);
		OverlayItem item1 = new OverlayItem(geoPoint, store.name, store.name);
		item1.setMarker(getResources().getDrawable(2130837759));
		item1.setTitle(store.name);
		storeOverlay.addItem(item1);

		@SuppressWarnings("unchecked")
		List<Overlay> mapOverlays = mapView.getOverlays();
		mapOverlays.add(storeOverlay);
		mapController.setZoom(16);
		// Centre is moved 4000 E6 units (0.004 degrees) north of the marker, so the marker sits
		// below the middle of the screen.
		mapController.setCenter(new GeoPoint(geoPoint.getLatitudeE6() + 4000,
				geoPoint.getLongitudeE6()));
		mapView.refresh();

		nameView.setText(store.name);
		if (StringUtils.isEmpty(store.distance)) {
			// INVISIBLE rather than GONE keeps the view's space in the layout.
			distanceView.setVisibility(View.INVISIBLE);
		} else {
			distanceView.setText("距离" + store.distance);
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		topLayout = (RelativeLayout) this.findViewById(2131296523);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
		// The top panel takes 17% of screenHeight, e.g. 1280 px gives 217 px after truncation.
		params.height = (int) (screenHeight * 0.17);
		nameView = (TextView) this.findViewById(2131296524);
		distanceView = (TextView) this.findViewById(2131296525);
		nameView.setTextColor(0xFF333333);
		distanceView.setTextColor(0xFF999999);
		nameView.setTextSize(16);
		distanceView.setTextSize(12);
		bottomLayout = (LinearLayout) this.findViewById(2131296322);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
		// The button bar takes 6% of screenHeight, e.g. 1280 px gives 76 px.
		params2.height = (int) (screenHeight * 0.06);
		drivingButton = (ImageButton) this.findViewById(2131296527);
		transitButton = (ImageButton) this.findViewById(2131296526);
		walkingButton = (ImageButton) this.findViewById(2131296528);
		drivingButton
				.setOnClickListener(new DrivingRouteClickListener(DKStoreLocatePage.this));
		transitButton
				.setOnClickListener(new TransitSearchClickListener(
						DKStoreLocatePage.this));
		walkingButton
				.setOnClickListener(new WalkingSearchClickListener(
						DKStoreLocatePage.this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The plan chosen on the transit list is handed over through the singleton, not
			// through the result Intent.
			MKTransitRoutePlan res = SMapApiApp.getInstance().selectedTransitPlan;
			if (res != null) {
				TransitOverlay transitOverlay = new TransitOverlay(this, mapView);
				transitOverlay.setData(res);
				// Clearing all overlays also removes the merchant marker, so only the route is
				// drawn.
				mapView.getOverlays().clear();
				mapView.getOverlays().add(transitOverlay);
				mapView.refresh();

				mapView.getController().zoomToSpan(transitOverlay.getLatSpanE6(),
						transitOverlay.getLonSpanE6());
				// Centre is the integer midpoint of the two points, e.g. latitudes 39900000 and
				// 39910000 give 39905000; both storeLocation and currentLocation are read here.
				GeoPoint center = new GeoPoint(
						(storeLocation.getLatitudeE6() + currentLocation
								.getLatitudeE6()) / 2,
						(storeLocation.getLongitudeE6() + currentLocation
								.getLongitudeE6()) / 2);
				mapController.setCenter(center);
				mapView.getController().animateTo(center);
				// Distance now comes from the route plan, formatted by LocationUtils.
				distanceView
						.setText("距离:"
								+ LocationUtils.formatDistance(res.getDistance()));
			}
		}
	}

	private void drivingRoute(GeoPoint end) {
		if (this.currentLocation == null) {
			Toast.makeText(getApplicationContext(), "未定位您的位置，请稍候再试", Toast.LENGTH_SHORT).show();
			return;
		}
		// Clearing the old transit result stops onBackPressed from reopening the plan list for an
		// earlier search.
		SMapApiApp.getInstance().transitRouteResult = null;
		MKPlanNode start = new MKPlanNode();
		start.pt = currentLocation;
		MKPlanNode endPlanNode = new MKPlanNode();
		endPlanNode.pt = end;
		// Policy 0 is passed to the Baidu driving search as is.
		search.setDrivingPolicy(0);
		search.drivingSearch(null, start, null, endPlanNode);
	}

	private void transitRoute(GeoPoint end) {
		if (this.currentLocation == null) {
			Toast.makeText(getApplicationContext(), "未定位您的位置，请稍候再试", Toast.LENGTH_SHORT).show();
			return;
		}
		SMapApiApp.getInstance().transitRouteResult = null;
		MKPlanNode start = new MKPlanNode();
		start.pt = currentLocation;
		MKPlanNode endPlanNode = new MKPlanNode();
		endPlanNode.pt = end;
		// Transit search is the only route search that takes a city, so cityName must have been
		// set for it.
		search.transitSearch(cityName, start, endPlanNode);
	}

	private void walkingRoute(GeoPoint end) {
		if (this.currentLocation == null) {
			Toast.makeText(getApplicationContext(), "未定位您的位置，请稍候再试", Toast.LENGTH_SHORT).show();
			return;
		}
		SMapApiApp.getInstance().transitRouteResult = null;
		MKPlanNode start = new MKPlanNode();
		start.pt = currentLocation;
		MKPlanNode endPlanNode = new MKPlanNode();
		endPlanNode.pt = end;
		search.walkingSearch(null, start, null, endPlanNode);
	}

	@Override
	public void onBackPressed() {
		// 存在公交搜索结果时返回到方案列表
		if (SMapApiApp.getInstance().transitRouteResult != null) {
			// Back reopens the transit plan list with request code 1; the plan picked there comes
			// back through onActivityResult.
			Intent intent = new Intent(this, DKTransitActivity.class);
			startActivityForResult(intent, 1);
			overridePendingTransition(R.layout.zoominfromright,
					R.layout.zoomouttoleft);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// The map, search and location client are released, and the shared transit result is
		// cleared so it does not reach the next page.
		mapController = null;
		if (mapView != null) {
			mapView.destroy();
		}
		if (search != null) {
			search.destory();
		}

		if (locationClient != null) {
			locationClient.stop();
			locationClient = null;
		}
		SMapApiApp.getInstance().transitRouteResult = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		if (mapManager != null) {
			mapManager.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		if (mapManager != null) {
			mapManager.start();
		}
		super.onResume();
		// Runs after super.onResume so location requests resume with the page.
		LocationUtils.requestLocationIfStarted(locationClient);
	}

	/**
	 * 刷新屏幕分辨率
	 */
	private void refreshScreen() {
		headLayout = (DkkjHeadLayout) findViewById(2131296304);
		// Header width comes from the stored screen width, height from the base class field.
		headLayout.adjustLayout(savedScreenWidth, screenHeight);

		headLayout.setTitle("商户详情");
		headLayout.setLeftClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			this.overridePendingTransition(R.layout.zoominfromleft,
					R.layout.zoomouttoright);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Turns a search error code into a message; 100 and any unknown code both show the no-result
	 * text.
	 */
	private void showSearchError(int info){
		String tip;
		switch (info) {
		case 100:
			tip="未找到搜索结果";
			break;
		case 2:
			tip="网络连接错误";
			break;
		case 3:
			tip="网络数据错误";
			break;
		case 4:
			tip="路线搜索起点或终点有歧义";
			break;
		default:
			tip="未找到搜索结果";
		}
		showDialogByType(tip,1, "确定");
	}

	/**
	 * Static bridges give classes outside this one access to the private store, cityName, error
	 * display and route methods.
	 */
	public static MerchantInfo getStore(DKStoreLocatePage activity) {
		return activity.store;
	}

	public static String setCityName(DKStoreLocatePage activity, String cityName) {
		activity.cityName = cityName;
		return cityName;
	}

	public static void notifySearchError(DKStoreLocatePage activity, int info) {
		activity.showSearchError(info);
	}

	public static void startDrivingRoute(DKStoreLocatePage activity, GeoPoint end) {
		activity.drivingRoute(end);
	}

	public static void startTransitRoute(DKStoreLocatePage activity, GeoPoint end) {
		activity.transitRoute(end);
	}

	public static void startWalkingRoute(DKStoreLocatePage activity, GeoPoint end) {
		activity.walkingRoute(end);
	}
}
