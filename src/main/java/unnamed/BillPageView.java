/*
 * Builds and drives a card-bill screen: a horizontal strip of thirteen month tabs, a summary card
 * with up to four rows and pay buttons, and a list of timeline entries, all sized from the screen
 * width. initialize loads tab and card bitmaps from assets, inflates the layouts, wires the tabs
 * and listeners, then posts InitTask on the client's page handler. Choosing a tab resets paging
 * and queues a BillLoadTask on loadExecutor. loadBills either replays a cached month result or
 * sends a POST request, and reports back only by posting MESSAGE_RECV_BILL_DATA or
 * MESSAGE_BILL_REQUEST_FAILED to that handler. bindCardData, showBillItems and setLoadingState
 * then update the views. The requests list is shared across threads and guarded by synchronizing
 * on it, and release tears down caches, executors and bitmaps.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvelix.MapTag.UITag.DkkjFeedback.LoadButton;
import com.lanvelix.creditspace.Client;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import project.BillCollection.BillTimeLineItem;
import project.BillCollection.CardBackgroundClip;
import project.BillCollection.CustomHorizontalScrollView;

/**
 * The view fields stay null until initialize has run inflateViews, initTabs and initCardViews, so
 * initialize must come before any method that touches views.
 */
public class BillPageView extends RelativeLayout {
	/**
	 * Values of loadState. resumeLoad reads them to repeat the last step: STATE_INIT reloads the
	 * tags, STATE_LOADING_BILLS reloads the month, and STATE_LOADING_MORE reloads it with
	 * updateInfo true.
	 */
	static final int STATE_INIT = 1;
	static final int STATE_LOADING_BILLS = 2;
	static final int STATE_LOADING_MORE = 3;

	/**
	 * ARGB int that bindRow falls back to for the value text when row data has no color part, or
	 * when ColorParser returns -1.
	 */
	private static final int ROW_VALUE_COLOR = -14064215;

	/**
	 * Set once setTagList parses a tag string and cleared by release. Until it is set, selectTag
	 * only asks for tags and leaves the selection unchanged.
	 */
	boolean tagsLoaded = false;
	/**
	 * Set by selectTag when a new month is chosen. loadBills posts LoadingUiTask once while it is
	 * true and then clears it. Reselecting the current tab also clears it.
	 */
	boolean requesting;

	/**
	 * Index 0..12 into the tab arrays. It starts at 11, whose subtitle initTabs and setTagList
	 * both set to the current-bill text.
	 */
	int selectedTag = 11;
	/**
	 * Both page counters are reset to 1 by selectTag for each newly chosen month.
	 */
	int currentPage = 1;
	int subPageIndex = 1;

	/**
	 * Records which kind of load loadBills last began, so that resumeLoad can redo it.
	 */
	int loadState = STATE_INIT;

	BillComponent component;

	ArrayList<BillItem> billItems = null;

	int pendingState = 0;
	/**
	 * Set true when a load or tag task is queued, and back to false once loadBills reaches its
	 * network step.
	 */
	boolean active = true;
	boolean dataReady = false;
	/**
	 * Added to the 20 sp tab title size. It is -7 for widths of 480 px and below, and 0 otherwise.
	 */
	int textSizeOffset = 0;

	/**
	 * Derived from the screen width in the constructor. For example, a 720 px width gives
	 * spacingUnit 14 (720 * 0.02 = 14.4, truncated), halfSpacing 7 and totalSpacing 21.
	 */
	int spacingUnit, halfSpacing, totalSpacing;

	/**
	 * Building blocks of the card height in bindCardData: baseHeight plus rowHeight per row, plus
	 * dueDateHeight when a due date shows, plus one rowHeight for any pay button. At 720 px they
	 * are 194, 100 and 36.
	 */
	int baseHeight, rowHeight, dueDateHeight;
	int sidePadding, verticalPadding;

	/**
	 * Initial card height, baseHeight + spacingUnit. It is 194 + 14 = 208 at 720 px, the same
	 * value bindCardData uses for an empty card.
	 */
	private int topCardHeight;

	private Context context;

	/**
	 * Index i of this array, tagTitleIds and tagSubtitleIds names the container, title and
	 * subtitle of tab i. All three need thirteen entries, because initTabs loops over thirteen
	 * slots and setTagList addresses slot 12.
	 */
	private static final Integer[] tagLayoutIds = new Integer[] {
			R.id.bill_tag_layout1,
			R.id.bill_tag_layout2,
			R.id.bill_tag_layout3,
			R.id.bill_tag_layout4,
			R.id.bill_tag_layout5,
			R.id.bill_tag_layout6,
			R.id.bill_tag_layout7,
			R.id.bill_tag_layout8,
			R.id.bill_tag_layout9,
			R.id.bill_tag_layout10,
			R.id.bill_tag_layout11,
			R.id.bill_tag_layout12,
			R.id.bill_tag_layout13
	};

	/**
	 * Month key per tab as given to setTagList, normally six characters: four of year, then two of
	 * month. ensureTagsLoaded treats a null slot 12 as tags not yet loaded.
	 */
	String[] monthKeys = new String[13];
	private static final Integer[] tagTitleIds = new Integer[] {
			R.id.bill_month1,
			R.id.bill_month2,
			R.id.bill_month3,
			R.id.bill_month4,
			R.id.bill_month5,
			R.id.bill_month6,
			R.id.bill_month7,
			R.id.bill_month8,
			R.id.bill_month9,
			R.id.bill_month10,
			R.id.bill_month11,
			R.id.bill_month12,
			R.id.bill_month13
	};

	private static final Integer[] tagSubtitleIds = new Integer[] {
			R.id.bill_year1,
			R.id.bill_year2,
			R.id.bill_year3,
			R.id.bill_year4,
			R.id.bill_year5,
			R.id.bill_year6,
			R.id.bill_year7,
			R.id.bill_year8,
			R.id.bill_year9,
			R.id.bill_year10,
			R.id.bill_year11,
			R.id.bill_year12,
			R.id.bill_title_bill
	};

	private ImageView sideImage3, sideImage4;
	private ImageView promoImage;
	private LinearLayout tabLayouts[];
	LinearLayout scrollContent;
	private TextView tabTitles[];
	private TextView tabSubtitles[];
	ScrollView scrollView;
	private ConfirmDialog loadingDialog;
	String baseUrl;
	RelativeLayout rootLayout;
	RelativeLayout overlayLayout;
	LoadButton loadButton;
	Button secondaryButton, primaryButton;
	private LinearLayout payButtonsLayout;
	private LinearLayout actionLayout1;
	private LinearLayout actionLayout2;
	private RelativeLayout rowLayout2;
	private RelativeLayout rowLayout4;
	private LinearLayout bodyLayout;

	TextView dueDateText;
	private RelativeLayout cardLayout;
	TextView rowLabel2;
	TextView rowLabel4;

