/*
 * Shows the golf booking home screen: a banner image and three tappable blocks whose captions and
 * targets come from the server. onCreate sizes the header, footer and views from
 * ScreenConfig.screenWidth, then sends one request. processData parses the reply into a map and
 * sends it to resultHandler, and bindAdData fills the labels and the adUrls list from that map.
 * onClick reads adUrls by position, entry 1 for the web booking page and entry 2 for the phone
 * number, so the blocks only carry server data once bindAdData has run.
 */
package project.golf.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import project.common.activity.DkkjBaseActivity;
import project.common.activity.DkkjWapDetailPage;
import project.common.view.DkkjFootLayout;
import project.common.view.DkkjHeadLayout;

import unnamed.ActivityNavigator;
import unnamed.AppLog;
import unnamed.ButtonDrawables;
import unnamed.CardSummary;
import unnamed.ConfirmDialog;
import unnamed.GolfDataParser;
import unnamed.IndexCancelClickListener;
import unnamed.IndexConfirmClickListener;
import unnamed.IndexImageLoadCallback;
import unnamed.IndexPageResultHandler;
import unnamed.ScreenConfig;
import unnamed.StringUtils;
import unnamed.UiHelper;

public class golfIndexPage extends DkkjBaseActivity implements View.OnClickListener {
	int marginBottom;
	int marginTop;
	int margin;
	int marginRight;
	LinearLayout contentLayout = null;
	public ImageView adImage = null;
	/**
	 * Filled in initViews in block order call, sign, list. bindAdData writes caption i into
	 * labelViews index i.
	 */
	ArrayList<ImageView> iconViews = new ArrayList<ImageView>(3);
	ArrayList<TextView> labelViews = new ArrayList<TextView>(3);
	/**
	 * Appended in adList order by bindAdData. onClick treats index 1 as the booking page URL and
	 * index 2 as the number to call, and finish sets this list to null.
	 */
	public ArrayList<String> adUrls = new ArrayList<String>(3);
	int padding = 0;
	private LayoutInflater inflater = null;
	/**
	 * Holds the last popup opened by onClick's golf_list case.
	 */
	public ConfirmDialog callDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.golf_index_page);
		inflater = LayoutInflater.from(this);
		refreshScreen();
		initFootLayout();
		initViews();
		// The request goes last because bindAdData writes into contentLayout and labelViews, which
		// only initViews assigns.
		requestIndexData();
	}

	/**
	 * 请求首页数据
	 */
	private void requestIndexData() {
		HashMap<String, String> params = new HashMap<String, String>();
		// pageTag is inherited from the base activity and is passed to startRequest as the action.
		// The params map stays empty because this request sends no arguments.
		pageTag = "lifeAssist_asy_golfBookIndex.action";
		startRequest(params, pageTag, resultHandler, "正在加载...", true, true, false);
	}

	/**
	 * 处理服务器返回的数据
	 */
	@Override
	public void processData(String xml) {
		AppLog.logVerbose(this.getClass().getName(), "processData,xml=" + xml);
		Message handlerMsg = Message.obtain();
		handlerMsg.what = 0;
		// The parsed map is handed to resultHandler with what = 0 rather than used here, so views are
		// only updated from the handler.
		handlerMsg.obj = GolfDataParser.getInstance().parseAdResponse(xml.getBytes());
		resultHandler.sendMessage(handlerMsg);
	}

	/**
	 * 显示错误信息
	 * 
	 * @param params
	 */
	public void showErrorDesc(HashMap<String, Object> params) {
		// A null map shows nothing. A map without a usable desc falls back to the generic failure
		// text.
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
		headLayout.setTitle("高尔夫预订");
		// The header's left button goes to this activity's onClick, where the btn_left case closes
		// the page.
		headLayout.setLeftClickListener(this);
	}

	/**
	 * 界面数据返回初始化
	 * 
	 * @param params
	 */
	public void bindAdData(HashMap<String, Object> params) {
		// Returns before touching any view when the map is null or empty, so the content area
		// keeps its earlier visibility.
		if (null == params || params.size() == 0) {
			return;
		}
		String adImageUrl = (String) params.get("adImage");
		// Without an adImage URL, the pmm_bg placeholder set in initViews is kept. Otherwise the
		// banner is fetched in the background and handed to IndexImageLoadCallback.
		if (!StringUtils.isEmpty(adImageUrl)) {
			IndexImageLoadCallback indexImageLoadCallback = new IndexImageLoadCallback(this);
			UiHelper.getInstance().loadDrawableAsync(this, indexImageLoadCallback, adImageUrl);
		}
		@SuppressWarnings("unchecked")
		ArrayList<CardSummary> adList = (ArrayList<CardSummary>) params.get("adList");
		// Each CardSummary fills one block: getFirst becomes the caption of label i, and getThird
		// is appended to adUrls at the same index. So entries 0, 1 and 2 map to the call, sign and
		// list blocks.
		for (int i = 0; i < adList.size(); i++) {
			labelViews.get(i).setText(adList.get(i).getFirst());
			adUrls.add(adList.get(i).getThird());
		}
		// The content area is revealed only after the loop, once the captions are set.
		contentLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 底部导航条初始化
	 */
	void initFootLayout() {
		DkkjFootLayout footLayout = (DkkjFootLayout) findViewById(R.id.footlayout);
		android.widget.RelativeLayout.LayoutParams fl = (android.widget.RelativeLayout.LayoutParams) footLayout
				.getLayoutParams();
		// The footer height scales with width at 84/500. On a 500 px wide screen the footer is 84
		// px; on a 720 px screen it is (int) 120.96 = 120.
		int footLayoutHeight = (int) (ScreenConfig.screenWidth * 0.168); // 84/500
		fl.height = footLayoutHeight;
		footLayout.setSelectedTab(5);
	}

	/**
	 * 初始化各种View
	 */
	void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.main_content);

		// All four margins and the padding are 3% of the width, which is 15 px at 500 px.
		marginTop = marginBottom = marginRight = margin = (int) (ScreenConfig.screenWidth * 0.03); // 15/500
		padding = (int) (ScreenConfig.screenWidth * 0.03); // 15/500

		// 顶端广告图片
		adImage = (ImageView) findViewById(R.id.ad_img);
		// 0.657 × 500 = 328.5, which the int cast truncates to 328 px.
		adImage.getLayoutParams().height = (int) (ScreenConfig.screenWidth * 0.657); // 328/500
		adImage.setImageResource(R.drawable.pmm_bg);

		// 导航块
		int blockHeight = (int) (ScreenConfig.screenWidth * 0.14); // 70/500
		// 呼叫
		RelativeLayout callLayout = (RelativeLayout) findViewById(R.id.call_place);
		// All three blocks share blockHeight (70 px at width 500) and the same background
		// arguments. Each uses this activity as its click listener, so onClick dispatches by view
		// id.
		callLayout.getLayoutParams().height = blockHeight;
		callLayout.setOnClickListener(this);
		ButtonDrawables.getInstance().setBackgroundGradient(this, callLayout,
				new float[] { 8, 8, 8, 8 }, Color.WHITE, 0x33c0ddfb, 1, 0xffbbbbbb);
		// 网上预约
		RelativeLayout netSubscribeLayout = (RelativeLayout) findViewById(R.id.net_subscribe);
		netSubscribeLayout.getLayoutParams().height = blockHeight;
		netSubscribeLayout.setOnClickListener(this);
		ButtonDrawables.getInstance().setBackgroundGradient(this, netSubscribeLayout,
				new float[] { 8, 8, 8, 8 }, Color.WHITE, 0x33c0ddfb, 1, 0xffbbbbbb);
		// 球场列表
		RelativeLayout golfListLayout = (RelativeLayout) findViewById(R.id.golf_list);
		golfListLayout.getLayoutParams().height = blockHeight;
		golfListLayout.setOnClickListener(this);
		ButtonDrawables.getInstance().setBackgroundGradient(this, golfListLayout,
				new float[] { 8, 8, 8, 8 }, Color.WHITE, 0x33c0ddfb, 1, 0xffbbbbbb);

		// 球场图标
		int ivWidth = (int) (ScreenConfig.screenWidth * 0.089); // 44.5/500
		int ivHeight = (int) (ScreenConfig.screenWidth * 0.089); // 44.5/500
		// Icons are square, with each side 8.9% of the width: 500 × 0.089 = 44.5, cast down to 44
		// px.
		ImageView call_img = (ImageView) findViewById(R.id.call_img);
		ViewGroup.LayoutParams callImgLP = call_img.getLayoutParams();
		callImgLP.width = ivWidth;
		callImgLP.height = ivHeight;
		ImageView sign_img = (ImageView) findViewById(R.id.sign_img);
		ViewGroup.LayoutParams signImgLP = sign_img.getLayoutParams();
		signImgLP.width = ivWidth;
		signImgLP.height = ivHeight;
		ImageView list_img = (ImageView) findViewById(R.id.list_img);
		ViewGroup.LayoutParams listImgLP = list_img.getLayoutParams();
		listImgLP.width = ivWidth;
		listImgLP.height = ivHeight;

		// 导航块文字标签
		TextView callLabelTv = (TextView) findViewById(R.id.call_label);
		TextView signLabelTv = (TextView) findViewById(R.id.sign_label);
		TextView listLabelTv = (TextView) findViewById(R.id.list_label);

		// 指示图标
		int indicatorWidth = (int) (ScreenConfig.screenWidth * 0.044); // 22/500
		int indicatorHeight = (int) (ScreenConfig.screenWidth * 0.044); // 22/500
		// Indicators are square at 4.4% of the width, 22 px at width 500.
		ImageView indicator1 = (ImageView) findViewById(R.id.indicator_1);
		ViewGroup.LayoutParams ind1LP = indicator1.getLayoutParams();
		ind1LP.width = indicatorWidth;
		ind1LP.height = indicatorHeight;
		ImageView indicator2 = (ImageView) findViewById(R.id.indicator_2);
		ViewGroup.LayoutParams ind2LP = indicator2.getLayoutParams();
		ind2LP.width = indicatorWidth;
		ind2LP.height = indicatorHeight;
		ImageView indicator3 = (ImageView) findViewById(R.id.indicator_3);
		ViewGroup.LayoutParams ind3LP = indicator3.getLayoutParams();
		ind3LP.width = indicatorWidth;
		ind3LP.height = indicatorHeight;

		// Order matters: index 0 is call, 1 is sign and 2 is list, matching the positions that
		// bindAdData and onClick use.
		iconViews.add(call_img);
		iconViews.add(sign_img);
		iconViews.add(list_img);

		labelViews.add(callLabelTv);
		labelViews.add(signLabelTv);
		labelViews.add(listLabelTv);
	}

	/**
	 * 回收
	 */
	@Override
	public void finish() {
		super.finish();
		// After super.finish the handler and lists are dropped, and getHandler then returns null.
		// onClick checks adUrls for null because it is nulled here.
		resultHandler = null;
		if (null != iconViews) iconViews.clear();
		iconViews = null;
		if (null != labelViews) labelViews.clear();
		labelViews = null;
		if (null != adUrls) adUrls.clear();
		adUrls = null;
		// The exit animation is set after super.finish so that it applies to this closing
		// transition.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// btn_left is the header's back button, wired in refreshScreen.
		case R.id.btn_left:
			this.finish();
			return;
		case R.id.call_place:
			Bundle callPlaceBundle = new Bundle();
			// If fewer than three URLs were bound or the third one is empty, golfListPage still
			// opens, but without the golf_call_text and golf_call_num extras.
			if (null != adUrls && adUrls.size() >= 3) {
				String adUrl = adUrls.get(2);
				if (!StringUtils.isEmpty(adUrl)) {
					// Both extras come from the list block at index 2: its caption and its adUrls
					// entry. golfListPage reads these as its title and the number to call.
					callPlaceBundle.putString("golf_call_text", labelViews.get(2).getText().toString());
					callPlaceBundle.putString("golf_call_num", adUrls.get(2).toString());
				}
			}
			ActivityNavigator.startActivityWithBundle(this, golfListPage.class, callPlaceBundle);
			break;
		case R.id.net_subscribe:
			Bundle netSubscribeBundle = new Bundle();
			netSubscribeBundle.putString("title", "高尔夫教练预约");
			// The URL comes from the second entry. Without it, the web page opens with only the
			// title and showfoot values.
			if (null != adUrls && adUrls.size() >= 2) {
				String adUrl = adUrls.get(1);
				if (!StringUtils.isEmpty(adUrl)) {
					netSubscribeBundle.putString("url", adUrls.get(1));
				}
			}
			netSubscribeBundle.putString("showfoot", "true");
			ActivityNavigator.startActivityWithBundle(this, DkkjWapDetailPage.class, netSubscribeBundle);
			break;
		case R.id.golf_list:
			// Tapping this block opens a popup whose message is adUrls index 2. With no usable
			// third entry, the tap does nothing.
			if (null != adUrls && adUrls.size() >= 3) {
				String adUrl = adUrls.get(2);
				if (!StringUtils.isEmpty(adUrl)) {
					IndexConfirmClickListener confirmListener = new IndexConfirmClickListener(this);
					IndexCancelClickListener cancelClickListener = new IndexCancelClickListener(this);
					callDialog = UiHelper.getInstance().showPopupDialog(this,
							new Object[] { "提示", adUrls.get(2), "2", "取消#呼叫" }, confirmListener,
							cancelClickListener);
				}
			}
			break;
		}
	}

	/**
	 * Field initializers run before onCreate, so requestIndexData already has a handler to pass to
	 * startRequest.
	 */
	private Handler resultHandler = new IndexPageResultHandler(this);

	/**
	 * Lets the image callback post to this page's handler.
	 */
	public static Handler getHandler(golfIndexPage page) {
		// Returns null once finish has run.
		return page.resultHandler;
	}

}
