/*
 * Lists golf courses for one city in pages of five, with a load-more footer and a call button.
 * onCreate takes the city from SessionStorage, and the call number and caption from intent extras
 * such as those golfIndexPage supplies. With a city it requests page 1; otherwise it starts a
 * location client and a ListPageDataThread behind a loading dialog. processData parses each reply
 * into a map for resultHandler, and bindCourseList appends that page to courses, advances
 * pageIndex and stores pageCount. Picking another city in golfCityList restarts paging, and the
 * old list is replaced when the next non-empty page arrives. The static accessors let the listener
 * and callback classes reach the private fields.
 */
package project.golf.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;
import com.lanvelix.MapTag.UITag.DkkjFeedback.LoadButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjHeadLayout;
import project.common.view.DkkjListView;

import unnamed.AppLog;
import unnamed.CardInfo;
import unnamed.CardListAdapter;
import unnamed.GolfCityLocationListener;
import unnamed.ColorStateListFactory;
import unnamed.ConfirmDialog;
import unnamed.GolfDataParser;
import unnamed.ListPageCancelClickListener;
import unnamed.ListPageDataThread;
import unnamed.ListPageItemClickListener;
import unnamed.ListPageLoadCallback;
import unnamed.ListPageOkClickListener;
import unnamed.ListPageResultHandler;
import unnamed.ListPageScrollListener;
import unnamed.ListPageScrollTopCallback;
import unnamed.ScreenConfig;
import unnamed.SessionStorage;
import unnamed.StringUtils;
import unnamed.UiHelper;

public class golfListPage extends DkkjBaseActivity implements View.OnClickListener {
	private SharedPreferences prefs;
	int marginBottom;
	int marginTop;
	int marginLeft;
	int marginRight;
	LinearLayout rootLayout = null;
	public DkkjListView listView = null;
	TextView titleText = null;
	Button callButton = null;
	public ConfirmDialog callDialog = null;
	LinearLayout emptyLayout = null;
	ImageView emptyImage = null;
	int padding = 0;

	/**
	 * Holds every loaded page. The adapter is created on this same list and is handed it again in
	 * bindCourseList.
	 */
	private List<CardInfo> courses = new ArrayList<CardInfo>();
	/**
	 * Holds only the most recent page, replaced on each bind.
	 */
	private List<CardInfo> newCourses = new ArrayList<CardInfo>();

	public CardListAdapter adapter = null;
	LoadButton loadMoreButton = null;
	private LayoutInflater inflater = null;
	/**
	 * Both values are overwritten from intent extras in onCreate, so they are null when the opener
	 * passed none.
	 */
	private String callNumber = "";
	private String callText = "";

	/**
	 * The 1-based number of the next page to request. bindCourseList increments it after each
	 * non-empty page.
	 */
	private int pageIndex = 1;
	/**
	 * Sent to the server as requestCountPerPage.
	 */
	private int pageSize = 5;
	/**
	 * The total page count reported by the server. It stays 0 until a reply carries pageCount.
	 */
	private int pageCount;
	public LocationClient locationClient = null;
	BDLocationListener locationListener = new GolfCityLocationListener(this);
	private String city;
	/**
	 * Starts equal to city and is passed to golfCityList as gps_city.
	 */
	private String gpsCity;
	private double latitude;
	private double longitude;
	/**
	 * Set when a new city is chosen. It makes the next non-empty bind clear courses before
	 * appending, and stays set until such a page arrives.
	 */
	private boolean cityChanged = false;