	int retryCount;
	/**
	 * One task per URL, so that several views asking for the same remote image share a single
	 * download. loadRemoteImage creates the map lazily, and release releases and clears its
	 * entries.
	 */
	HashMap<String, ImageLoadTask> imageTasks;
	int lastStatus;
	private Bitmap normalBg;
	private Bitmap gridBg;
	/**
	 * Asset bitmaps decoded by loadBitmap. initialize creates the map and release recycles and
	 * nulls it, so loadBitmap can only run between those two calls.
	 */
	HashMap<String, Bitmap> bitmapCache;
	private Bitmap twillBg;
	private Bitmap selectedBg;

	private ImageView logoImage;
	private ImageView sideImage1;
	private ImageView sideImage2;
	private RelativeLayout rowLayout1;
	private RelativeLayout rowLayout3;
	TextView rowLabel1;
	TextView rowLabel3;
	TextView rowValue1;
	TextView rowValue2;
	TextView rowValue3;
	TextView rowValue4;
	TextView titleText;
	TextView subtitleText;
	TextView emptyHint;
	TextView footerHint;
	CustomHorizontalScrollView tagScrollView;
	CardBackgroundClip cardClip;

	LinearLayout billListLayout;

	int cornerRadius	= 20;

	/**
	 * Cached thread pools, each created on first use. release shuts both down and nulls them, so a
	 * later load creates fresh pools.
	 */
	ExecutorService loadExecutor = null;
	ExecutorService imageExecutor = null;

	/**
	 * Parsed results per month key. Currency type 2 results are stored under the month key plus
	 * "_f". loadBills reads them here and replays them instead of making a request.
	 */
	HashMap<String, HashMap<String, Object>> billCache = new HashMap<String, HashMap<String, Object>>();

	View.OnClickListener tagClickListener = new BillTagClickListener(this);

	/**
	 * In-flight network sessions. Every access in this class synchronizes on the list, because
	 * loadBills runs on executor threads while the cancel and release paths run from other
	 * callers. loadBills clears the list before adding, so it holds at most one session per load.
	 */
	ArrayList<NetworkSession> requests;

	Runnable refreshTask = new ScrollStopChecker(this);
	public View.OnClickListener promoClickListener = new BillPromoToggleClickListener(this);

	/**
	 * Cancel button of the loading dialog that postToClient shows.
	 */
	View.OnClickListener confirmListener = new View.OnClickListener() {
		public void onClick(View v) {
			cancelPending();
		}
	};

	/**
	 * Shared params for every timeline row: full width and content height.
	 */
	LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	private ArrayList<BillTimeLineItem> timelineItems = new ArrayList<BillTimeLineItem>();

	/**
	 * Set true by selectTag and passed into each new BillTimeLineItem. It is volatile so that a
	 * write on one thread is seen by the loader and UI threads.
	 */
	volatile boolean needsRefresh = true;

	/**
	 * More pages of the selected month remain, as setLoadingState last set; TimedAction loads the
	 * next page only then.
	 */
	boolean detailShown;

	/**
	 * Only computes layout metrics and creates the request list. No views exist until initialize.
	 */
	public BillPageView(Context context, BillComponent component) {
		super(context);
		this.component = component;
		this.context = context;
		setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		// Layout metrics scaled to the screen width
		if (ScreenConfig.screenWidth < 480) {
			// Example at 320 px: spacingUnit 7, halfSpacing 4, totalSpacing 11, and cornerRadius
			// 11 + 7 = 18. This is the only branch that adds spacingUnit to the radius.
			spacingUnit = (int) (ScreenConfig.screenWidth * 0.023);
			halfSpacing = (int) (ScreenConfig.screenWidth * 0.013);
			totalSpacing = spacingUnit + halfSpacing;
			baseHeight = (int) (ScreenConfig.screenWidth * 0.32);
			rowHeight = (int) (ScreenConfig.screenWidth * 0.17);
			dueDateHeight = (int) (ScreenConfig.screenWidth * 0.07);
			textSizeOffset = -7;
			cornerRadius = totalSpacing + spacingUnit;
			sidePadding = (int) (ScreenConfig.screenWidth * 0.065);
			verticalPadding = (int) (ScreenConfig.screenWidth * 0.06);
		} else if (ScreenConfig.screenWidth == 480) {
			spacingUnit = (int) (ScreenConfig.screenWidth * 0.03);
			halfSpacing = (int) (ScreenConfig.screenWidth * 0.015);
			totalSpacing = spacingUnit + halfSpacing;
			baseHeight = (int) (ScreenConfig.screenWidth * 0.35);
			rowHeight = (int) (ScreenConfig.screenWidth * 0.15);
			dueDateHeight = (int) (ScreenConfig.screenWidth * 0.07);
			textSizeOffset = -7;
			cornerRadius = totalSpacing;
			sidePadding = (int) (ScreenConfig.screenWidth * 0.04);
			verticalPadding = (int) (ScreenConfig.screenWidth * 0.038);
		} else if (ScreenConfig.screenWidth >= 720 && ScreenConfig.screenWidth < 1080) {
			spacingUnit = (int) (ScreenConfig.screenWidth * 0.02);
			halfSpacing = (int) (ScreenConfig.screenWidth * 0.01);
			totalSpacing = spacingUnit + halfSpacing;
			baseHeight = (int) (ScreenConfig.screenWidth * 0.27);
			rowHeight = (int) (ScreenConfig.screenWidth * 0.14);
			dueDateHeight = (int) (ScreenConfig.screenWidth * 0.05);
			textSizeOffset = 0;
			cornerRadius = totalSpacing;
			sidePadding = (int) (ScreenConfig.screenWidth * 0.028);
			verticalPadding = (int) (ScreenConfig.screenWidth * 0.026);
		} else if (ScreenConfig.screenWidth >= 1080) {
			spacingUnit = (int) (ScreenConfig.screenWidth * 0.02);
			halfSpacing = (int) (ScreenConfig.screenWidth * 0.01);
			totalSpacing = spacingUnit + halfSpacing;
			baseHeight = (int) (ScreenConfig.screenWidth * 0.27);
			rowHeight = (int) (ScreenConfig.screenWidth * 0.14);
			dueDateHeight = (int) (ScreenConfig.screenWidth * 0.05);
			textSizeOffset = 0;
			cornerRadius = totalSpacing;
			sidePadding = (int) (ScreenConfig.screenWidth * 0.028);
			verticalPadding = (int) (ScreenConfig.screenWidth * 0.027);
		} else {
			// Widths from 481 to 719 px land here. Here the radius follows dueDateHeight: at 600
			// px dueDateHeight is 30, so cornerRadius is 28 and both paddings are 22.
			spacingUnit = (int) (ScreenConfig.screenWidth * 0.02);
			halfSpacing = (int) (ScreenConfig.screenWidth * 0.01);
			totalSpacing = spacingUnit + halfSpacing;
			baseHeight = (int) (ScreenConfig.screenWidth * 0.27);
			rowHeight = (int) (ScreenConfig.screenWidth * 0.14);
			dueDateHeight = (int) (ScreenConfig.screenWidth * 0.05);
			textSizeOffset = 0;
			cornerRadius = dueDateHeight - 2;
			sidePadding = (int) (ScreenConfig.screenWidth * 0.037);
			verticalPadding = (int) (ScreenConfig.screenWidth * 0.037);
		}
		// Kept apart from baseHeight because inflateViews sizes the card with it before any card
		// data exists.
		topCardHeight = baseHeight + spacingUnit;
		requests = new ArrayList<NetworkSession>();
	}

