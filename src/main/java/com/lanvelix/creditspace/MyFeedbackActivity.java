/*
 * Shows a paged list of feedback entries in a scrollable container, sized from a stored screen
 * width and height. onCreate either hands over to DkkjClient when ScreenConfig.orientation is 0,
 * or reads the stored dimensions, builds and sizes the views, binds listeners and requests page 1
 * behind a cancelable loading dialog. Each page is loaded by its own PageLoadThread, and
 * renderFeedbackList appends that page's groups and options to feedbackContainer with the
 * load-more button kept last. The public static accessors take the activity as an argument and
 * read or replace its private views, dialogs, handler and list.
 */
package com.lanvelix.creditspace;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvelix.MapTag.UITag.DkkjFeedback.LoadButton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AssetBitmapLoader;
import unnamed.AppLog;
import unnamed.BackClickListener;
import unnamed.MyFeedbackCloseClickListener;
import unnamed.ConfirmDialog;
import unnamed.FeedbackListHandler;
import unnamed.MyFeedbackBackClickListener;
import unnamed.ImageCache;
import unnamed.ItemSelection;
import unnamed.MyFeedbackLoadMoreListener;
import unnamed.LoadingDialog;
import unnamed.LocalStorage;
import unnamed.PageLoadThread;
import unnamed.PathResolver;
import unnamed.FeedbackRetryClickListener;
import unnamed.ScreenConfig;
import unnamed.SelectableItem;
import unnamed.TextColorTouchListener;
import unnamed.UiHelper;
import unnamed.UmengAnalytics;

/**
 * 我的反馈Activity
 */
public class MyFeedbackActivity extends Activity {
	private RelativeLayout rootLayout;
	private RelativeLayout headerLayout;
	private ImageView backButton;
	private ScrollView scrollView;
	private Button submitButton;
	private ImageView moodImage;
	private TextView messageText;
	private RelativeLayout bottomLayout;

	private LinearLayout feedbackContainer;

	private String pageTitle;
	private LoadButton loadButton;

	/**
	 * Starts empty and is never reassigned here, and getFeedbackList returns this same list
	 * object, so changes made through it are seen by the activity.
	 */
	private ArrayList<ItemSelection> feedbackList = new ArrayList<ItemSelection>();
	public ArrayList<ItemSelection> feedbackGroups;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Starts at 1, the same page number that loadInitialData requests.
	 */
	public int pageIndex = 1;
	public int retryCount;
	public boolean needReload = true;
	private LoadingDialog loadingDialog;
	private ConfirmDialog dialog;

	/**
	 * Built while the activity is constructed, so it exists before onCreate runs, and getHandler
	 * returns it.
	 */
	private Handler handler = new FeedbackListHandler(MyFeedbackActivity.this);

	// 供外部监听器与线程访问的静态方法
	public static String setPageTitle(MyFeedbackActivity activity, String pageTitle) {
		// Returns the value it just stored, so a caller can assign and use it in one expression.
		activity.pageTitle = pageTitle;
		return pageTitle;
	}

	/**
	 * The return type is a raw ArrayList, but the elements are the ItemSelection objects declared
	 * on the field.
	 */
	public static ArrayList getFeedbackList(MyFeedbackActivity activity) {
		return activity.feedbackList;
	}

	public static ConfirmDialog setDialog(MyFeedbackActivity activity, ConfirmDialog dialog) {
		activity.dialog = dialog;
		return dialog;
	}

	/**
	 * Each call starts a separate loader thread, as loadPage shows.
	 */
	public static void invokeLoadPage(MyFeedbackActivity activity, int pageNum) {
		activity.loadPage(pageNum);
	}

	public static void invokeRenderFeedbackList(MyFeedbackActivity activity, ArrayList list) {
		activity.renderFeedbackList(list);
	}

	public static void invokeShowLoading(MyFeedbackActivity activity, boolean isCancelable) {
		activity.showLoading(isCancelable);
	}

	public static LoadButton getLoadButton(MyFeedbackActivity activity) {
		return activity.loadButton;
	}