	/**
	 * 去除城市后缀
	 */
	private String trimCityName(String cityName) {
		if (StringUtils.isEmpty(cityName)) {
			return cityName;
		}
		// Strips one 市 only when it is the last character. For example, "北京市" becomes "北京", while
		// "市中区" is unchanged because its 市 is at index 0, not at length − 1.
		int index = cityName.lastIndexOf("市");
		if (index > -1 && index == cityName.length() - 1) {
			return cityName.substring(0, cityName.length() - 1);
		} else {
			return cityName;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.golf_list_page);
		// Mode 0 is Context.MODE_PRIVATE. The preferences are exposed only through getPrefs.
		prefs = getSharedPreferences("golfCityData", 0);
		inflater = LayoutInflater.from(this);
		city = (String) SessionStorage.getValue("currentCity");
		gpsCity = city;
		callNumber = getIntent().getStringExtra("golf_call_num");
		callText = getIntent().getStringExtra("golf_call_text");
		// initViews must run before initListView, which pads rootLayout. initLoadButton must also
		// run before initListView, because the button is added as the list footer.
		initViews();
		refreshScreen();
		// 初始化LoadButton
		initLoadButton();
		// 初始化ListView
		initListView();
		// 加载数据
		if (!StringUtils.isEmpty(city)) {
			requestCourseList();
		} else {
			// Without a city, no list request is made here; the location client and the data
			// thread take over.
			initLocationClient();
			startLocation();
		}
	}