	/**
	 * Same index only clears requesting, which is why the call at the end of initTabs starts no
	 * load. Without tags, it queues a tag load and leaves the selection unchanged. Otherwise it
	 * clears the list, resets paging, moves the highlight and queues a fresh, non-update bill
	 * load.
	 */
	void selectTag(int index) {
		if (selectedTag == index) {
			requesting = false;
			return;
		}

		if (!tagsLoaded) {
			ensureTagsLoaded();
			return;
		}
		AppLog.logError("tag-info", "选中 TAG " + index);
		try {
			billListLayout.removeAllViews();
			requesting = true;

			tagDirty = true;
			currentPage = 1;
			subPageIndex = 1;
			// The old tab is restyled before selectedTag is overwritten, since that field is the
			// only record of which tab was highlighted.
			tabLayouts[selectedTag]
					.setBackgroundDrawable(new BitmapDrawable(
							normalBg));
			tabTitles[selectedTag].setTextColor(Color.GRAY);
			tabSubtitles[selectedTag].setTextColor(Color.GRAY);
			tabLayouts[index].setBackgroundDrawable(new BitmapDrawable(
					selectedBg));
			tabTitles[index].setTextColor(Color.WHITE);
			tabSubtitles[index].setTextColor(Color.WHITE);

			selectedTag		= index;
			needsRefresh = true;

			startBillLoad(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	boolean tagDirty;

	/**
	 * Does blocking network I/O, so it must run off the UI thread. Results reach the page handler
	 * as MESSAGE_RECV_BILL_DATA, carrying a result map, or as MESSAGE_BILL_REQUEST_FAILED.
	 * TYPE_STR "1" or "2" picks the cache key and URL variant. updateInfo true reuses baseUrl and
	 * skips both the cache and the loading dialog.
	 */
	void loadBills(final int page, final String month,
			final int state, boolean updateInfo, String TYPE_STR) {

		NetworkSession request = null;
		// Answer from the cached result of this month when no refresh is forced
		if (!month.equals("") && billCache.get(month) != null && !updateInfo) {
			// The replayed map has the same keys as a parsed response plus fromcache. It is sent
			// at once, without the 200 ms delay used for network results.
			if (TYPE_STR.equals("1") &&
					billCache.get(month) != null) {
				HashMap<String, Object> result = new HashMap<String, Object>();
				result.put("result", true);
				result.put("billresult", true);
				result.put("datalist",
						billCache.get(month).get("datalist"));
				result.put("count", billCache.get(month).get("count"));
				result.put("cardinfo",
						billCache.get(month).get("cardinfo"));
				result.put("hasnext",
						billCache.get(month).get("hasnext"));
				result.put("url", billCache.get(month).get("url"));
				result.put("pageindex",
						billCache.get(month).get("pageindex"));
				result.put("fromcache", true);

				Message message = Message.obtain();
				message.obj = result;
				message.what = R.id.MESSAGE_RECV_BILL_DATA;
				getUiHandler().sendMessage(message);
				AppLog.logError("SDkkjCardBillInfo", month + " : 读取缓存_RMB");
				return;
			} else if (TYPE_STR.equals("2")
					&& billCache.get(month + "_f") != null) {
				HashMap<String, Object> result = new HashMap<String, Object>();
				result.put("result", true);
				result.put("billresult", true);
				result.put("datalist", billCache.get(month + "_f")
						.get("datalist"));
				result.put("count", billCache.get(month + "_f").get("count"));
				result.put("cardinfo",
						billCache.get(month + "_f").get("cardinfo"));
				result.put("hasnext",
						billCache.get(month + "_f").get("hasnext"));
				result.put("url", billCache.get(month + "_f").get("url"));
				result.put("pageindex",
						billCache.get(month + "_f").get("pageindex"));
				result.put("fromcache", true);

				Message message = Message.obtain();
				message.obj = result;
				message.what = R.id.MESSAGE_RECV_BILL_DATA;
				getUiHandler().sendMessage(message);
				AppLog.logError("SDkkjCardBillInfo", month + " : 读取缓存_DO");
				return;
			}
		}
		// A fresh load closes any earlier dialog before postToClient asks for a new one. An empty
		// month records STATE_INIT, so resumeLoad reloads tags rather than bills.
		if (!updateInfo) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
			if (month.equals("")) {
				loadState = STATE_INIT;
			} else {
				loadState = STATE_LOADING_BILLS;
			}
			postToClient("加载中。。。", true);
		} else {
			loadState = STATE_LOADING_MORE;
		}

		// Only loads begun through selectTag post LoadingUiTask, since requesting is cleared right
		// after.
		if (requesting) {
			ClientHolder.getInstance().getClient().runOnUiThread(new LoadingUiTask(this));
		}
		requesting = false;

		active = false;

		try {
			AppLog.logError("SDkkjCardBillInfo", month + " : >>>>>开始网络请求>>>>>>>第" + page + "页");
			String url;
			if (updateInfo) {
				url = baseUrl;
			} else {
				// Chooses the URL key from state: 11 gives current-bill-url, 12 gives
				// wait-bill-url, and anything else gives history-bill-url. Type "2" appends
				// "-frn", so state 12 with type "2" reads wait-bill-url-frn.
				String key = "history-bill-url";
				if (state == 11) {
					key = "current-bill-url";
				} else if (state == 12) {
					key = "wait-bill-url";
				}
				if (TYPE_STR.equals("2")) {
					key += "-frn";
				}
				url = (component.urlMap.get(key));
			}

			// A missing URL reports failure at once. The finally block still runs and empties
			// requests.
			if (StringUtils.isEmpty(url)) {
				getUiHandler().sendEmptyMessage(R.id.MESSAGE_BILL_REQUEST_FAILED);
				return;
			}

			String identifier = AppConfig.getServerUrl();
			url = PathResolver.getInstance().resolveRelative(identifier, url);
			// The separator keeps any existing query intact: "/bill?x=1" gets
			// "&recordcount=1000...", while "/bill" gets "?recordcount=1000...".
			String separator = url.contains("?") ? "&" : "?";
			String path = url
					+ separator
					+ "recordcount=1000"
					+ "&historyStmtMon=" + month
					+ "&pagecount=1000&pageindex=" + page;
			AppLog.logError("syncdata-info", "url = " + path);
			// Any older session is flagged and released before the new one is registered. When
			// that stale request finishes, it takes the hasMapToken paths below, which post no
			// failure message.
			synchronized (requests) {
				for (NetworkSession item : requests) {
					item.hasMapToken = true;
					item.release();
				}
				requests.clear();
				request = new NetworkSession(
						null,
						AppConfig.getFallbackUrl(),
						path, "POST");
				requests.add(request);
			}
			request.setupHeaders();
			request.addCookies();

			request.submitBody(true);

			component.getSession().postParams
					.clear();
			request.sendBody();

			// Blocks until the server answers or the released session fails. A failure lands in
			// the catch block.
			final int responseCode = request.getResponseCode();
			AppLog.logVerbose("requestToServlet", "responseCode=" + responseCode);
			switch (responseCode) {
				case HttpURLConnection.HTTP_OK: {
					request.saveCookies("Set-Cookie");
					// A flagged session on 200 posts no bill message. If the response carried a
					// mapToken, every pending request is cancelled and the session logs in again
					// through the component's session.
					if (request.hasMapToken) {
						if (!StringUtils.isEmpty(request.mapToken)) {
							cancelRequests();
							request.relogin(component.getSession());
						}
						return;
					}

					final byte[] readBody = request.readBody();
					// An empty body counts as failure. The break leaves the switch, and the
					// finally block then clears requests.
					if (readBody == null || readBody.length == 0) {
						if (getUiHandler() != null) {
							getUiHandler().sendEmptyMessage(R.id.MESSAGE_BILL_REQUEST_FAILED);
						}

						break;

					} else {

						AppLog.logInfo("SDkkjCardBillInfo", "MAP_SERVER: " + AppConfig.fallbackUrl);

						Message message = Message.obtain();
						// The parsed result is delivered 200 ms later through the same message the
						// cache path uses, so the handler treats both sources alike.
						message.obj = XmlResponseParser.getInstance().parseBillInfo(readBody);
						message.what = R.id.MESSAGE_RECV_BILL_DATA;
						if (getUiHandler() != null) {
							getUiHandler().sendMessageDelayed(message, 200);
						}
						return;
					}
				}
				default: {
					if (getUiHandler() != null) {
						if (!request.hasMapToken) {
							getUiHandler()
									.sendEmptyMessage(R.id.MESSAGE_BILL_REQUEST_FAILED);
						}
					}

					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions also report failure, unless the session was flagged by a cancel or a
			// newer load.
			if (!request.hasMapToken) {
				getUiHandler().sendEmptyMessage(
						R.id.MESSAGE_BILL_REQUEST_FAILED);
			}
		} finally {
			// Runs after every outcome, including early returns, so requests holds a session only
			// while its request is in flight.
			synchronized (requests) {
				for (NetworkSession item : requests) {
					item.hasMapToken = true;
					item.release();
				}
				requests.clear();
			}
		}
	}

	/**
	 * The path is first tried through loadBitmap (the shared ImageCache, then bitmapCache, then
	 * the app assets). Only when all three miss does the path go to loadRemoteImage. An empty path
	 * leaves the view unchanged.
	 */
	private void loadImageInto(ImageView imageView, String path) {
		AppLog.logInfo("SDkkjCardBillInfo", "get image path:" + path);
		if (!StringUtils.isEmpty(path)) {
			Bitmap bitmap = loadBitmap(path);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				loadRemoteImage(imageView, path);
			}
		}
	}

	/**
	 * Marks the page active and queues a BillLoadTask on the lazily created loadExecutor.
	 * resumeLoad calls it with the flag matching loadState.
	 */
	void startBillLoad(final boolean updateInfo) {
		active = true;
		if (loadExecutor == null) {
			loadExecutor = Executors.newCachedThreadPool();
		}
		loadExecutor.execute(new BillLoadTask(this, updateInfo));
	}

	/**
	 * A second view asking for a URL already being fetched is added as a target of the existing
	 * task rather than starting a new download. Entries stay in imageTasks until release.
	 */
	private void loadRemoteImage(ImageView imageView, String url) {
		if (imageTasks == null) {
			imageTasks = new HashMap<String, ImageLoadTask>();
		}

		ImageLoadTask task = imageTasks.get(url);
		if (task != null) {
			task.addTarget(imageView);
		} else {

			task = new ImageLoadTask(new ImageLoadHandler());
			task.addTarget(imageView);
			task.url = url;
			imageTasks.put(url, task);
			if (imageExecutor == null) {
				imageExecutor = Executors.newCachedThreadPool();
			}
			imageExecutor.execute(task);

		}
	}

	/**
	 * Needs the inflated layout plus normalBg and selectedBg, which initialize loads beforehand.
	 * Each tab is a sixth of the screen width by a tenth of its height; at 720 x 1280 that is 120
	 * x 128, with a 12 px top padding.
	 */
	private void initTabs() {
		int screenwidth = ScreenConfig.screenWidth;
		tabLayouts = new LinearLayout[13];
		tabTitles = new TextView[13];
		tabSubtitles = new TextView[13];

		LinearLayout.LayoutParams lParamters = new LinearLayout.LayoutParams(
				screenwidth / 6, (int) (ScreenConfig.screenHeight * 0.1));
		int tabPadding = (int) (screenwidth * 0.017);

		for (int i = 0; i < tabLayouts.length; i++) {
			tabLayouts[i] = (LinearLayout) findViewById(tagLayoutIds[i]);
			tabLayouts[i].setLayoutParams(lParamters);
			tabLayouts[i].setPadding(0, tabPadding, 0, 0);
			tabTitles[i] = (TextView) findViewById(tagTitleIds[i]);
			tabSubtitles[i] = (TextView) findViewById(tagSubtitleIds[i]);
			tabTitles[i].setTextColor(Color.GRAY);
			tabSubtitles[i].setTextColor(Color.GRAY);
			tabTitles[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 + textSizeOffset);
			tabSubtitles[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tabLayouts[i].setBackgroundDrawable(new BitmapDrawable(normalBg));
			tabLayouts[i].setTag(Integer.valueOf(i));
			tabLayouts[i].setOnClickListener(new BillTagClickListener(this));
		}
		// Indices 11 and 12 get the current-bill and unbilled subtitles; setTagList writes the
		// same texts again when it fills those slots.
		tabSubtitles[tabSubtitles.length - 2].setText("本期账单");
		tabSubtitles[tabSubtitles.length - 1].setText("未出账单");

		tabLayouts[selectedTag].setBackgroundDrawable(new BitmapDrawable(
				selectedBg));
		tabTitles[selectedTag].setTextColor(Color.WHITE);
		tabSubtitles[selectedTag].setTextColor(Color.WHITE);
		selectTag(selectedTag);
	}

	/**
	 * Must run after inflateViews, because every lookup here goes through cardLayout. Each row is
	 * 35% of the width, 252 px at 720, and rows 2 and 4 also take a totalSpacing right margin.
	 */
	private void initCardViews() {
		logoImage = (ImageView) cardLayout.findViewById(R.id.bill_logo);
		RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) logoImage
				.getLayoutParams();
		logoParams.rightMargin = spacingUnit;
		promoImage = (ImageView) cardLayout.findViewById(R.id.bill_promotion);
		RelativeLayout.LayoutParams promoParams = (RelativeLayout.LayoutParams) promoImage
				.getLayoutParams();
		promoParams.width = (int) (ScreenConfig.screenWidth * 0.139);
		promoParams.height = (int) (ScreenConfig.screenWidth * 0.075);
		promoParams.rightMargin = totalSpacing;
		int rowWidth = (int) (ScreenConfig.screenWidth * 0.35);
		rowLayout1 = (RelativeLayout) cardLayout.findViewById(R.id.bill_row1);
		RelativeLayout.LayoutParams row1Params = (RelativeLayout.LayoutParams) rowLayout1
				.getLayoutParams();
		row1Params.width = rowWidth;
		rowLayout1.setLayoutParams(row1Params);
		rowLayout2 = (RelativeLayout) cardLayout.findViewById(R.id.bill_row2);
		RelativeLayout.LayoutParams row2Params = (RelativeLayout.LayoutParams) rowLayout2
				.getLayoutParams();
		row2Params.width = rowWidth;
		row2Params.rightMargin = totalSpacing;
		rowLayout2.setLayoutParams(row2Params);
		rowLayout3 = (RelativeLayout) cardLayout.findViewById(R.id.bill_row3);
		RelativeLayout.LayoutParams row3Params = (RelativeLayout.LayoutParams) rowLayout3
				.getLayoutParams();
		row3Params.width = rowWidth;
		rowLayout3.setLayoutParams(row3Params);
		rowLayout4 = (RelativeLayout) cardLayout.findViewById(R.id.bill_row4);
		RelativeLayout.LayoutParams row4Params = (RelativeLayout.LayoutParams) rowLayout4
				.getLayoutParams();
		row4Params.width = rowWidth;
		row4Params.rightMargin = totalSpacing;
		rowLayout4.setLayoutParams(row4Params);
		payButtonsLayout = (LinearLayout) cardLayout
				.findViewById(R.id.bill_pay);
		actionLayout1 = (LinearLayout) cardLayout.findViewById(R.id.ac3);
		actionLayout2 = (LinearLayout) cardLayout.findViewById(R.id.ac4);
		rowLabel1 = (TextView) cardLayout.findViewById(R.id.bill_row1_label);
		rowLabel2 = (TextView) cardLayout.findViewById(R.id.bill_row2_label);
		rowLabel3 = (TextView) cardLayout.findViewById(R.id.bill_row3_label);
		rowLabel4 = (TextView) cardLayout.findViewById(R.id.bill_row4_label);
		rowValue1 = (TextView) cardLayout.findViewById(R.id.bill_row1_value);
		rowValue2 = (TextView) cardLayout.findViewById(R.id.bill_row2_value);
		rowValue3 = (TextView) cardLayout.findViewById(R.id.bill_row3_value);
		rowValue4 = (TextView) cardLayout.findViewById(R.id.bill_row4_value);
		titleText = (TextView) cardLayout.findViewById(R.id.bill_title);
		subtitleText = (TextView) cardLayout.findViewById(R.id.bill_subtitle);
		sideImage1 = (ImageView) cardLayout
				.findViewById(R.id.bill_side_image1);
		sideImage2 = (ImageView) cardLayout
				.findViewById(R.id.bill_side_image2);
		sideImage3 = (ImageView) cardLayout
				.findViewById(R.id.bill_side_image3);
		sideImage4 = (ImageView) cardLayout
				.findViewById(R.id.bill_side_image4);
		// The four side images get the same params: 1.6% of the width wide, full height,
		// right-aligned, with halfSpacing on the left.
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				(int) (ScreenConfig.screenWidth * 0.016),
				RelativeLayout.LayoutParams.FILL_PARENT);
		imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imageParams.leftMargin = halfSpacing;
		sideImage1.setLayoutParams(imageParams);
		sideImage2.setLayoutParams(imageParams);
		sideImage3.setLayoutParams(imageParams);
		sideImage4.setLayoutParams(imageParams);
		sideImage1.setBackgroundDrawable(new BitmapDrawable(twillBg));
		sideImage2.setBackgroundDrawable(new BitmapDrawable(twillBg));
		sideImage3.setBackgroundDrawable(new BitmapDrawable(twillBg));
		sideImage4.setBackgroundDrawable(new BitmapDrawable(twillBg));
		primaryButton = (Button) cardLayout.findViewById(R.id.bill_pay1);
		secondaryButton = (Button) cardLayout
				.findViewById(R.id.bill_pay2);
		dueDateText = (TextView) cardLayout.findViewById(R.id.bill_duedate);
		RelativeLayout.LayoutParams dueDateLayoutParams = (RelativeLayout.LayoutParams) dueDateText
				.getLayoutParams();
		dueDateLayoutParams.rightMargin = totalSpacing;
		dueDateLayoutParams.topMargin = spacingUnit + spacingUnit;
		overlayLayout = (RelativeLayout) cardLayout
				.findViewById(R.id.bill_overlay);
		overlayLayout.setBackgroundColor(Color.TRANSPARENT);
		// This second clip gets the same margins and corner radius that inflateViews gives
		// cardClip.
		final CardBackgroundClip clip = (CardBackgroundClip) cardLayout
				.findViewById(R.id.bill_clip2);
		RelativeLayout.LayoutParams clipParams = (RelativeLayout.LayoutParams) clip
				.getLayoutParams();
		clipParams.setMargins(sidePadding, verticalPadding,
				sidePadding,
				verticalPadding);
		clip.setLayoutParams(clipParams);
		clip.setCornerRadius(cornerRadius);
		clip.setBackgroundColor(Color.TRANSPARENT);

	}

	/**
	 * 设置各种点击事件的监听
	 */
	private void bindListeners() {
		// Needs tagScrollView and loadButton, which only inflateViews creates.
		tagScrollView
				.setOnTouchListener(new ScrollTouchListener(this));

		loadButton
				.setLoadMoreListener(new TimedAction(this));
	}

	/**
	 * Starts with removeAllViews, so repeated calls replace the tree rather than stacking it. The
	 * context must be a Client, since its layout inflater is used through a cast. The card is
	 * added at topCardHeight with a top margin of 1.5% of the width. The load-more button starts
	 * hidden, rowHeight tall, with 2.4% margins (17 px at 720).
	 */
	public void inflateViews() {
		removeAllViews();
		rootLayout = (RelativeLayout) ((Client) context)
				.getLayoutInflater().inflate(
						R.layout.bill_main, null);
		addView(rootLayout);

		tagScrollView = (CustomHorizontalScrollView) rootLayout
				.findViewById(R.id.bill_tag_scroll);
		tagScrollView.setHorizontalScrollBarEnabled(false);
		scrollContent = (LinearLayout) ((Client) context)
				.getLayoutInflater().inflate(
						R.layout.bill_tag_content, null);
		tagScrollView.addView(scrollContent);
		scrollView = (ScrollView) findViewById(R.id.bill_scroll);
		bodyLayout = (LinearLayout) findViewById(R.id.bill_body);
		emptyHint = (TextView) findViewById(R.id.bill_empty_hint);
		footerHint = (TextView) findViewById(R.id.bill_footer_hint);
		RelativeLayout.LayoutParams emptyTextParams = (RelativeLayout.LayoutParams) emptyHint
				.getLayoutParams();
		emptyTextParams.setMargins(sidePadding, spacingUnit, sidePadding,
				verticalPadding);
		emptyHint.setLayoutParams(emptyTextParams);
		billListLayout = (LinearLayout) findViewById(R.id.bill_bills);

		cardLayout = (RelativeLayout) ((Client) context)
				.getLayoutInflater().inflate(
						R.layout.bill_card, null);
		// The negative top padding pulls the card content up by one spacingUnit.
		cardLayout.setPadding(0, -spacingUnit, 0, 0);
		cardClip = (CardBackgroundClip) cardLayout
				.findViewById(R.id.bill_clip1);
		RelativeLayout.LayoutParams clipParams = (RelativeLayout.LayoutParams) cardClip
				.getLayoutParams();
		clipParams.setMargins(sidePadding, verticalPadding,
				sidePadding,
				verticalPadding);
		cardClip.setLayoutParams(clipParams);
		cardClip.setCornerRadius(cornerRadius);
		LinearLayout.LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, topCardHeight);
		cardLayoutParams.topMargin = (int) (ScreenConfig.screenWidth * 0.015);
		cardLayout.setLayoutParams(cardLayoutParams);

		bodyLayout.addView(cardLayout);
		LinearLayout footer = (LinearLayout) rootLayout
				.findViewById(R.id.bill_footer);
		loadButton = new LoadButton(
				context);
		int margin = (int) (ScreenConfig.screenWidth * 0.024);
		LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				rowHeight);
		footerParams.leftMargin = margin;
		footerParams.rightMargin = margin;
		footerParams.topMargin = margin;
		footerParams.bottomMargin = margin;
		loadButton.setVisibility(View.GONE);
		loadButton.setLayoutParams(footerParams);
		loadButton.setBackgroundResource(R.drawable.dkkj_button_normal);
		loadButton.setClickable(true);
		footer.addView(loadButton);
	}