	public static RelativeLayout getBottomLayout(MyFeedbackActivity activity) {
		return activity.bottomLayout;
	}

	public static ScrollView getScrollView(MyFeedbackActivity activity) {
		return activity.scrollView;
	}

	public static TextView getMessageText(MyFeedbackActivity activity) {
		return activity.messageText;
	}

	public static LoadingDialog getLoadingDialog(MyFeedbackActivity activity) {
		return activity.loadingDialog;
	}

	public static void invokeShowNetworkErrorDialog(MyFeedbackActivity activity) {
		activity.showNetworkErrorDialog();
	}

	public static ConfirmDialog getDialog(MyFeedbackActivity activity) {
		return activity.dialog;
	}

	public static Button getSubmitButton(MyFeedbackActivity activity) {
		return activity.submitButton;
	}

	public static Handler getHandler(MyFeedbackActivity activity) {
		return activity.handler;
	}

	/**
	 * Every size here is a fraction of screenWidth or screenHeight, so onCreate must set those two
	 * fields first, and with both at 0 every size and margin becomes 0. For example, a 1080 x 1920
	 * screen gives a header 155 px tall (1920 x 0.081) and right padding of 21 px (1080 x 0.02).
	 */
	private void initViews() {

		rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
		scrollView = (ScrollView) findViewById(R.id.dks_scrollView);
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom_layout);

		headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
		RelativeLayout.LayoutParams headParam = (RelativeLayout.LayoutParams) headerLayout
				.getLayoutParams();
		headParam.width = LayoutParams.FILL_PARENT;
		headParam.height = (int) (screenHeight * 0.081);
		headerLayout.setPadding(0, 0, (int) (screenWidth * 0.02), 0);
		headerLayout.setLayoutParams(headParam);

		backButton = (ImageView) findViewById(R.id.goBackBtn);
		feedbackContainer = (LinearLayout) findViewById(R.id.feedbackContainer);

		// groupParams and optionParams are field initializers, so they already exist here. These
		// margins become the base for every group header and option row built later, with side
		// margins of 32 px at 1080 px wide.
		groupParams.leftMargin = (int) (screenWidth * 0.03);
		groupParams.rightMargin = (int) (screenWidth * 0.03);
		groupParams.topMargin = (int) (screenWidth * 0.036);
		groupParams.bottomMargin = (int) (screenWidth * 0.01);

		optionParams
		.leftMargin = (int) (screenWidth * 0.03);
		optionParams
				.rightMargin = (int) (screenWidth * 0.022);
		optionParams
				.topMargin = (int) (screenWidth * 0.015);