	/**
	 * 初始化LoadButton
	 */
	private void initLoadButton() {
		loadMoreButton = new LoadButton(this);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				(int) (ScreenConfig.screenWidth * 0.12)); // 60/500
		// At width 500 the footer is 60 px tall with 12 px padding on each side. 0.025 × 500 =
		// 12.5 also truncates to 12.
		loadMoreButton.setPadding((int) (ScreenConfig.screenWidth * 0.024),
				(int) (ScreenConfig.screenWidth * 0.024),
				(int) (ScreenConfig.screenWidth * 0.024), (int) (ScreenConfig.screenWidth * 0.025));
		loadMoreButton.setLayoutParams(lp);
		loadMoreButton.setBackgroundResource(R.drawable.loadbutton_bg);
		loadMoreButton.setClickable(true);
		// Loading more and finishing a load are delegated to two callbacks, each holding this
		// page.
		loadMoreButton.setLoadMoreListener(new ListPageLoadCallback(this));
		loadMoreButton.setLoadMoreCompleteListener(new ListPageScrollTopCallback(this));
		// 一开始状态应该为隐藏
		loadMoreButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * 更新LoadButton状态
	 */
	private void updateLoadButton() {
		// Example with pageCount 2: after page 1 binds, pageIndex is 2, which is not greater than
		// 2, so more is offered. After page 2 binds, pageIndex is 3 and setNoMore(true) is called.
		if (pageIndex > pageCount) {
			loadMoreButton.setNoMore(true);
		} else {
			loadMoreButton.setNoMore(false);
		}
		// The footer is GONE rather than INVISIBLE while courses is empty, so it takes no space.
		if (null != courses && courses.size() != 0) {
			loadMoreButton.setVisibility(View.VISIBLE);
		} else {
			loadMoreButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 开始定位，获取当前城市
	 */
	private void startLocation() {
		showLoadingDialog(this, "正在定位...", false);
		// ListPageDataThread receives this page and runs on its own thread after the loading
		// dialog appears.
		new ListPageDataThread(this).start();
	}

	/**
	 * 请求球场列表
	 */
	private void requestCourseList() {
		HashMap<String, String> params = new HashMap<String, String>();
		pageTag = "lifeAssist_asy_golfBookList.action";
		// Sends the current 1-based pageIndex and the city without its trailing 市.
		params.put("pageIndex", "" + pageIndex);
		params.put("requestCountPerPage", "" + pageSize);
		params.put("city", trimCityName(city));
		startRequest(params, pageTag, resultHandler, "正在加载...", true, true, false);
	}

	/**
	 * 处理服务器返回的数据
	 */
	@Override
	public void processData(String xml) {
		Message handlerMsg = Message.obtain();
		// As on the index page, no view is touched here; the parsed map goes to resultHandler with
		// what = 0.
		handlerMsg.what = 0;
		handlerMsg.obj = GolfDataParser.getInstance().parseGolfResponse(xml.getBytes());
		resultHandler.sendMessage(handlerMsg);
	}

	/**
	 * 显示错误信息
	 * 
	 * @param params
	 */
	public void showErrorDesc(HashMap<String, Object> params) {
		if (null != params) {
			String desc = (String) params.get("desc");
			if (StringUtils.isEmpty(desc)) {
				showErrorDialog(1, "获取数据失败");
			} else {
				showErrorDialog(1, desc);
			}
		}
	}

	/**
	 * 适配屏幕
	 */
	void refreshScreen() {
		DkkjHeadLayout headLayout = (DkkjHeadLayout) findViewById(R.id.headlayout);
		headLayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		headLayout.setTitle("球场预订");
		headLayout.setLeftClickListener(this);
		// The right header button, labelled with the city, is wired only if a city is already
		// known when this runs.
		if (!StringUtils.isEmpty(city)) {
			headLayout.setRightText(city);
			headLayout.setRightClickListener(this);
		}
	}

	/**
	 * 绑定数据
	 * 
	 * @param params
	 */
	@SuppressWarnings("unchecked")
	public void bindCourseList(HashMap<String, Object> params) {
		// If the golfCourseList key is missing, newCourses is null. The list is then left alone,
		// but pageCount and the footer are still updated.
		newCourses = (ArrayList<CardInfo>) params.get("golfCourseList");
		if (null != newCourses) {
			if (newCourses.size() > 0) {
				// 如果是切换城市
				if (cityChanged) {
					// Clearing waits for a non-empty page for the new city, so the old courses
					// stay in the list until then.
					courses.clear();
					cityChanged = false;
				}
				courses.addAll(newCourses);
				adapter.setCards(courses);
				adapter.notifyDataSetChanged();
				// pageIndex advances only on non-empty pages.
				pageIndex++;
				listView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			} else if (pageIndex == 1) {
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
		if (params.get("pageCount") != null) {
			// pageCount must be an integer string; anything else makes Integer.parseInt throw
			// NumberFormatException.
			pageCount = Integer.parseInt(params.get("pageCount").toString());
			AppLog.logVerbose("test", pageCount + "");
		}
		// Runs on every bind, even when no courses came back.
		updateLoadButton();
	}

	/**
	 * 初始化ListView
	 */
	void initListView() {
		// 控件常量初始化
		marginTop = marginBottom = marginLeft = marginRight = (int) (ScreenConfig.screenWidth * 0.03); // 15/500
		padding = (int) (ScreenConfig.screenWidth * 0.03); // 15/500
		// rootLayout must already have been assigned by initViews.
		rootLayout.setPadding(padding, padding, padding, padding);

		titleText = (TextView) findViewById(R.id.title_text);
		// Without a golf_call_text extra, the layout's own title text stays.
		if (!StringUtils.isEmpty(callText)) {
			titleText.setText(callText);
		}
		callButton = (Button) findViewById(R.id.call_button);
		callButton.setOnClickListener(this);
		// At width 500 the call button is 175 × 75 px.
		callButton.getLayoutParams().width = (int) (ScreenConfig.screenWidth * 0.35); // 175/500
		callButton.getLayoutParams().height = (int) (ScreenConfig.screenWidth * 0.15); // 75/500
		callButton.setTextColor(ColorStateListFactory.getNormalTextColors());

		emptyLayout = (LinearLayout) findViewById(R.id.empty_data_layout);
		emptyLayout.setVisibility(View.GONE);
		emptyImage = (ImageView) findViewById(R.id.empty_image);
		LinearLayout.LayoutParams empty_img_lp = (LinearLayout.LayoutParams) emptyImage
				.getLayoutParams();
		// At width 500 the empty-state image is 275 × 250 px with a 75 px top margin.
		empty_img_lp.width = (int) (ScreenConfig.screenWidth * 0.55); // 275/500
		empty_img_lp.height = (int) (ScreenConfig.screenWidth * 0.5); // 250/500
		empty_img_lp.setMargins(0, (int) (ScreenConfig.screenWidth * 0.15), 0, 0);
		emptyImage.setBackgroundResource(R.drawable.no_golf);

		// 滚动列表
		listView = (DkkjListView) findViewById(R.id.course_list);
		// 去掉“上拉刷新”/“下拉加载更多”
		listView.setLoadMoreEnabled(false);
		listView.setRefreshEnabled(false);
		listView.setNoMoreData(false);
		listView.setScrollToTopOnRefresh(false);
		listView.setRefreshOnFocus(false);
		// The adapter shares the courses list, so appending to it and calling notifyDataSetChanged
		// updates the rows.
		adapter = new CardListAdapter(this, courses);
		listView.setDivider(null);
		listView.setDividerHeight((int) (ScreenConfig.screenWidth * 0.03)); // 15/500
		listView.setAdapterAndUpdateTime(adapter);
		// Paging runs through the loadMoreButton footer built in initLoadButton, since the list's
		// own refresh and load-more are switched off above.
		listView.addFooterView(loadMoreButton);
		listView.setOnScrollListener(new ListPageScrollListener(this));
		listView.setOnItemClickListener(new ListPageItemClickListener(this));
	}

	/**
	 * 初始化各种View
	 */
	void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.main_content);
	}

	/**
	 * 回收
	 */
	@Override
	public void finish() {
		super.finish();
		// Only the handler is released here; the course lists are kept.
		resultHandler = null;
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			return;
		case R.id.call_button:
			// 呼叫
			ListPageOkClickListener confirmListener = new ListPageOkClickListener(this);
			ListPageCancelClickListener cancelClickListener = new ListPageCancelClickListener(this);
			// callNumber is the golf_call_num extra and is null if the opener omitted it.
			callDialog = UiHelper.getInstance().showPopupDialog(this,
					new Object[] { "提示", callNumber, "2", "取消#呼叫" }, confirmListener,
					cancelClickListener);
			break;
		case R.id.btn_right:
			// 跳转到城市列表
			Bundle bundle = new Bundle();
			bundle.putString("gps_city", gpsCity);
			bundle.putString("current_city", city);
			Intent intent = new Intent(golfListPage.this, golfCityList.class);
			intent.putExtras(bundle);
			// Request code 2. onActivityResult dispatches on resultCode alone.
			startActivityForResult(intent, 2);
			overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);
			break;
		}
	}

