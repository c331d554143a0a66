/*
 * Shows the full details of one merchant, fetched from the server by its id. onCreate sizes every
 * view in proportion to the screen width, takes the merchant from the intent, shows any distance
 * it already carries and starts the request with shanghu_id. processData parses the returned XML
 * into a MerchantInfo and posts it as message 0 to the base class handler; showStore then fills
 * the text, rating, image, icons and tags. The image comes from a synchronous cache lookup or,
 * failing that, from an async load while a placeholder is shown; only the synchronously loaded
 * bitmap is kept and recycled in onDestroy.
 */
package project.PreferencialAround.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import project.PreferencialAround.view.TagView;
import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjHeadLayout;

import unnamed.CallClickListener;
import unnamed.ConfirmDialog;
import unnamed.DrawableLoader;
import unnamed.MerchantInfo;
import unnamed.MerchantXmlParser;
import unnamed.OpenLocateClickListener;
import unnamed.ScreenConfig;
import unnamed.StoreHandler;
import unnamed.StoreImageCallback;
import unnamed.StringUtils;

/**
 * 特惠商家详情页面
 */
public class DKStorePage extends DkkjBaseActivity implements View.OnClickListener {
	/**
	 * 标题栏
	 */
	private DkkjHeadLayout headLayout;
	/**
	 * 内容布局
	 */
	private LinearLayout contentLayout;
	/**
	 * infoLayout gets a bottom margin in initViews.
	 */
	private RelativeLayout infoLayout;
	private RelativeLayout phoneLayout;
	private RelativeLayout tagLayout;
	/**
	 * 商户名称视图
	 */
	private TextView nameView;
	/**
	 * 地址视图
	 */
	private TextView addressView;
	/**
	 * 电话视图
	 */
	private TextView phoneView;
	/**
	 * 距离视图
	 */
	private TextView distanceView;
	/**
	 * 优惠信息视图
	 */
	private TextView discountView;
	/**
	 * 活动日期视图
	 */
	private TextView dateView;
	/**
	 * 蓝色标签显示视图
	 */
	private TextView blueTagText;
	/**
	 * 红色标签显示视图
	 */
	private TextView redTagText;
	/**
	 * 评价分数视图
	 */
	private RatingBar ratingBar;
	/**
	 * 商户图片展示视图
	 */
	private ImageView storeImage;
	private ImageView callIcon;
	private ImageView navIcon;
	/**
	 * 红色标签
	 */
	private TagView redTag;
	/**
	 * 蓝色标签
	 */
	private TagView blueTag;
	/**
	 * 商户
	 */
	private MerchantInfo store;
	/**
	 * 请求活动名
	 */
	private String actionName = "preference_asy_vendorDetail.action";
	/**
	 * 图片缓存
	 */
	private Bitmap cachedBitmap = null;
	public ConfirmDialog dataLoader;
	/**
	 * Passed to startRequest in onCreate and built with this page.
	 */
	public Handler detailHandler = new StoreHandler(DKStorePage.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dkstorepage);
		initViews();
		bindListeners();
		store = (MerchantInfo) getIntent().getSerializableExtra("store");

