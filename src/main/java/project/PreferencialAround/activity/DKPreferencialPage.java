/*
 * Shows a paged list of discount merchants filtered by city, area, type and search keyword.
 * onCreate builds the location client, views and listeners, then startLocation shows a dialog and
 * starts a PreloadThread. Helper listener and handler classes drive the rest through the static
 * accessors at the end, which read and write this activity's private fields. Each request is built
 * in the shared requestParams map by requestShopPage. The response text reaches processData, is
 * parsed and posted to the handler as message 0. A city picked on the city list screen comes back
 * through onActivityResult and resets area, type and paging before a fresh request.
 */
package project.PreferencialAround.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;
import com.lanvelix.MapTag.UITag.DkkjFeedback.LoadButton;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjDropList;

import java.util.ArrayList;
import java.util.HashMap;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjFootLayout;
import project.common.view.DkkjHeadLayout;
import project.common.view.DkkjSearchBar;

import unnamed.StringUtils;
import unnamed.ScreenConfig;
import unnamed.PreferencialHandler;
import unnamed.PickerSelectListener;
import unnamed.RefreshListener;
import unnamed.ScrollToTopListener;
import unnamed.FirstTabTouchListener;
import unnamed.SecondTabTouchListener;
import unnamed.ThirdTabTouchListener;
import unnamed.LoadCallback;
import unnamed.StoreItemClickListener;
import unnamed.PreloadThread;
import unnamed.CityLocationListener;
import unnamed.StoreAdapter;
import unnamed.MerchantInfo;
import unnamed.LocationUtils;
import unnamed.MerchantXmlParser;
import unnamed.UiHelper;

/**
 * 身边优惠主页面
 */
public class DKPreferencialPage extends DkkjBaseActivity implements View.OnClickListener {

	private DkkjHeadLayout headLayout;
	private DkkjFootLayout footLayout;
	private DkkjSearchBar searchBar;
	private ListView listView;
	private LoadButton loadButton;
	private RelativeLayout emptyLayout;
	private ImageView emptyImage;
	private TextView emptyText;
	private LinearLayout topLayout, cityLayout, areaLayout, typeLayout;
	private TextView cityText, areaText, typeText;

	private StoreAdapter adapter;
	/**
	 * The list instance handed to the adapter; it is cleared in place on a city change, so the
	 * adapter keeps the same reference.
	 */
	private ArrayList<MerchantInfo> displayItems = new ArrayList<MerchantInfo>();
	private ArrayList<MerchantInfo> moreItems = new ArrayList<MerchantInfo>();
	/**
	 * Set from outside through setLoadedItems; when non-null it is emptied at the start of every
	 * request.
	 */
	private ArrayList<MerchantInfo> loadedItems;

	/**
	 * Compared with totalPages in refreshLoadButton: once currentPage exceeds totalPages the
	 * footer switches to its no-more state.
	 */
	private int currentPage = 1;
	private int totalPages;
	private int totalCount;
	/**
	 * Sent as the pageIndex request parameter; it starts at 1 and is reset to 1 on each city
	 * change.
	 */
	private int requestPageIndex = 1;
	/**
	 * The two tab constants are compile-time constants, which lets them serve as case labels in
	 * showDropList; 0 selects the area list and 1 the type list.
	 */
	private final int areaTabIndex = 0;
	private final int typeTabIndex = 1;

	/**
	 * Holds the tab last passed to showDropList, readable through getDropMode.
	 */
	private int dropMode = 0;
	public LocationClient locationClient = null;

	/**
	 * Preferences file "pref_city", keyed by city code; each value is an area string that
	 * LocationUtils.parseAreaMap turns into area names and ids.
	 */
	private SharedPreferences cityPrefs;
	private String gpsCity = "";
	/**
	 * Both coordinates stay 0 until set through setLatitude and setLongitude; while latitude is 0
	 * no my_location parameter is added.
	 */
	private double latitude;
	private double longitude;