	/**
	 * 设定定位client
	 */
	void initLocationClient() {
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		// The access key comes from SMapApiApp, and location results reach this page through
		// GolfCityLocationListener, registered just above.
		locationClient.setAccessKey(SMapApiApp.getInstance().getAccessKey());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; any other result leaves the page as it was.
		switch (resultCode) {
		case RESULT_OK:
			// 选择的不是当前城市
			if (!city.equals(data.getStringExtra("city"))) {
				// A different city restarts paging at 1 and sets cityChanged, so bindCourseList
				// replaces the list rather than appending. Picking the same city does nothing.
				cityChanged = true;
				city = data.getStringExtra("city");
				pageIndex = 1;
				requestCourseList();
				DkkjHeadLayout headLayout = (DkkjHeadLayout) findViewById(R.id.headlayout);
				headLayout.setRightText(city);
			}
			break;
		}
	}

	/**
	 * Field initializers run before onCreate, so requests made from onCreate already have a
	 * handler.
	 */
	private Handler resultHandler = new ListPageResultHandler(this);

	/**
	 * These static accessors let the location listener and the list callbacks reach this page's
	 * private state. Each setter returns the value it assigned.
	 */
	public static double setLatitude(golfListPage page, double latitude) {
		page.latitude = latitude;
		return latitude;
	}

	public static double setLongitude(golfListPage page, double longitude) {
		page.longitude = longitude;
		return longitude;
	}

	public static String setGpsCity(golfListPage page, String gpsCity) {
		page.gpsCity = gpsCity;
		return gpsCity;
	}

	public static String setCity(golfListPage page, String city) {
		page.city = city;
		return city;
	}

	public static String getCity(golfListPage page) {
		return page.city;
	}

	public static SharedPreferences getPrefs(golfListPage page) {
		return page.prefs;
	}

	public static String getCallNumber(golfListPage page) {
		return page.callNumber;
	}

	public static void loadCourseList(golfListPage page) {
		// Requests the page at the current pageIndex, so calling this after each non-empty bind
		// fetches the next page.
		page.requestCourseList();
	}

}