		// 初始化加载更多按钮
		loadButton = new LoadButton(MyFeedbackActivity.this);
		// The load-more button is created and sized here but not added to any parent, and
		// renderFeedbackList adds it after the rendered groups. Its height is 12% of the width,
		// 129 px at 1080.
		LinearLayout.LayoutParams loadBtnParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (screenWidth * (0.12)));
		loadBtnParam.leftMargin = (int) (screenWidth * 0.024);
		loadBtnParam.rightMargin = (int) (screenWidth * 0.024);
		loadBtnParam.topMargin = (int) (screenWidth * 0.024);
		loadBtnParam.bottomMargin = (int) (screenWidth * 0.025);
		loadButton.setLayoutParams(loadBtnParam);
		loadButton.setBackgroundResource(R.drawable.more_btn_bg);
		loadButton.setClickable(true);

		// The shadow strip's top margin equals the header height (8.1% of screen height), so it
		// sits directly under the header. It is added last to rootLayout and so is drawn above the
		// children already there.
		ImageView headerShadow = new ImageView(MyFeedbackActivity.this);
		RelativeLayout.LayoutParams headerShadowParam = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (screenWidth * 0.015));
		headerShadowParam.setMargins(0, (int) (screenHeight * 0.081), 0, 0);
		headerShadow.setBackgroundDrawable(new BitmapDrawable(ImageCache
				.getInstance().getBitmap(
						"dkkj3.0/public/flower_top_shadow.png")));
		headerShadow.setLayoutParams(headerShadowParam);
		rootLayout.addView(headerShadow);

		messageText = (TextView) findViewById(R.id.message_tv);
		messageText.setTextSize(16);
		messageText.setTextColor(Color.GRAY);
		messageText.setLineSpacing(0.0f, 1.2f);

		// The mood image is a square 40% of the screen width on each side, 432 px at 1080.
		moodImage = (ImageView) findViewById(R.id.mood_img);
		RelativeLayout.LayoutParams imgParam = (RelativeLayout.LayoutParams) moodImage
				.getLayoutParams();
		imgParam.height = (int) (screenWidth * 0.4);
		imgParam.width = (int) (screenWidth * 0.4);
		imgParam.topMargin = (int) (screenWidth * 0.15);
		imgParam.bottomMargin = (int) (screenHeight*0.01);
		moodImage.setLayoutParams(imgParam);

		// If the asset cannot be read, the stack trace is printed, the image stays empty and the
		// rest of the setup continues.
		try {
			Bitmap bitmap = AssetBitmapLoader.loadAssetBitmap(PathResolver
					.getInstance().stripScheme("dkkj3.0/public/mood_sick.png"));
			moodImage.setImageBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 反馈按钮
		submitButton = (Button) findViewById(R.id.dks_feedback_btnActivity);
		// Only the height and margins are changed, so the width from the layout XML is kept.
		RelativeLayout.LayoutParams btnParam = (RelativeLayout.LayoutParams) submitButton
				.getLayoutParams();
		btnParam.height = (int) (screenWidth * 0.139);
		btnParam.leftMargin = (int) (screenWidth * 0.024);
		btnParam.rightMargin = (int) (screenWidth * 0.024);
		btnParam.topMargin = (int) (screenHeight * 0.03);
		btnParam.bottomMargin = (int) (screenHeight * 0.03);
		submitButton.setLayoutParams(btnParam);

	}

	/**
	 * The work runs off the UI thread in a new PageLoadThread for each call, and this method
	 * neither waits for it nor keeps a reference to it.
	 */
	private void loadPage(int pageNum) {
		Thread thread = new PageLoadThread(this, pageNum);
		thread.start();
	}

	/**
	 * Appends to what is already in feedbackContainer instead of clearing it, so each loaded page
	 * extends the list. A null or empty argument returns before anything changes and leaves the
	 * load-more button where it was. The parameter hides the public feedbackGroups field.
	 */
	private void renderFeedbackList(ArrayList<ItemSelection> feedbackGroups) {
		if (null == feedbackGroups || feedbackGroups.size() <= 0) {
			return;
		}

		// The load-more button is taken out here and re-added after the loop, which keeps it as
		// the last child after every page.
		feedbackContainer.removeView(loadButton);

		for (int i = 0; i < feedbackGroups.size(); i++) {
			ItemSelection group = feedbackGroups.get(i);
			// Null groups are skipped entirely, with no header, option rows or divider.
			if (null == group) {
				continue;
			}

			// Inflating with a null parent drops the root's own layout attributes from the XML,
			// which is why the root gets LayoutParams in code below. The child views keep theirs
			// and are read with getLayoutParams.
			RelativeLayout groupHead = (RelativeLayout) getLayoutInflater()
					.inflate(R.layout.dks_date_contetn_head, null);

			ImageView headIcon = (ImageView) groupHead
					.findViewById(R.id.date_content_head_icon);
			// iconParams, titleParams and subtitleParams are fields that are overwritten for each
			// group with that group's own child params, so they carry nothing from one group to
			// the next.
			iconParams = (RelativeLayout.LayoutParams) headIcon
					.getLayoutParams();
			iconParams.width = (int) (screenWidth * 0.055);
			iconParams.height = (int) (screenWidth * 0.055);
			headIcon.setLayoutParams(iconParams);

			TextView headTitle = (TextView) groupHead
					.findViewById(R.id.date_content_head_tile);
			// The header shows the group's selected item, with its label as the title and its
			// value as the tail text, so group.selected must not be null.
			headTitle.setText(group.selected.label);
			titleParams = (RelativeLayout.LayoutParams) headTitle
					.getLayoutParams();
			titleParams
					.leftMargin = (int) (screenWidth * 0.022);
			headTitle.setLayoutParams(titleParams);
			headTitle.setLineSpacing(0.0f, 1.1f);
			headTitle.setPadding(0, 0, 0, 0);

			TextView headTips = (TextView) groupHead
					.findViewById(R.id.date_content_head_tail);
			headTips.setText(group.selected.value);
			subtitleParams = (RelativeLayout.LayoutParams) headTips
					.getLayoutParams();
			subtitleParams.topMargin = (int) (screenWidth * 0.022);
			subtitleParams.leftMargin = (int) (screenWidth * 0.022);
			subtitleParams.bottomMargin = (int) (screenWidth * 0.01);
			headTips.setLayoutParams(subtitleParams);

			feedbackContainer.addView(groupHead);
			// The first group of each call gets a 5% top margin and later groups get 3.6%. At 1080
			// px wide these are 54 px and 38 px. Each head gets its own copy of groupParams, so
			// the margin is set on that copy, not on the shared instance.
			LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) groupParams);
			if (i == 0) {
				headParams.topMargin = (int) (screenWidth * (0.05));
			} else {
				headParams.topMargin = (int) (screenWidth * (0.036));
			}

			groupHead
					.setLayoutParams(headParams);

			ArrayList<SelectableItem> options = group.items;
			// A group with a null or empty items list still gets a header and a divider, but no
			// option rows.
			if (options != null && options.size() > 0) {
				for (int j = 0; j < options.size(); j++) {
					RelativeLayout optionItem = (RelativeLayout) getLayoutInflater()
							.inflate(R.layout.dks_feedbackoption_item, null);
					TextView optionNum = (TextView) optionItem
							.findViewById(R.id.date_content_head_tile);
					optionNum.setTextColor(0xFF2966A9);
					optionNum.setText(options.get(j).label);
					RelativeLayout lableBg = (RelativeLayout) optionItem
							.findViewById(R.id.feedbackoption_bg);
					RelativeLayout.LayoutParams bgParam = (RelativeLayout.LayoutParams) lableBg
							.getLayoutParams();
					bgParam
							.leftMargin = (int) (screenWidth * 0.02);
					lableBg.setLayoutParams(bgParam);
					lableBg
							.setBackgroundResource(R.drawable.dks_feedback_option_bg);
					RelativeLayout.LayoutParams optionNumParam = (RelativeLayout.LayoutParams) optionNum
							.getLayoutParams();
					optionNumParam.topMargin = (int) (screenWidth * 0.03);
					optionNumParam.rightMargin = (int) (screenWidth * 0.01);
					optionNumParam.leftMargin = (int) (screenWidth * 0.015);
					optionNum.setLayoutParams(optionNumParam);
					optionNum.setLineSpacing(0.0f, 1.2f);
					TextView optionText = (TextView) optionItem
							.findViewById(R.id.date_content_head_tail);
					optionText.setText(options.get(j).value);
					RelativeLayout.LayoutParams optionTextParam = (RelativeLayout.LayoutParams) optionText
							.getLayoutParams();
					optionTextParam
							.rightMargin = (int) (screenWidth * 0.01);
					optionText.setLayoutParams(optionTextParam);
					TextView lebelDivider = (TextView) optionItem
							.findViewById(R.id.dateOption_divider);
					RelativeLayout.LayoutParams lebelDividerParam = (RelativeLayout.LayoutParams) lebelDivider
							.getLayoutParams();
					lebelDividerParam
							.leftMargin = (int) (screenWidth * 0.015);
					lebelDivider.setLayoutParams(lebelDividerParam);
					ImageView checkIcon = (ImageView) optionItem
							.findViewById(R.id.dateOption_select_icon);
					RelativeLayout.LayoutParams checkIconParam = (RelativeLayout.LayoutParams) checkIcon
							.getLayoutParams();
					// INVISIBLE rather than GONE keeps the icon's space, so selected and
					// unselected rows line up.
					checkIcon
							.setVisibility(options.get(j).selected ? View.VISIBLE
									: View.INVISIBLE);
					checkIconParam.height = (int) (screenWidth * 0.048);
					checkIconParam.width = (int) (screenWidth * 0.048);
					checkIconParam.topMargin = (int) (screenWidth * 0.022);
					checkIcon.setLayoutParams(checkIconParam);
					checkIcon.setPadding(
							(int) (screenWidth * 0.004), (int) (screenWidth * 0.004),
							(int) (screenWidth * 0.004), (int) (screenWidth * 0.004));
					// Every option row shares the one optionParams instance set up in initViews,
					// so a change to it affects all rows.
					optionItem
							.setLayoutParams(optionParams);
					// screenWidth * 0 is always 0, so this clears any padding the layout XML gave
					// the row.
					optionItem.setPadding(screenWidth * 0, screenWidth * 0, screenWidth*0, screenWidth * 0);
					feedbackContainer.addView(optionItem);
				}
			}
			// A divider follows each rendered group, including the last group of the page, which
			// puts it just before the load-more button.
			feedbackContainer.addView(createDivider());
		}
		feedbackContainer.addView(loadButton);
	}

	/**
	 * Any existing dialog is cancelled before a new one replaces it, so repeated calls leave a
	 * single dialog in loadingDialog. The three frame drawables are loaded from resources again on
	 * each call, and isCancelable is passed straight to the dialog.
	 */
	private void showLoading(boolean isCancelable) {
		Drawable drawableFrame1 = this.getResources().getDrawable(
				R.drawable.public_loading_big_frame_1);
		Drawable drawableFrame2 = this.getResources().getDrawable(
				R.drawable.public_loading_big_frame_2);
		Drawable drawableFrame3 = this.getResources().getDrawable(
				R.drawable.public_loading_big_frame_3);

		if (loadingDialog != null) {
			loadingDialog.cancel();
		}

		loadingDialog = new LoadingDialog(MyFeedbackActivity.this,
				drawableFrame2, drawableFrame1, drawableFrame3, "正在加载...",
				false, isCancelable);
		loadingDialog.show();

	}

	/**
	 * The popup returned by UiHelper is stored in dialog, where getDialog and setDialog can reach
	 * it. The retry listener is passed before the close listener.
	 */
	private void showNetworkErrorDialog() {
		MyFeedbackCloseClickListener closeListener = new MyFeedbackCloseClickListener(
				MyFeedbackActivity.this);
		FeedbackRetryClickListener retryListener = new FeedbackRetryClickListener(
				MyFeedbackActivity.this);

		Object[] params = new Object[] { "提示", "当前网络不给力,请检查网络配置",
				"2", "返回#重新加载" };
		dialog = UiHelper.getInstance().showPopupDialog(MyFeedbackActivity.this, params,
				retryListener, closeListener);
	}

	/**
	 * Field initializers run when the activity is constructed, so these params exist before
	 * initViews even though they are declared here. Both fill the width and wrap their content
	 * height.
	 */
	LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT,
			LayoutParams.WRAP_CONTENT);

	LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT,
			LayoutParams.WRAP_CONTENT);

	/**
	 * Assigned in renderFeedbackList from the children of each inflated header.
	 */
	RelativeLayout.LayoutParams titleParams = null;

	RelativeLayout.LayoutParams subtitleParams = null;

	RelativeLayout.LayoutParams iconParams = null;

	/**
	 * One shared instance is reused for every divider, and createDivider sets the same values on
	 * it at each call.
	 */
	LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT);

	/**
	 * Dividers are 1 px tall, centred, and 95% of the screen width, about 1026 px at 1080 wide.
	 * Every divider returned holds a reference to the same dividerParams object.
	 */
	private TextView createDivider() {
		TextView divider = new TextView(MyFeedbackActivity.this);
		dividerParams.height = 1;
		dividerParams.width = (int) (screenWidth * 0.95);
		dividerParams.gravity = Gravity.CENTER_HORIZONTAL;
		dividerParams.topMargin = (int) (screenWidth * 0.03);
		dividerParams.leftMargin = (int) (screenWidth * 0.022);
		dividerParams.rightMargin = (int) (screenWidth * 0.022);
		divider
				.setLayoutParams(dividerParams);
		divider.setBackgroundColor(0xFFBBBBBB);
		return divider;
	}

	/**
	 * The cancelable loading dialog is shown before the thread for the first page is started.
	 */
	private void loadInitialData() {
		showLoading(true);
		loadPage(1);
	}

	/**
	 * Must run after initViews, which creates loadButton and looks up the other three views;
	 * before that these calls would hit null. The submit button gets both a touch listener and a
	 * click listener.
	 */
	private void bindListeners() {
		backButton.setOnClickListener(new MyFeedbackBackClickListener(
				MyFeedbackActivity.this));

		loadButton.setLoadMoreListener(new MyFeedbackLoadMoreListener(MyFeedbackActivity.this));

		submitButton.setOnTouchListener(new TextColorTouchListener(
				MyFeedbackActivity.this));
		submitButton.setOnClickListener(new BackClickListener(
				MyFeedbackActivity.this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.logError("life-info", "----- onCreate() ---");
		// When ScreenConfig.orientation is 0, the activity starts DkkjClient with CLEAR_TOP, which
		// closes any activities stacked above an existing DkkjClient. It then finishes without
		// setting a layout, so none of the view fields are set.
		if (ScreenConfig.orientation == 0) {
			Intent intent = new Intent(MyFeedbackActivity.this,
					DkkjClient.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			setContentView(R.layout.activity_myfeedback);

			// A blank stored value falls back to "0", which makes every computed size 0. A
			// non-numeric value makes Integer.valueOf throw NumberFormatException.
			String widthStr = LocalStorage.getValue("screen_width").toString()
					.trim().equals("") ? "0" : (String) LocalStorage
					.getValue("screen_width");
			screenWidth = Integer.valueOf(widthStr);

			String heightStr = LocalStorage.getValue("screen_height")
					.toString().trim().equals("") ? "0" : (String) LocalStorage
					.getValue("screen_height");
			screenHeight = Integer.valueOf(heightStr);

			AppLog.logError("life-info", screenWidth + " , " + screenHeight);
			initViews();

			bindListeners();
			loadInitialData();
			AppLog.logError("life-info", "oncreate end !");
		}
	}

	/**
	 * Calling overridePendingTransition right after super.finish sets the exit animation for every
	 * path that closes this screen, including the redirect in onCreate.
	 */
	@Override
	public void finish() {

		super.finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_from_right);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// startPage here and endPage in onPause use the same page name, so each period the screen
		// is visible is recorded as a pair.
		UmengAnalytics.startPage("MyFeedbackActivity");
		UmengAnalytics.resumeSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppLog.logError("life-info", "----- onStop() ");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppLog.logError("life-info", "----- onPause() ");
		UmengAnalytics.endPage("MyFeedbackActivity");
		UmengAnalytics.pauseSession(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AppLog.logError("life-info", "----- onRestart() ");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLog.logError("life-info", "----- onDestroy() ");
	}

	// 将参数编码为&key=value格式的字节数组
	public byte[] encodeParams(HashMap<String, String> params) {
		byte[] datas = null;
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				stream.write(String.format("&%s=%s",
						URLEncoder.encode(entry.getKey(), "utf-8"),
						URLEncoder.encode(entry.getValue(), "utf-8"))
						.getBytes());
			}
			datas = stream.toByteArray();
			stream.flush();
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
			datas = null;
		}
		return datas;
	}

}