		// The map is always sent, but shanghu_id is added only when the intent held a merchant.
		requestParams = new HashMap<String, String>();
		if (store != null) {
			requestParams.put("shanghu_id", store.id);
		}
		// Filling the distance here lets showStore keep it when the detail response has none.
		if (store != null && !StringUtils.isEmpty(store.distance)) {
			distanceView.setText("距离" + store.distance);
		}
		startRequest(requestParams, actionName, detailHandler, "正在加载...", true, true,
				false);
	} 

	private void initViews() {
		refreshScreen();
		contentLayout = (LinearLayout) this.findViewById(2131296312);
		infoLayout = (RelativeLayout) this.findViewById(2131296531);
		phoneLayout = (RelativeLayout) this
				.findViewById(2131296533);
		tagLayout = (RelativeLayout) this.findViewById(2131296536);
		nameView = (TextView) this.findViewById(2131296524);
		addressView = (TextView) this.findViewById(2131296535);
		phoneView = (TextView) this.findViewById(2131296538);
		distanceView = (TextView) this.findViewById(2131296525);
		discountView = (TextView) this.findViewById(2131296539);
		dateView = (TextView) this.findViewById(2131296540);
		ratingBar = (RatingBar) this.findViewById(2131296532);
		storeImage = (ImageView) this.findViewById(2131296530);
		callIcon = (ImageView) this.findViewById(2131296534);
		navIcon = (ImageView) this.findViewById(2131296537);
		redTag = (TagView) this.findViewById(2131296541);
		blueTag = (TagView) this.findViewById(2131296543);
		redTagText = (TextView) this.findViewById(2131296542);
		blueTagText = (TextView) this.findViewById(2131296544);

		// 设置商户信息布局边距
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout
				.getLayoutParams();
		// All margins and padding scale with screenWidth, e.g. at 720 px the margin is 17 px
		// (2.4%) and the side padding 25 px (3.6%).
		params.setMargins((int) (screenWidth * 0.024),
				(int) (screenWidth * 0.024), (int) (screenWidth * 0.024),
				(int) (screenWidth * 0.024));
		contentLayout.setPadding((int) (screenWidth * 0.036),
				(int) (screenWidth * 0.048), (int) (screenWidth * 0.036),
				(int) (screenWidth * 0.048));
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) storeImage
				.getLayoutParams();
		params2.width = screenWidth;
		// Image spans the full width with height 0.33783 of it, e.g. 720 px wide gives 243 px
		// high.
		params2.height = (int) (screenWidth * 0.33783);

		LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) infoLayout
				.getLayoutParams();
		params3.bottomMargin = (int) (screenWidth * 0.024);

		nameView.setTextSize(16);
		nameView.setTextColor(0xFF333333);

		RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) ratingBar
				.getLayoutParams();
		params4.topMargin = (int) (screenWidth * 0.024);

		RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) distanceView
				.getLayoutParams();
		params5.topMargin = (int) (screenWidth * 0.024);
		params5.bottomMargin = (int) (screenWidth * 0.024);
		distanceView.setTextSize(12);
		distanceView.setTextColor(0xFFbbbbbb);

		addressView.setTextSize(14);
		RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) callIcon
				.getLayoutParams();
		params6.rightMargin = (int) (screenWidth * 0.024);
		// Both icons are square at 8% of the width, e.g. 57 px at 720 px.
		params6.width = (int) (screenWidth * 0.08);
		params6.height = (int) (screenWidth * 0.08);

		addressView.setTextColor(0xFF999999);
		phoneView.setTextSize(14);
		RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) navIcon
				.getLayoutParams();
		params7.rightMargin = (int) (screenWidth * 0.024);
		params7.width = (int) (screenWidth * 0.08);
		params7.height = (int) (screenWidth * 0.08);

		phoneView.setTextColor(0xFF999999);
		LinearLayout.LayoutParams params8 = (LinearLayout.LayoutParams) discountView
				.getLayoutParams();
		// 1.2% of the width, e.g. 8 px at 720 px.
		params8.setMargins(0, (int) (screenWidth * 0.012), 0,
				(int) (screenWidth * 0.012));
		discountView.setTextSize(14);
		discountView.setTextColor(0xFFF58513);

		LinearLayout.LayoutParams params9 = (LinearLayout.LayoutParams) dateView
				.getLayoutParams();
		params9.setMargins(0, 0, 0, (int) (screenWidth * 0.012));
		dateView.setTextSize(14);
		dateView.setTextColor(0xFFF58513);

		LinearLayout.LayoutParams params10 = (LinearLayout.LayoutParams) redTag
				.getLayoutParams();
		params10.setMargins(0, (int) (screenWidth * 0.024), 0, 0);
		redTag.setTagColor("red");

		LinearLayout.LayoutParams params11 = (LinearLayout.LayoutParams) redTagText
				.getLayoutParams();
		params11.setMargins(0, (int) (screenWidth * 0.012), 0, 0);
		redTagText.setTextSize(14);
		redTagText.setTextColor(0xFF999999);

		LinearLayout.LayoutParams params12 = (LinearLayout.LayoutParams) blueTag
				.getLayoutParams();
		params12.setMargins(0, (int) (screenWidth * 0.024), 0, 0);
		blueTag.setTagColor("blue");

		LinearLayout.LayoutParams params13 = (LinearLayout.LayoutParams) blueTagText
				.getLayoutParams();
		params13.setMargins(0, (int) (screenWidth * 0.012), 0, 0);
		blueTagText.setTextSize(14);
		blueTagText.setTextColor(0xFF999999);
	}

	private void bindListeners() {
		// Pairing matches showStore: callIcon is hidden when the location is empty and navIcon
		// when the phone is empty.
		callIcon.setOnClickListener(new OpenLocateClickListener(
				DKStorePage.this));
		navIcon.setOnClickListener(new CallClickListener(DKStorePage.this));
	}

	@Override
	public void processData(String data) {
		// Message.obtain takes a message from the shared pool; getBytes uses the platform default
		// charset for the parser.
		Message message = Message.obtain();
		message.what = 0;
		message.obj = MerchantXmlParser.getInstance().parseMerchantDetail(
				data.getBytes());
		handler.sendMessage(message);
	}

	private void showStore(MerchantInfo store) {
		if (store != null) {
			nameView.setText(store.name);
			// Distance is hidden only if neither the response nor the intent gave one; otherwise
			// the response wins, and if it is empty the shown text minus its prefix is copied
			// back, e.g. "距离1.2km" sets store.distance to "1.2km".
			if (StringUtils.isEmpty(store.distance)
					&& this.distanceView.getText().toString().equals("")) {
				distanceView.setVisibility(View.GONE);
			} else {
				if (!StringUtils.isEmpty(store.distance)) {
					distanceView.setText("距离" + store.distance);
				} else {
					store.distance = distanceView.getText().toString()
							.replace("距离", "");
				}
				distanceView.setVisibility(View.VISIBLE);
			}
			addressView.setText("地址:" + store.address);
			if (!StringUtils.isEmpty(store.action)) {
				discountView.setText(store.action);
				discountView.setVisibility(View.VISIBLE);
			} else {
				discountView.setVisibility(View.GONE);
			}
			if (!StringUtils.isEmpty(store.phone)) {
				// "###" separators become commas, e.g. "123###456" shows as "123,456".
				phoneView.setText("电话:" + store.phone.replace("###", ","));
				phoneView.setVisibility(View.VISIBLE);
			} else {
				phoneView.setVisibility(View.GONE);
			}
			// Date visibility depends on store.action, not on actionDate, so the date shows only
			// together with the discount text.
			if (!StringUtils.isEmpty(store.action)) {
				dateView.setText("活动日期:" + store.actionDate);
				dateView.setVisibility(View.VISIBLE);
			} else {
				dateView.setVisibility(View.GONE);
			}
			ratingBar.setRating(store.star);
			if (!StringUtils.isEmpty(store.imageUrl)) {
				// A cache hit is shown at once; otherwise StoreImageCallback receives the async
				// result and the placeholder fills the gap.
				cachedBitmap = DrawableLoader.getInstance().loadBitmap(
						DKStorePage.this, store.imageUrl);
				if (cachedBitmap != null) {
					storeImage.setImageBitmap(cachedBitmap);
				} else {
					StoreImageCallback callback = new StoreImageCallback(
							DKStorePage.this);
					DrawableLoader.getInstance().loadDrawableAsync(
							DKStorePage.this, callback, store.imageUrl);
					storeImage.setImageResource(2130837662);
				}
			}
			if (StringUtils.isEmpty(store.location)) {
				callIcon.setVisibility(View.GONE);
			}
			if (StringUtils.isEmpty(store.phone)) {
				navIcon.setVisibility(View.GONE);
			}

			// 只简单支持两种类型的tag
			if (store.tags != null && store.tags.size() != 0) {
				for (int i = 0; i < store.tags.size(); i++) {
					if (store.tags.get(i).color.equals("blue")) {
						blueTag.setVisibility(View.VISIBLE);
						blueTag.setText(store.tags.get(i).name);
						blueTagText.setVisibility(View.VISIBLE);
						blueTagText.setText(store.tags.get(i).value);
					} else if (store.tags.get(i).color.equals("red")) {
						redTag.setVisibility(View.VISIBLE);
						redTag.setText(store.tags.get(i).name);
						redTagText.setVisibility(View.VISIBLE);
						redTagText.setText(store.tags.get(i).value);
					}
				}
			} else {
				redTag.setVisibility(View.GONE);
				blueTag.setVisibility(View.GONE);
				redTagText.setVisibility(View.GONE);
				blueTagText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycled after super.onDestroy; storeImage must not draw this bitmap again afterwards.
		if (cachedBitmap != null) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
	}

	/**
	 * 刷新屏幕分辨率
	 */
	private void refreshScreen() {
		headLayout = (DkkjHeadLayout) findViewById(2131296304);
		// Header size comes from the static ScreenConfig values.
		headLayout.adjustLayout(ScreenConfig.screenWidth,
				ScreenConfig.screenHeight);

		headLayout.setTitle("商户详情");
		headLayout.setLeftClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The back button closes the page with a slide-out animation.
		case R.id.btn_left:
			this.finish();
			this.overridePendingTransition(R.layout.zoominfromleft,
					R.layout.zoomouttoright);
			break;
		default:
			break;
		}
	}

	/**
	 * Static bridges let classes outside this one, such as its handler and image callback, read
	 * and set the private merchant, the image view and call showStore.
	 */
	public static MerchantInfo getStore(DKStorePage activity) {
		return activity.store;
	}

	public static MerchantInfo setStore(DKStorePage activity, MerchantInfo store) {
		activity.store = store;
		return activity.store;
	}

	public static ImageView getStoreImage(DKStorePage activity) {
		return activity.storeImage;
	}

	public static void displayStore(DKStorePage activity, MerchantInfo store) {
		activity.showStore(store);
	}

}