	/**
	 * These default labels are restored, together with empty typeCode and areaCode, whenever a
	 * different city is chosen.
	 */
	private String selectedType = "全部类型";
	private String selectedArea = "全部区域";
	private ArrayList<String> typeList;
	private ArrayList<String> areaNames;
	private ArrayList<String> areaList;
	private ArrayList<String> areaIdList;
	private String typeCode = "";
	private String areaCode = "";
	/**
	 * Re-read from the search bar on every request and passed to the adapter along with the data.
	 */
	private String searchKeyword;

	/**
	 * Sent as requestCountPerPage, so each page asks for 10 merchants.
	 */
	private final int pageSize = 10;
	private boolean loadingMore;
	private boolean endReached;
	private int pendingPage = 1;

	private final String actionName = "preference_asy_teHuiShanghu.action";

	// 下拉框
	DkkjDropList dropList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Location client and its listener are set up before startLocation, and initViews runs
		// before bindListeners because the listeners attach to views found there.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dkpreferentialpage);

		cityPrefs = getSharedPreferences("pref_city", 0);
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		locationClient.setAccessKey(SMapApiApp.getInstance().getAccessKey());
		initViews();
		bindListeners();
		startLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clearing the shared cityCode means a later instance of this page will not see the old
		// city as already selected in handleCitySelected, which returns early on an equal code.
		super.onDestroy();
		if (locationClient != null) {
			locationClient.stop();
			locationClient = null;
		}
		SMapApiApp.getInstance().cityCode = "";
	}

	/**
	 * 依次初始化视图
	 */
	private void initViews() {
		initHeadAndFoot();
		listView = (ListView) findViewById(R.id.lvStore);
		topLayout = (LinearLayout) findViewById(R.id.topLayout);
		cityLayout = (LinearLayout) findViewById(R.id.layoutCity);
		areaLayout = (LinearLayout) findViewById(R.id.layoutArea);
		typeLayout = (LinearLayout) findViewById(R.id.layoutType);
		cityText = (TextView) findViewById(R.id.txtCity);
		areaText = (TextView) findViewById(R.id.txtArea);
		typeText = (TextView) findViewById(R.id.txtType);
		cityText.setTextSize(16);
		areaText.setTextSize(16);
		typeText.setTextSize(16);
		searchBar = (DkkjSearchBar) findViewById(R.id.searchBar);
		searchBar.init(handler);
		searchBar.setHint("输入关键字进行搜索");
		// refreshScreen creates loadButton, so it must run before addFooterView receives it.
		refreshScreen();
		// The footer is added before setAdapter; older Android versions refuse addFooterView after
		// an adapter is set.
		listView.addFooterView(loadButton);
		adapter = new StoreAdapter(this, displayItems);
		listView.setAdapter(adapter);
		// Divider and side padding scale with width: at screenWidth 720 the divider is 21 px and
		// each side pad 17 px.
		listView.setDividerHeight((int) (screenWidth * 0.03));
		listView.setPadding((int) (screenWidth * 0.024), 0, (int) (screenWidth * 0.024), 0);
		listView.setSelector(new ColorDrawable(0));
		emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
		emptyImage = (ImageView) findViewById(R.id.emptyImage);
		emptyText = (TextView) findViewById(R.id.emptyText);
		// Needs emptyImage and emptyText looked up first, since it edits their layout params.
		layoutEmptyViews();
		layoutEmptyViews();
		layoutTopBars();
		initExtras();
	}

	/**
	 * 初始化头尾
	 */
	private void initHeadAndFoot() {
		headLayout = (DkkjHeadLayout) findViewById(R.id.head);
		headLayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		headLayout.setTitle("身边优惠");
		headLayout.setLeftClickListener(this);
		footLayout = (DkkjFootLayout) findViewById(R.id.foot);
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) footLayout.getLayoutParams();
		// Footer height is 16.8% of width: 720 gives 120 px.
		layoutParams1.height = (int) (screenWidth * 0.168);
		footLayout.setSelectedTab(3);
	}

	/**
	 * 调整Top和Search的布局
	 */
	private void layoutTopBars() {
		// Top bar and search bar are each 12% of width (720 gives 86 px), with the search bar
		// having a 3.2% margin (23 px) on every side.
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
		layoutParams2.height = (int) (screenWidth * 0.12);
		RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) searchBar.getLayoutParams();
		layoutParams3.height = (int) (screenWidth * 0.12);
		layoutParams3.setMargins((int) (screenWidth * 0.032), (int) (screenWidth * 0.032), (int) (screenWidth * 0.032),
				(int) (screenWidth * 0.032));
	}

	/**
	 * 调整加载更多按钮
	 */
	private void refreshScreen() {
		// The load-more footer is built invisible so nothing shows before the first data;
		// refreshLoadButton later switches it to VISIBLE or GONE.
		loadButton = new LoadButton(this);
		AbsListView.LayoutParams layoutParams2 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				(int) (screenWidth * 0.12));
		loadButton.setPadding((int) (screenWidth * 0.024), (int) (screenWidth * 0.024), (int) (screenWidth * 0.024),
				(int) (screenWidth * 0.025));
		loadButton.setLayoutParams(layoutParams2);
		loadButton.setBackgroundResource(2130837553);
		loadButton.setClickable(true);
		loadButton.setLoadMoreListener(new RefreshListener(this));
		loadButton.setLoadMoreCompleteListener(new ScrollToTopListener(this));
		loadButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * 调整无数据视图控件
	 */
	private void layoutEmptyViews() {
		// The empty-state image is a square of half the screen width, 360 px at width 720.
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) emptyImage.getLayoutParams();
		layoutParams2.height = (int) (screenWidth * 0.5);
		layoutParams2.width = (int) (screenWidth * 0.5);
		RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) emptyText.getLayoutParams();
		emptyText.setTextColor(0xFF333333);
		emptyText.setTextSize(16);
		layoutParams3.setMargins((int) (screenWidth * 0.024), (int) (screenWidth * 0.05), (int) (screenWidth * 0.024), 0);
	}

	private void bindListeners() {
		cityLayout.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		cityLayout.setOnTouchListener(new FirstTabTouchListener(this));
		areaLayout.setOnTouchListener(new SecondTabTouchListener(this));
		typeLayout.setOnTouchListener(new ThirdTabTouchListener(this));
		searchBar.setSearchListener(new LoadCallback(this));
		listView.setOnItemClickListener(new StoreItemClickListener(this));
	}

	private void initExtras() {
	}

	private void startLocation() {
		// Shows the "locating" dialog, then hands this activity to a PreloadThread.
		showLoadingDialog(this, "正在定位...", false);
		new PreloadThread(this).start();
	}

	/**
	 * Expects "code#name", e.g. "10#Alpha" gives code "10" and label "Alpha"; empty input or input
	 * without '#' is ignored entirely.
	 */
	private void handleCitySelected(String cityCodeAndName) {
		if (StringUtils.isEmpty(cityCodeAndName) || !cityCodeAndName.contains("#")) {
			return;
		}
		String cityCode = cityCodeAndName.split("#")[0];
		String cityName = cityCodeAndName.split("#")[1];
		cityText.setText(cityName);
		// An empty code leaves the area lists untouched but still resets filters and requests; a
		// code equal to the current one returns after only the label is updated.
		if (!StringUtils.isEmpty(cityCode)) {
			if (cityCode.equals(SMapApiApp.getInstance().cityCode)) {
				return;
			} else {
				SMapApiApp.getInstance().cityCode = cityCode;
			}
			// If no stored area data exists or parsing yields null, the previous areaList and
			// areaIdList stay in place.
			String areaData = cityPrefs.getString(cityCode, "");
			if (!StringUtils.isEmpty(areaData)) {
				HashMap<String, ArrayList<String>> areaMap = LocationUtils.parseAreaMap(areaData);
				if (areaMap != null) {
					areaList = areaMap.get("arealist");
					areaIdList = areaMap.get("idlist");
				}
			}
		}
		selectedArea = "全部区域";
		areaCode = "";
		selectedType = "全部类型";
		typeCode = "";
		// Filters and results are reset before the new request; currentPage takes
		// requestPageIndex's value before that index is set back to 1 below.
		displayItems.clear();
		currentPage = requestPageIndex;
		adapter.setData(displayItems, searchKeyword);
		adapter.notifyDataSetChanged();
		areaText.setText(selectedArea);
		typeText.setText(selectedType);
		// When areaNames has not been filled yet the request sets return_area_and_type to true;
		// otherwise false. Both branches clear endReached and restart at page 1.
		if (areaNames == null || areaNames.size() == 0) {
			endReached = false;
			requestPageIndex = 1;
			requestShopPage(true, false, false);
		} else {
			endReached = false;
			requestPageIndex = 1;
			requestShopPage(false, false, false);
		}
	}

	private void showDropList(ArrayList<String> itemList, int type) {
		// A null or empty list opens nothing and leaves dropMode unchanged.
		if (itemList == null || itemList.size() == 0) {
			return;
		}
		dropMode = type;
		int selectPosition = 0;
		// The selection is the index of the current label in the list; a label absent from the
		// list gives -1, which is passed to setSelection unchanged.
		switch (dropMode) {
		case areaTabIndex:
			selectPosition = itemList.indexOf(selectedArea);
			break;
		case typeTabIndex:
			selectPosition = itemList.indexOf(selectedType);
			break;
		default:
			break;
		}
		// A new drop list is built on every call and opened at once by performClick;
		// PickerSelectListener receives the choice.
		dropList = new DkkjDropList(this);
		String[] itemArray = toArray(itemList);
		dropList.setItems(itemArray);
		dropList.setSelection(selectPosition);
		dropList.setStyle(null, "fill,fill", "5%,0,0,0", null);
		UiHelper.getInstance().applyUnitWeight(dropList);
		dropList.setSelectionListener(new PickerSelectListener(this));
		dropList.performClick();
	}

	/**
	 * Returns null for a null or empty list; showDropList never reaches that case because of its
	 * own guard.
	 */
	private String[] toArray(ArrayList<String> list) {
		String[] result = null;
		if (list != null && list.size() > 0) {
			result = new String[list.size()];
			int index = 0;
			for (String str : list) {
				result[index] = str;
				index++;
			}
		}
		return result;
	}

	private void requestShopPage(boolean returnAreaAndType, boolean loadingMore, boolean showProgress) {
		// Stores the load-more flag, which isLoadingMore exposes to the response handling.
		this.loadingMore = loadingMore;
		if (loadedItems != null) {
			loadedItems.clear();
		}
		searchKeyword = searchBar.getText();
		if (latitude != 0 && latitude != 0) {
			// requestParams is never cleared, so every key set here persists between calls and is
			// overwritten on the next request.
			requestParams.put("my_location", latitude + "," + longitude);
		}
		requestParams.put("current_city_code", SMapApiApp.getInstance().cityCode);
		requestParams.put("current_area_code", areaCode + "");
		requestParams.put("current_type_code", typeCode + "");
		requestParams.put("shanghu_seach_name", searchKeyword);
		requestParams.put("return_area_and_type", returnAreaAndType + "");
		requestParams.put("requestCountPerPage", pageSize + "");
		// Example: page 2 with pageSize 10 sends pageIndex "2" and requestCountPerPage "10" along
		// with the city, area, type and keyword.
		requestParams.put("pageIndex", requestPageIndex + "");
		startRequest(requestParams, actionName, handler, "正在加载...", true, true, showProgress);
	}

	private void refreshLoadButton() {
		// Example: with totalPages 3, currentPage 4 marks no more pages while 3 still allows
		// loading.
		if (currentPage > totalPages) {
			loadButton.setNoMore(true);
		} else {
			loadButton.setNoMore(false);
		}
		// An empty result hides the footer and swaps the list for the empty-state message;
		// otherwise the footer is shown and the list restored.
		if (displayItems == null || displayItems.size() == 0) {
			loadButton.setVisibility(View.GONE);
			showEmptyState("还没有相关店铺呢~~~", true);
		} else {
			loadButton.setVisibility(View.VISIBLE);
			showEmptyState("", false);
		}
	}

	private void showEmptyState(String text, boolean isVisible) {
		// The text is changed only when the empty view is shown; hiding leaves the old text in
		// place.
		if (isVisible) {
			emptyText.setText(text);
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The back button closes the page with the exit animation; the city tab opens the city
		// list with request code 2, passing the GPS city and current label.
		case R.id.btn_left:
			finish();
			overridePendingTransition(0, R.layout.zoomouttoright);
			break;
		case R.id.layoutCity:
			Intent intent = new Intent(this, DKCityListActivity.class);
			intent.putExtra("gps_city", gpsCity);
			intent.putExtra("current_city", cityText.getText().toString());
			startActivityForResult(intent, 2);
			overridePendingTransition(R.layout.zoominfromright, R.layout.zoomouttoleft);
			break;
		case R.id.layoutArea:
			showDropList(areaList, areaTabIndex);
			break;
		case R.id.layoutType:
			showDropList(typeList, typeTabIndex);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 2 is handled; the search text is cleared first
		// because requestShopPage reads the keyword from the search bar.
		if (resultCode == RESULT_OK && requestCode == 2) {
			searchBar.setText("");
			String selectedValue = data.getStringExtra("city");
			handleCitySelected(selectedValue);
		}
	}

	@Override
	public void processData(String content) {
		// The content is parsed from its bytes in the platform default charset and the result is
		// posted to the handler as message 0.
		Message msg = Message.obtain();
		msg.what = 0;
		msg.obj = MerchantXmlParser.getInstance().parseMerchantList(content.getBytes());
		handler.sendMessage(msg);
	}

	/**
	 * The same handler is given to the search bar and to every startRequest call.
	 */
	private Handler handler = new PreferencialHandler(this);

	public HashMap<String, String> requestParams = new HashMap<String, String>();

	/**
	 * Field initializers run before onCreate's body, so this listener exists when it is registered
	 * with the location client.
	 */
	BDLocationListener locationListener = new CityLocationListener(this);

	/**
	 * Static accessors let helper classes outside this package read and change private state; each
	 * setter returns the value it stored.
	 */
	public static String getTypeCode(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.typeCode;
	}

	public static ArrayList<String> getAreaNames(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.areaNames;
	}

	public static String getGpsCity(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.gpsCity;
	}

	public static double setLatitude(DKPreferencialPage dKPreferencialPage, double value) {
		dKPreferencialPage.latitude = value;
		return value;
	}

	public static int setCurrentPage(DKPreferencialPage dKPreferencialPage, int value) {
		dKPreferencialPage.currentPage = value;
		return value;
	}

	public static String setSelectedArea(DKPreferencialPage dKPreferencialPage, String value) {
		dKPreferencialPage.selectedArea = value;
		return value;
	}

	public static ArrayList setLoadedItems(DKPreferencialPage dKPreferencialPage, ArrayList value) {
		dKPreferencialPage.loadedItems = value;
		return value;
	}

	public static int getCurrentPage(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.currentPage;
	}

	public static ArrayList getMoreItems(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.moreItems;
	}

	public static boolean isLoadingMore(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.loadingMore;
	}

	public static ArrayList getDisplayItems(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.displayItems;
	}

	/**
	 * Lets the response handling refresh the footer and empty state after the list changes.
	 */
	public static void updateLoadButton(DKPreferencialPage dKPreferencialPage) {
		dKPreferencialPage.refreshLoadButton();
	}

	public static boolean setEndReached(DKPreferencialPage dKPreferencialPage, boolean value) {
		dKPreferencialPage.endReached = value;
		return value;
	}

	public static int getTotalPages(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.totalPages;
	}

	public static LoadButton getLoadButton(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.loadButton;
	}

	public static String getSearchKeyword(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.searchKeyword;
	}

	/**
	 * Forwards to requestShopPage with the same three flags.
	 */
	public static void requestShops(DKPreferencialPage dKPreferencialPage, boolean returnAreaAndType, boolean loadingMore, boolean showProgress) {
		dKPreferencialPage.requestShopPage(returnAreaAndType, loadingMore, showProgress);
	}

	public static int setRequestPageIndex(DKPreferencialPage dKPreferencialPage, int value) {
		dKPreferencialPage.requestPageIndex = value;
		return value;
	}

	public static int getRequestPageIndex(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.requestPageIndex;
	}

	/**
	 * The argument must be in the "code#name" form handleCitySelected expects.
	 */
	public static void onCitySelected(DKPreferencialPage dKPreferencialPage, String cityName) {
		dKPreferencialPage.handleCitySelected(cityName);
	}

	public static int getPendingPage(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.pendingPage;
	}

	public static int setPendingPage(DKPreferencialPage dKPreferencialPage, int value) {
		dKPreferencialPage.pendingPage = value;
		return value;
	}

	public static TextView getCityText(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.cityText;
	}

	public static TextView getAreaText(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.areaText;
	}

	public static TextView getTypeText(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.typeText;
	}

	public static SharedPreferences getCityPrefs(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.cityPrefs;
	}

	public static double setLongitude(DKPreferencialPage dKPreferencialPage, double value) {
		dKPreferencialPage.longitude = value;
		return value;
	}

	public static ListView getListView(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.listView;
	}

	public static int getDropMode(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.dropMode;
	}

	public static ArrayList<String> getTypeList(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.typeList;
	}

	public static ArrayList<String> getAreaList(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.areaList;
	}

	public static ArrayList setAreaList(DKPreferencialPage dKPreferencialPage, ArrayList value) {
		dKPreferencialPage.areaList = value;
		return value;
	}

	public static ArrayList<String> getAreaIdList(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.areaIdList;
	}

	public static ArrayList getLoadedItems(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.loadedItems;
	}

	public static String setTypeCode(DKPreferencialPage dKPreferencialPage, String value) {
		dKPreferencialPage.typeCode = value;
		return value;
	}

	public static String getAreaCode(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.areaCode;
	}

	public static String setAreaCode(DKPreferencialPage dKPreferencialPage, String value) {
		dKPreferencialPage.areaCode = value;
		return value;
	}

	public static ArrayList setAreaNames(DKPreferencialPage dKPreferencialPage, ArrayList value) {
		dKPreferencialPage.areaNames = value;
		return value;
	}

	public static int setTotalPages(DKPreferencialPage dKPreferencialPage, int value) {
		dKPreferencialPage.totalPages = value;
		return value;
	}

	public static int setTotalCount(DKPreferencialPage dKPreferencialPage, int value) {
		dKPreferencialPage.totalCount = value;
		return value;
	}

	public static ArrayList setTypeList(DKPreferencialPage dKPreferencialPage, ArrayList value) {
		dKPreferencialPage.typeList = value;
		return value;
	}

	public static StoreAdapter getAdapter(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.adapter;
	}

	public static ArrayList setAreaIdList(DKPreferencialPage dKPreferencialPage, ArrayList value) {
		dKPreferencialPage.areaIdList = value;
		return value;
	}

	public static boolean isEndReached(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.endReached;
	}

	public static DkkjSearchBar getSearchBar(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.searchBar;
	}

	public static String setSelectedType(DKPreferencialPage dKPreferencialPage, String value) {
		dKPreferencialPage.selectedType = value;
		return value;
	}

	public static String setGpsCity(DKPreferencialPage dKPreferencialPage, String value) {
		dKPreferencialPage.gpsCity = value;
		return value;
	}

	public static int getTotalCount(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.totalCount;
	}

	/**
	 * Post-increment: returns the page before the step, so a currentPage of 2 returns 2 and leaves
	 * 3.
	 */
	public static int incrementCurrentPage(DKPreferencialPage dKPreferencialPage) {
		return dKPreferencialPage.currentPage++;
	}

}