	/**
	 * Expects "@@"-separated six-character year-month keys. tags[0] must start with a four-digit
	 * year followed by month digits, or parseInt throws out of this method. Null or empty input
	 * does nothing.
	 */
	public void setTagList(String param) {
		if (param == null || "".equals(param)) {
			return;
		}
		String[] tags = param.split("@@");
		int tagCount = tags.length;
		int currentYear = Integer.parseInt(tags[0].substring(4));
		int totalMonths = currentYear + 12 * Integer.parseInt(tags[0].substring(0, 4));

		int yearOffset = 1;

		if (tagCount >= 1) {
			tagsLoaded = true;
		}

		// Tags are filled from the last one backwards; slots without data show earlier months greyed out
		for (int i = 12, yearDiff = yearOffset - 1; i >= 0; i--, yearDiff++) {
			if (yearDiff < tagCount) {
				// A key that is not six characters is still stored in monthKeys but leaves the
				// tab's text unchanged.
				monthKeys[i] = tags[tagCount - yearDiff - 1];
				if (monthKeys[i] != null && monthKeys[i].length() == 6) {
					String year = monthKeys[i].substring(0, 4);

					String month = monthKeys[i].substring(4);
					tabTitles[i].setText(month);
					if (i == 11) {
						tabSubtitles[i].setText("本期账单");
					} else if (i == 12) {
						tabSubtitles[i].setText("未出账单");
					} else {
						tabSubtitles[i].setText(year + "年");
					}
				}
			} else {
				if (yearDiff > 13) {
					tabLayouts[i].setOnClickListener(null);
					tabLayouts[i].setBackgroundDrawable(null);
					tabLayouts[i].setVisibility(View.GONE);
				} else {
					// Example with tags[0] at year Y and month 3: cur is 12Y + 3 - yearOffset. The
					// first filler shows "02"/Y and the second "01"/Y. The third has cur = 12Y, so
					// curMonth is 0; it shows "12" and the year (12Y - 1) / 12 = Y - 1.
					int cur = totalMonths - yearOffset;
					int curMonth = cur % 12;
					if (curMonth == 0) {
						tabTitles[i].setText("12");
						tabSubtitles[i].setText((cur - 1) / 12 + "年");
					} else {
						if (curMonth >= 10) {
							tabTitles[i].setText(String.valueOf(curMonth));
						} else {
							tabTitles[i].setText("0" + String.valueOf(curMonth));
						}
						tabSubtitles[i].setText(cur / 12 + "年");
					}
					// Filler tabs are light grey and lose their click listener, so they cannot be
					// selected.
					tabTitles[i].setTextColor(Color.LTGRAY);
					tabSubtitles[i].setTextColor(Color.LTGRAY);
					tabLayouts[i].setOnClickListener(null);
				}

				yearOffset++;
			}
		}

	}

	/**
	 * Runs ShowBillLoadingAction through client.execute. loadBills calls it for each load that is
	 * not an update.
	 */
	public void postToClient(String msg, boolean show) {
		Client client = ClientHolder.getInstance().getClient();
		client.execute(new ShowBillLoadingAction(this,client,msg,show));
	}

	/**
	 * hasTimelineViews true replaces the list; false appends to it. A null or empty list adds
	 * nothing, after any clear. Each row is built with the current needsRefresh value.
	 */
	void showBillItems(ArrayList<BillItem> items, boolean hasTimelineViews) {
		if (hasTimelineViews) {
			billListLayout.removeAllViews();
			timelineItems.clear();
		}
		if (items != null && items.size() > 0) {
			int count = items.size();
			for (int i = 0; i < count; i++) {

				BillTimeLineItem timelineItem = new BillTimeLineItem(
						context, items.get(i), ScreenConfig.screenWidth, needsRefresh);
				billListLayout.addView(timelineItem, itemLayoutParams);
				timelineItems.add(timelineItem);
			}
		}
	}

	/**
	 * A null card shows the loading placeholders and collapses the card to baseHeight +
	 * spacingUnit. Any exception is printed, and the card may be left partly updated.
	 */
	void bindCardData(BillCardInfo cardInfo) {
		try {
			int heightFactor = baseHeight;
			if (cardInfo == null) {
				loadButton.setVisibility(View.GONE);
				emptyHint.setVisibility(View.GONE);
				footerHint.setVisibility(View.GONE);
				titleText.setText("加载中...");
				subtitleText.setText("加载中...");
				dueDateText.setVisibility(View.GONE);
				payButtonsLayout.setVisibility(View.GONE);
				rowLayout1.setVisibility(View.GONE);
				rowLayout2.setVisibility(View.GONE);
				rowLayout3.setVisibility(View.GONE);
				rowLayout4.setVisibility(View.GONE);
				promoImage.setVisibility(View.GONE);
				android.view.ViewGroup.LayoutParams cardParams = cardLayout.getLayoutParams();
				cardParams.height = heightFactor + spacingUnit;
				cardLayout.setLayoutParams(cardParams);
				primaryButton.setOnClickListener(null);
				secondaryButton.setOnClickListener(null);
			} else {
				if (cardInfo.showPromotion) {
					loadImageInto(promoImage, cardInfo.promotionImage);
					promoImage.setVisibility(View.VISIBLE);
					promoImage.setOnClickListener(promoClickListener);
				} else {
					promoImage.setVisibility(View.GONE);
					promoImage.setOnClickListener(null);
				}
				loadImageInto(logoImage, cardInfo.logoImage);
				int rowCount = cardInfo.getRowCount();
				// Example at 720 px: two rows, a due date and button type 3 give 194 + 200 + 36 +
				// 100 = 530.
				int adjustedHeight = heightFactor + (rowCount * rowHeight);
				titleText.setText(cardInfo.title);
				subtitleText.setText(cardInfo.subtitle);
				if (cardInfo.showDueDate) {
					dueDateText.setVisibility(View.VISIBLE);
					dueDateText.setText("到期还款日：" + cardInfo.dueDate);
					adjustedHeight += dueDateHeight;
				} else {
					dueDateText.setVisibility(View.GONE);
				}
				// A buttonType outside 0..3 leaves the pay buttons and their listeners as the last
				// card set them.
				switch (cardInfo.buttonType) {
					case 0:
						payButtonsLayout.setVisibility(GONE);
						primaryButton.setOnClickListener(null);
						secondaryButton.setOnClickListener(null);
						break;
					case 1:
						payButtonsLayout.setVisibility(View.VISIBLE);
						secondaryButton.setVisibility(View.GONE);
						primaryButton.setVisibility(View.VISIBLE);
						adjustedHeight += rowHeight;
						primaryButton.setOnClickListener(new LinkClickListener(this, cardInfo.primaryAction));
						primaryButton.setText(cardInfo.primaryText);
						secondaryButton.setOnClickListener(null);
						actionLayout1.setVisibility(GONE);
						actionLayout2.setVisibility(GONE);
						break;
					case 2:
						payButtonsLayout.setVisibility(View.VISIBLE);
						primaryButton.setVisibility(View.GONE);
						secondaryButton.setVisibility(View.VISIBLE);
						adjustedHeight += rowHeight;
						secondaryButton.setOnClickListener(new LinkClickListener(this, cardInfo.secondaryAction));
						primaryButton.setOnClickListener(null);
						secondaryButton.setText(cardInfo.secondaryText);
						actionLayout1.setVisibility(GONE);
						actionLayout2.setVisibility(GONE);
						break;
					case 3:
						payButtonsLayout.setVisibility(View.VISIBLE);
						primaryButton.setVisibility(View.VISIBLE);
						secondaryButton.setVisibility(View.VISIBLE);
						adjustedHeight += rowHeight;
						primaryButton.setOnClickListener(new LinkClickListener(this, cardInfo.primaryAction));

						secondaryButton.setOnClickListener(new LinkClickListener(this, cardInfo.secondaryAction));

						primaryButton.setText(cardInfo.primaryText);
						secondaryButton.setText(cardInfo.secondaryText);

						actionLayout1.setVisibility(View.VISIBLE);
						actionLayout2.setVisibility(View.VISIBLE);
						break;
				}

				android.view.ViewGroup.LayoutParams layoutParams = cardLayout.getLayoutParams();
				// When no rows, due date or buttons add height, spacingUnit is added so an empty
				// card matches topCardHeight.
				layoutParams.height = (adjustedHeight == heightFactor) ? adjustedHeight + spacingUnit :
						adjustedHeight;

				cardLayout.setLayoutParams(layoutParams);
				// When bindRow returns false the row is already hidden; the loading text only sits
				// in the hidden views.
				if (bindRow(rowLayout1, rowLabel1, rowValue1, cardInfo.row1,
						ROW_VALUE_COLOR)) {
					rowValue1.setText(cardInfo.row1Value);
				} else {
					rowValue1.setText("加载中...");
					rowLabel1.setText("加载中...");
				}
				if (bindRow(rowLayout2, rowLabel2, rowValue2, cardInfo.row2,
						ROW_VALUE_COLOR)) {
					rowValue2.setText(cardInfo.row2Value);
				} else {

					rowValue2.setText("加载中...");
					rowLabel2.setText("加载中...");
				}
				if (bindRow(rowLayout3, rowLabel3, rowValue3, cardInfo.row3,
						ROW_VALUE_COLOR)) {
					rowValue3.setText(cardInfo.row3Value);
				} else {
					rowValue3.setText("加载中...");
					rowLabel3.setText("加载中...");
				}
				if (bindRow(rowLayout4, rowLabel4, rowValue4, cardInfo.row4,
						ROW_VALUE_COLOR)) {
					rowValue4.setText(cardInfo.row4Value);
				} else {
					rowValue4.setText("加载中...");
					rowLabel4.setText("加载中...");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * More pages remaining shows an active load button and hides both hints. With no more pages,
	 * STATE_INIT shows the empty hint only when billItems is null or empty; every other case shows
	 * the button in its no-more state and the footer hint.
	 */
	public void setLoadingState(boolean loadingMore, int currentState) {
		detailShown = loadingMore;
		if (loadingMore) {
			loadButton.setNoMore(false);
			loadButton.setVisibility(View.VISIBLE);
			emptyHint.setVisibility(View.GONE);
			footerHint.setVisibility(View.GONE);
		} else {
			loadButton.setNoMore(true);
			if (currentState == STATE_INIT) {
				if (billItems != null && billItems.size() > 0) {
					loadButton.setVisibility(View.VISIBLE);
					emptyHint.setVisibility(View.GONE);
					footerHint.setVisibility(View.VISIBLE);
				} else {
					loadButton.setVisibility(View.GONE);
					emptyHint.setVisibility(View.VISIBLE);
					footerHint.setVisibility(View.GONE);
				}
			} else {
				loadButton.setVisibility(View.VISIBLE);
				emptyHint.setVisibility(View.GONE);
				footerHint.setVisibility(View.VISIBLE);
			}
		}
	}

	public boolean bindRow(RelativeLayout row, TextView label,
			TextView value, String rowData, int defaultColor) {
		boolean visible = false;
		if (!StringUtils.isEmpty(rowData)) {
			// Row data is "label@@color"; the color part is optional
			int separator = rowData.indexOf("@@");
			if (separator > 0) {
				label.setText(rowData.substring(0, separator));
				int color = ColorParser.parseColor(rowData
						.substring(separator + 2));
				if (color == -1) {
					value.setTextColor(defaultColor);
				} else {
					value.setTextColor(color);
				}
			} else {
				label.setText(rowData);
				value.setTextColor(defaultColor);
			}
			row.setVisibility(View.VISIBLE);
			visible = true;
		} else {
			row.setVisibility(View.GONE);
		}
		return visible;
	}

	/**
	 * Lookup order: the shared ImageCache, then bitmapCache, then decoding the asset. Only newly
	 * decoded bitmaps are put in bitmapCache. A missing asset or a failed decode returns null and
	 * caches nothing, so the next call tries again.
	 */
	Bitmap loadBitmap(String assetPath) {
		Bitmap bitmap = ImageCache.getInstance().getBitmap(assetPath);
		if (bitmap == null) {
			bitmap = bitmapCache.get(assetPath);
			if (bitmap == null) {
				InputStream input = null;
				try {
					input = context.getAssets().open(
							assetPath);
					bitmap = BitmapFactory.decodeStream(input);
					if (bitmap != null) {
						bitmapCache.put(assetPath, bitmap);
					}
				} catch (IOException e) {
					e.printStackTrace();
					if (bitmap != null && bitmap.isRecycled()) {
						bitmap.recycle();
					}
					bitmap = null;
				} finally {
					if (input != null) {
						try {
							input.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return bitmap;
	}

	/**
	 * Locks both this view and the list, flags and releases every session, then asks the client to
	 * dismiss the loading UI through refreshTags.
	 */
	public synchronized void cancelRequests() {
		synchronized (requests) {
			for (NetworkSession item : requests) {
				item.hasMapToken = true;
				item.release();
			}
			requests.clear();
		}
		refreshTags();
	}

	/**
	 * Only posts DismissBillLoadingAction through client.execute.
	 */
	public void refreshTags() {
		Client client = ClientHolder.getInstance().getClient();
		client.execute(new DismissBillLoadingAction(this,client));
	}

	/**
	 * Queues a TagLoadTask only while slot 12 of monthKeys is empty. Each call made before
	 * setTagList fills that slot queues another task.
	 */
	void ensureTagsLoaded() {
		try {
			if (monthKeys == null
					|| monthKeys[monthKeys.length - 1] == null) {
				active = true;
				if (loadExecutor == null) {
					loadExecutor = Executors.newCachedThreadPool();
				}
				loadExecutor.execute(new TagLoadTask(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order matters: bitmapCache must exist before loadBitmap, the bitmaps before initTabs and
	 * initCardViews, and inflateViews before both. The page state holds this view only through a
	 * WeakReference. InitTask runs 300 ms later on the page handler.
	 */
	public void initialize() {
		active = true;
		bitmapCache = new HashMap<String, Bitmap>();
		ClientHolder.getInstance().getClient()
				.pageState.viewRef = new WeakReference<BillPageView>(this);
		selectedBg = loadBitmap("dkkj3.0/public/bill_tag_bg.png");
		normalBg = loadBitmap("dkkj3.0/public/bill_tag_bg_normal.png");
		twillBg = loadBitmap("dkkj3.0/" + ScreenConfig.designWidth
				+ "/bg-twill.png");
		gridBg = loadBitmap("dkkj3.0/" + ScreenConfig.designWidth
				+ "/bg-grid2.png");

		inflateViews();
		initTabs();
		initCardViews();
		bindListeners();
		getUiHandler().postDelayed(new InitTask(this), 300);
	}

	/**
	 * Returns the client's pageState, which is the handler every load result is posted to.
	 */
	public BillPageHandler getUiHandler() {
		return ClientHolder.getInstance().getClient().pageState;
	}

	/**
	 * Clears the weak view reference only if it still points at this view, so a newer page's
	 * registration survives. The view cannot be reused afterwards without initialize, because
	 * cardLayout and bitmapCache are nulled. Any exception is printed, which stops the remaining
	 * teardown steps.
	 */
	public void release() {
		try {

			Client client = ClientHolder.getInstance().getClient();
			if (client.pageState.viewRef != null) {
				if (client.pageState.viewRef.get() == this) {
					client.pageState.viewRef = null;
				}
			}
			if (imageTasks != null) {
				for (Map.Entry<String, ImageLoadTask> entry : imageTasks
						.entrySet()) {
					entry.getValue().release();
				}
				imageTasks.clear();
			}

			logoImage.setBackgroundDrawable(null);
			logoImage.setImageBitmap(null);
			sideImage1.setBackgroundDrawable(null);
			sideImage2.setBackgroundDrawable(null);
			sideImage3.setBackgroundDrawable(null);
			sideImage4.setBackgroundDrawable(null);
			promoImage.setBackgroundDrawable(null);
			promoImage.setImageBitmap(null);
			cardLayout.removeAllViews();
			cardLayout = null;
			removeAllViews();
			clearDisappearingChildren();
			// Nested maps inside cached results are cleared along with the outer entries.
			for (Map.Entry<String, HashMap<String, Object>> entry : billCache
					.entrySet()) {
				HashMap<String, Object> child = entry.getValue();
				for (Map.Entry<String, Object> map : child.entrySet()) {
					Object value = map.getValue();
					if (value instanceof Map) {
						((Map<?, ?>) value).clear();
					}
				}
				child.clear();
			}
			billCache.clear();
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
			synchronized (requests) {
				for (NetworkSession item : requests) {
					item.hasMapToken = true;
					item.release();
				}
				requests.clear();
			}
			// cancelRequests also posts DismissBillLoadingAction through refreshTags, so every release
			// triggers that action.
			cancelRequests();
			// shutdown refuses new tasks, but tasks already queued or running still finish.
			if (loadExecutor != null) {
				loadExecutor.shutdown();
				loadExecutor = null;
			}
			if (imageExecutor != null) {
				imageExecutor.shutdown();
				imageExecutor = null;
			}
			tagsLoaded = false;
			selectedBg = null;
			normalBg = null;
			twillBg = null;
			gridBg = null;
			// The bitmaps are recycled only after the views above have dropped their drawables and
			// the tree was removed.
			for (Map.Entry<String, Bitmap> child : bitmapCache
					.entrySet()) {
				Bitmap bitmap = child.getValue();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			bitmapCache.clear();
			bitmapCache = null;
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	/**
	 * Repeats the step recorded in loadState: reload tags, reload the selected month, or reload
	 * with updateInfo true.
	 */
	public void resumeLoad() {
		switch (loadState) {
			case STATE_INIT:
				ensureTagsLoaded();
				return;
			case STATE_LOADING_BILLS:
				startBillLoad(false);
				break;
			case STATE_LOADING_MORE:
				startBillLoad(true);
				break;
			default:
				break;
		}

	}

	/**
	 * Same flag-and-release loop as cancelRequests, but without the dismiss action and without
	 * locking this view; confirmListener calls it.
	 */
	public void cancelPending() {


		try {
			synchronized (requests) {
				for (NetworkSession item : requests) {
					item.hasMapToken = true;
					item.release();
				}
				requests.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
