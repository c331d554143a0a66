/*
 * Hosts the app's page-rendering Activity. onCreate registers it as the current client in
 * ClientHolder, releasing any earlier instance first. It then builds a ViewFlipper-based layout
 * and hands page loading to a PageController. Script-driven pages call back through public methods
 * that queue steps on handlers, show dialogs, start the shake detector or launch camera, gallery,
 * crop and contact activities. onActivityResult turns those activity results into script calls
 * dispatched to the current page. Lifecycle callbacks keep ClientHolder's code, the SMS receivers
 * and the shake detector in step, and teardown funnels into releaseResources, which clears shared
 * singletons and may restore the server URL.
 */
package com.lanvelix.creditspace;

import android.graphics.Color;
import android.view.Gravity;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjButton;
import com.lanvelix.javascript.data.sendmsg.SendMsgServiceReceiver;
import com.ixnelix.input.KeyboardInstance;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import unnamed.LocalFunctions;
import unnamed.ProgressListener;
import unnamed.ShakeDetector;
import unnamed.PageNavigator;
import unnamed.StringUtils;
import unnamed.DataTask;
import unnamed.AppConfig;
import unnamed.AppUrlKeys;
import unnamed.BitmapCache;
import unnamed.ScreenConfig;
import unnamed.CaptureHandler;
import unnamed.ImageCache;
import unnamed.ClientHolder;
import unnamed.ActivityResultHandler;
import unnamed.DatabaseHelper;
import unnamed.PhoneUtil;
import unnamed.NotificationHelper;
import unnamed.CachedSettings;
import unnamed.UmengAnalytics;
import unnamed.ThreadPool;
import unnamed.MenuButton;
import unnamed.AutoHideScrollView;
import unnamed.CameraView;
import unnamed.GrayPopup;
import unnamed.TouchGate;
import unnamed.WebPage;
import unnamed.BillPageHandler;
import unnamed.MyRightHandler;
import unnamed.LoginFormView;
import unnamed.ThemedDialog;
import unnamed.ConfirmDialog;
import unnamed.PageLayout;
import unnamed.PathResolver;
import unnamed.AppLog;
import unnamed.PollingController;
import unnamed.PageController;
import unnamed.ClientCallbackHandler;
import unnamed.OpenUrlClickListener;
import unnamed.DismissDialogHandler;
import unnamed.ClientMessageHandler;
import unnamed.ClientBackClickListener;
import unnamed.ClientCleanupRunnable;
import unnamed.ExitDialogListener;
import unnamed.ShakeScriptTask;
import unnamed.ShakeScriptTrigger;
import unnamed.TaskExecutor;
import unnamed.LoadingDialog;
import unnamed.ExecutableStep;
import unnamed.CookieStore;
import unnamed.ActionDispatcher;
import unnamed.ScriptPage;
import unnamed.MemoryStorage;

/**
 * Serves as the TaskExecutor through execute, which queues each step on mainHandler instead of
 * running it on the caller's thread.
 */
public class Client extends Activity implements TaskExecutor {
	LoginFormView actionBarHandler = null;
	public final String clientId = "8";
	/**
	 * Receives the messages from sendEmptyMessage, whose obj is always null.
	 */
	Handler messageHandler = new DismissDialogHandler(this);
	/**
	 * Target of postWhat; its messages carry only a what code.
	 */
	Handler errorHandler = new ClientMessageHandler(this);

	/**
	 * Set to true by onKeyDown, through setLoadingFlag, on every key press; volatile so other
	 * threads see the change.
	 */
	public volatile boolean shouldFinish = false;
	public BillPageHandler pageState = new BillPageHandler();
	public MyRightHandler resourceState = new MyRightHandler();
	public GrayPopup pageController = null;
	public ThemedDialog alertDialog = null;
	/**
	 * Handler that sendHandlerMessage posts bare what codes to; while it is null those calls do
	 * nothing, including the notifications from onPause, onResume and onRestart.
	 */
	public CaptureHandler messageTarget = null;
	/**
	 * Consulted only for request code 32973 in onActivityResult.
	 */
	public ActivityResultHandler activityResultHandler = null;

	public Runnable exitTask = new ShakeScriptTask(this);
	boolean firstLaunch = true;

	public PageLayout flowerLayout;
	public PageController pageLoader;
	public boolean requestPending = false;
	/**
	 * True only when the menu extra is the string true; set in initLayout.
	 */
	public boolean jumpFromUrl = false;
	public boolean layoutReady = false;
	public boolean finishing = false;
	public Dialog currentDialog = null;
	public AlertDialog warningDialog;
	public boolean loadingFlag;
	public LoadingDialog confirmDialog;
	public LoadingDialog deleteDialog;
	public ShakeDetector shakeDetector;
	/**
	 * Runs the ExecutableStep objects that execute, sendMessage and postMessageDelayed put in
	 * Message.obj. It is created in a field initializer, so it is bound to the thread that
	 * constructs the Activity, the main thread.
	 */
	public Handler mainHandler = new ClientCallbackHandler(this);
	/**
	 * Set in onCreate when the launching intent's action equals NotificationHelper.actionTag;
	 * loadPage copies it into PageController.needsInit.
	 */
	boolean openFromIntent = false;
	public Menu optionsMenu;
	int menuCount;
	public Typeface typeface = null;
	public AlertDialog exitDialog;
	/**
	 * Makes releaseResources run once. It is set at the start of that method and checked by
	 * onDestroy, because a newer Client's onCreate may already have released this one.
	 */
	private boolean destroyed;
	/**
	 * Read from the isJump extra in initLayout; when true, releaseResources restores the server
	 * URL on teardown.
	 */
	public boolean jumpedFromUrl;
	public String startUrl;
	boolean keyHandled;
	public static int defaultDelay = 1000;

	/**
	 * These three hold script function names rather than paths. onActivityResult calls
	 * pendingCameraPath or pendingGalleryPath with the saved crop path, and pendingCallback with
	 * the picked phones, and clears each once its result is handled.
	 */
	public String pendingCameraPath;
	public String pendingGalleryPath;
	public String pendingCallback;

	/**
	 * Both receivers are registered in onResume and unregistered in onPause, and only while
	 * smsSender is non-null.
	 */
	public SendMsgServiceReceiver smsSendReceiver;
	public SendMsgServiceReceiver smsDeliveredReceiver;
	public ProgressListener smsSender;
	/**
	 * True once showProgress has created the shake detector; resetProgress clears it so that a
	 * later showProgress call starts detection again.
	 */
	public boolean progressShown;

	public static boolean debugEnabled;
	public static boolean lockEnabled;
	/**
	 * Destination file for a cropped image. It must contain a slash, because the request-103
	 * handling takes the directory part before the last one.
	 */
	public String pendingImagePath;
	/**
	 * Receives the thumbnail bitmap from a request-100 result; while it is null that result is
	 * ignored.
	 */
	CameraView bitmapCallback;

	private void releaseResources() {
		// Set before anything can throw, so onDestroy never starts a second run.
		this.destroyed = true;
		long l = System.currentTimeMillis();
		try {
			PageNavigator.getInstance().clearHistory();
			ClientHolder.getInstance().clear();
			MemoryStorage.getInstance().clear();
			// A null token removes every queued callback and message, so no ExecutableStep runs
			// against a released client.
			this.mainHandler.removeCallbacksAndMessages(null);
			AppLog.logDebug("######", "===== Client . Destroy() =====");
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			try {
				Intent intent = new Intent("destroy");
				sendBroadcast(intent);
				if (this.jumpedFromUrl || AppConfig.getServerUrl().startsWith("resource://")) {
					String str = CookieStore.getCookie(this, AppUrlKeys.serverUrlKey);
					Properties properties = new Properties();
					properties.load(getResources().openRawResource(
							R.raw.setting));
					if (StringUtils.isEmpty(str))
						AppConfig.setServerUrl(properties
								.getProperty("MUILServerUrl"));
					else {
						AppConfig.setServerUrl(str);
					}
				}
			} catch (Exception e) {
			}
			System.gc();
			System.gc();
			AppLog.logVerbose("test", "Client destroy用时为"
					+ (System.currentTimeMillis() - l));
		}
	}

	/**
	 * Lets the current page's start view add its own menu items and returns populateMenu's int
	 * result, which onPrepareOptionsMenu uses as the first id for its own items. It returns 0 when
	 * the page, start page or view is missing.
	 */
	public int dispatchMenuCreate(Menu menu) {
		if ((PageNavigator.getInstance().getCurrentPage() == null)
				|| (PageNavigator.getInstance().getCurrentPage().getStartPage() == null)
				|| (PageNavigator.getInstance().getCurrentPage().getStartPage()
						.getView() == null))
			return 0;
		// The start view must implement MenuButton or the cast throws.
		return ((MenuButton) PageNavigator.getInstance().getCurrentPage()
				.getStartPage().getView()).populateMenu(menu);
	}

	/**
	 * Resets the popup and drops the reference, so a repeated call does nothing.
	 */
	public void closeCurrentPage() {
		if (this.pageController != null) {
			this.pageController.reset();
			this.pageController = null;
		}
	}

	/**
	 * Does nothing until messageTarget is set; the what value is the only payload.
	 */
	protected void sendHandlerMessage(int what) {
		if (this.messageTarget != null)
			Message.obtain(this.messageTarget, what).sendToTarget();
	}

	/**
	 * Restarts the scanner's preview and decoding, e.g. after a result.
	 */
	public void rescan() {
		sendHandlerMessage(R.id.restart_preview);
	}

	/**
	 * 重新截取图像
	 * 
	 * @param uri
	 */
	public void cropImage(Uri uri) {
		// The intent asks for a 1:1 aspect, an output size equal to the screen dimensions, and the
		// bitmap returned inline. The result comes back to onActivityResult as request code 103.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", ScreenConfig.screenWidth);
		intent.putExtra("outputY", ScreenConfig.screenHeight);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 103);
	}

	/**
	 * 设置bitmap回调
	 * 
	 * @param callback
	 */
	public void setBitmapCallback(CameraView callback) {
		this.bitmapCallback = callback;
	}

	/**
	 * Keeps at most one LoadingDialog in deleteDialog. Any earlier one is cancelled and, if still
	 * visible, dismissed before it is replaced. keysBlocked and cancelable are boxed as passed.
	 */
	public void showConfirmDialog(String message,
			boolean keysBlocked, boolean cancelable,
			View.OnClickListener buttonListener) {
		Drawable spinnerDrawable = getResources().getDrawable(
				R.drawable.dialog_quan);
		Drawable backgroundDrawable = getResources().getDrawable(
				R.drawable.dialog_born);
		Drawable buttonDrawable = getResources().getDrawable(
				R.drawable.dialog_btn);
		if (this.deleteDialog != null) {
			this.deleteDialog.cancel();
			if (this.deleteDialog.isShowing())
				this.deleteDialog.dismiss();
		}
		this.deleteDialog = new LoadingDialog(this, backgroundDrawable,
				spinnerDrawable, buttonDrawable, message, Boolean
						.valueOf(keysBlocked), Boolean
						.valueOf(cancelable), buttonListener);
		this.deleteDialog.show();
	}

	/**
	 * Wraps the step in Message.obj so that ClientCallbackHandler runs it on mainHandler's thread;
	 * sendMessage does the same.
	 */
	@Override
	public void execute(ExecutableStep step) {
		Message message = Message.obtain();
		message.obj = step;
		this.mainHandler.sendMessage(message);
	}

	/**
	 * Like execute, but the step runs after delayMillis; releaseResources drops it if it has not
	 * yet run.
	 */
	public void postMessageDelayed(ExecutableStep step, long delayMillis) {
		Message message = Message.obtain();
		message.obj = step;
		this.mainHandler.sendMessageDelayed(message, delayMillis);
	}

	/**
	 * Only when a listener is registered are requestPending and loadingFlag set, both before
	 * loadUrl is called. post chooses POST over GET. Exceptions are printed, not rethrown.
	 */
	public void sendRequest(boolean post) {
		try {
			if (ClientHolder.getInstance().getListener() != null) {
				requestPending = true;
				loadingFlag = post;
				String method = "GET";
				if (post) method = "POST";
				ClientHolder.getInstance().getListener().loadUrl(method, post);
			}
		} catch (Exception exception) { exception.printStackTrace();
		}
	}

	/**
	 * Reads args[0] as the title, args[1] as the message and args[3] as the URL the button opens,
	 * so the array needs at least four entries. A null or empty title or message is replaced by
	 * built-in default text.
	 */
	public void showAlert(String[] args) {
		String title = args[0];
		String message = args[1];
		String url = args[3];
		if ((title == null) || (title.length() == 0))
			title = "\u63d0\u793a";
		if ((message == null) || (message.length() == 0))
			message = "\u5185\u5bb9\u52a0\u8f7d\u5931\u8d25";
		OpenUrlClickListener listener = new OpenUrlClickListener(
				this, url);
		this.alertDialog = new ConfirmDialog(this, title, message, 1,
				listener, null, null);
		this.alertDialog.show();
	}

	public void clearDialogs() {
		dismissAlert();
		closeCurrentPage();
	}

	public void setLoadingFlag(boolean finish) {
		this.shouldFinish = finish;
	}

	/**
	 * Always finishes first. Action 1 also broadcasts an intent with action finish, and any other
	 * value only finishes. The exit menu item passes 1, while handleBack and onCreate pass 0.
	 */
	public void finishWithAction(int action) {
		finish();
		switch (action) {
		default:
			return;

		case 1:
			Intent intent = new Intent();
			intent.setAction("finish");
			sendBroadcast(intent);
		}
	}

	public void sendMessage(ExecutableStep step) {
		Message message = Message.obtain();
		message.obj = step;
		this.mainHandler.sendMessage(message);
	}

	/**
	 * 关闭对话框
	 */
	public void dismissAlert() {
		if (this.alertDialog != null) {
			if (this.alertDialog.isShowing())
				this.alertDialog.dismiss();
			this.alertDialog = null;
		}
	}

	public void postWhat(int what) {
		Message message = Message.obtain();
		message.what = what;
		this.errorHandler.sendMessage(message);
	}

	public void showNetworkError() {
		sendHandlerMessage(2131296271);
	}

	/**
	 * The first call creates the detector, attaches ShakeScriptTrigger, starts it and marks
	 * progressShown. Later calls restart it only while progressShown is false, that is, after
	 * resetProgress. The threshold is applied only within 10 to 10000: 500 replaces the detector's
	 * threshold, while 5 or 20000 leave the current one.
	 */
	public void showProgress(int threshold) {
		if (this.shakeDetector == null) {
			this.shakeDetector = new ShakeDetector(this);
			this.shakeDetector.addListener(new ShakeScriptTrigger(this));
			this.shakeDetector.start();
			this.progressShown = true;
		} else if (!this.progressShown) {
			this.shakeDetector.start();
		}
		if ((threshold >= 10) && (threshold <= 10000))
			this.shakeDetector.shakeThreshold = threshold;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean bool = true;
		try {
			PollingController pollingController = PollingController
					.getInstance();
			if (pollingController.isRunning()
					&& TouchGate.getInstance().isEnabled())
				bool = super.dispatchTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bool;
	}

	public void showWaitingToast() {
		sendHandlerMessage(2131296270);
	}

	/**
	 * Wraps loadPage and discards any exception that escapes it.
	 */
	public void initPage() {
		try {
			loadPage();
			return;
		} catch (Exception e) {
		}
	}

	@Override
	public void finish() {
		super.finish();
		AppLog.logDebug("######", "===== Client . start to finish() =====");
		try {
			ThreadPool.shutdown();
			clearDialogs();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Object cleanupTask = new ClientCleanupRunnable(this);
		Handler handler = new Handler();
		handler.postDelayed((Runnable) cleanupTask, 300L);
	}

	/**
	 * Shows an empty, transparent ViewFlipper as the first content view; initLayout later replaces
	 * it with a new flipper that holds the page layout.
	 */
	public void setupFlipper() {
		try {
			this.viewFlipper = new ViewFlipper(this);
			this.viewFlipper.setBackgroundColor(Color.TRANSPARENT);
			this.viewFlipper.setPadding(0, 0, 0, 0);
			setContentView(this.viewFlipper);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the PageController and builds the layout, which may already point the server URL at
	 * the url extra. A non-empty JiZhangUrl extra then overrides the server URL, loadState is set
	 * to 2, and the page opens. Because JiZhangUrl is read after initLayout, it wins over the url
	 * extra.
	 */
	public void loadPage() {
		try {
			this.pageLoader = new PageController(this);
			this.pageLoader.needsInit = this.openFromIntent;
			initLayout();
			Intent intent = getIntent();
			if (intent != null) {

				Bundle extras = intent.getExtras();
				String serverUrl;
				if (extras != null) {
					serverUrl = "JiZhangUrl";
					serverUrl = extras.getString(serverUrl);
					boolean bool = StringUtils.isEmpty(serverUrl);
					if (!bool) {
						AppConfig.setServerUrl(serverUrl);
					}
				}
			}
			PageController controller = this.pageLoader;
			int loadState = 2;
			controller.loadState = loadState;
			this.pageLoader.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void reloadPage() {
		sendRequest(false);
	}

	/**
	 * Re-enables the touch gate whenever confirmDialog exists, shown or not, so that
	 * dispatchTouchEvent passes touches again.
	 */
	public void dismissLoading() {
		if (confirmDialog != null) {
			TouchGate.getInstance().enable();
			if (confirmDialog.isShowing())
				confirmDialog.dismiss();
		}
	}

	/**
	 * Exceptions during dismiss are logged and ignored.
	 */
	public void dismissDeleteDialog() {
		try {
			if ((deleteDialog != null) && (deleteDialog.isShowing()))
				deleteDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.logDebug("test", "deleteDataDialog");
		}
	}

	public void sendEmptyMessage() {
		Message message = Message.obtain();
		message.obj = null;
		this.messageHandler.sendMessage(message);
	}

	public Menu getMenu() {
		return this.optionsMenu;
	}

	/**
	 * When the page index is above 0, goes back one page with an animation; otherwise finishes
	 * with action 0, which sends no broadcast.
	 */
	public void handleBack() {
		if (PageNavigator.getInstance().getCurrentIndex() > 0)
			pageLoader.goBackAnimated();
		else
			finishWithAction(0);
	}

	/**
	 * Builds the screen shown when no url is given: a centred logo, a title bar of bottomBarHeight
	 * with a back button, and a shadow strip under it, replacing everything in flowerLayout. Sizes
	 * follow the screen. On 1080x1920 the logo is 648 px square (0.6 of the width), its top margin
	 * is 288 px (0.15 of the height), and the shadow is 16 px high (0.015 of the width,
	 * truncated).
	 */
	public void buildTopBar() {
		try {
			int i = (int) (ScreenConfig.screenHeight * 0.15D);
			int j = (int) (ScreenConfig.screenWidth * 0.6D);
			ImageView logoView = new ImageView(this);
			logoView.setBackgroundResource(R.drawable.icon_unionpay);
			logoView.setLayoutParams(new ViewGroup.LayoutParams(j, j));
			LinearLayout logoLayout = new LinearLayout(this);
			logoLayout.setOrientation(LinearLayout.VERTICAL);
			logoLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
			logoLayout.addView(logoView);
			RelativeLayout rootLayout = new RelativeLayout(this);
			rootLayout
					.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			logoParams.setMargins(0, i, 0, 0);
			rootLayout
					.addView(logoLayout, logoParams);
			RelativeLayout titleBar = new RelativeLayout(this);
			titleBar
					.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
							ScreenConfig.bottomBarHeight));
			titleBar.setBackgroundColor(Color.WHITE);
			// The background is chosen per design width; a design width of 720 reads
			// dkkj3.0/720/head.png from ImageCache.
			String headPath = "dkkj3.0/" + ScreenConfig.designWidth + "/head.png";
			Object cache = ImageCache.getInstance();
			Bitmap headBitmap = ((ImageCache) cache).getBitmap(headPath);
			BitmapDrawable headDrawable = new BitmapDrawable(
					headBitmap);
			titleBar.setBackgroundDrawable(headDrawable);
			titleBar.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			TextView titleView = new TextView(this);
			titleView.setTextSize(22.0F);
			titleView.setGravity(Gravity.CENTER);
			titleView.setText("\u52a8\u5361\u7a7a\u95f4");
			titleView.setTextColor(Color.WHITE);
			titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
					ScreenConfig.bottomBarHeight));

			titleBar.addView(titleView);

			DkkjButton backButton = new DkkjButton(this);
			RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			String backImage = "res://dkkj3.0/resolution/btn-back.png";
			String backPressedImage = "res://dkkj3.0/resolution/btn-back-press.png";
			backButton.setLayoutParams(backParams);
			backButton.setAppearance("", 12, "white", backImage, backPressedImage,
					"pageWidth*0.1335,pageWidth*0.1335", "0,0,0,0", null);
			titleBar.addView(backButton);
			// Back clicks go to ClientBackClickListener, which is given this Activity.
			backButton.setOnClickListener(new ClientBackClickListener(this));
			rootLayout.addView(titleBar);
			ImageView shadowView = new ImageView(this);
			RelativeLayout.LayoutParams shadowParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, (int) (ScreenConfig.screenWidth * 0.015D));

			shadowParams
					.setMargins(0, ScreenConfig.bottomBarHeight, 0, 0);
			ImageCache imageCache = ImageCache.getInstance();
			Bitmap shadowBitmap = imageCache
					.getBitmap("dkkj3.0/public/flower_top_shadow.png");
			BitmapDrawable shadowDrawable = new BitmapDrawable(
					shadowBitmap);
			shadowView.setBackgroundDrawable(shadowDrawable);
			shadowView.setLayoutParams(shadowParams);
			rootLayout.addView(shadowView, shadowParams);
			// flowerLayout must already exist from initLayout; if it is null, the exception is
			// caught and nothing is shown.
			this.flowerLayout.removeAllViews();
			this.flowerLayout.addView(rootLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches by request code. 32973 goes to activityResultHandler, 10 returns the picked
	 * contact phones, and 1 reports whether a security password exists. 100 hands the camera
	 * thumbnail to bitmapCallback, 101 and 102 pass the captured or chosen image to cropImage, and
	 * 103 saves the crop and reports its path. resultCode -1 is RESULT_OK. Codes 101 to 103 are
	 * examined only when the result is not a successful 100.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((this.activityResultHandler != null) && (32973 == requestCode))
			this.activityResultHandler.handleResult(requestCode, resultCode, data);
		// With pendingCallback onPick and phones 123,456, the dispatched call is
		// onPick('123,456',2);. With no phones, the script receives a quoted empty string and 0.
		// The callback name is cleared whatever the outcome.
		if (requestCode == 10) {
			if (resultCode == -1) {
				WebPage page = PageNavigator.getInstance()
						.getCurrentPage();
				if ((page != null)
						&& (!StringUtils.isEmpty(this.pendingCallback))) {
					String phones = PhoneUtil.getContactPhones(this, data);
					if (!StringUtils.isEmpty(phones)) {
						String[] arrayOfString = phones.split(",");
						String msg = this.pendingCallback + "('" + phones + "',"
								+ arrayOfString.length + ");";
						ActionDispatcher.dispatchAsync(page, msg, "", (byte) 1);
					} else {
						String msg = this.pendingCallback + "('\"\"'" + ",0);";
						ActionDispatcher.dispatchAsync(page, msg, "", (byte) 1);
					}
				}
			}
			this.pendingCallback = null;
		}

		// The script builds a Callback that reads responsetext and responsecode from
		// MemoryStorage, so both items are stored before dispatch. The function name comes from
		// CachedSettings and is cleared afterwards, even on cancel.
		if (requestCode == 1) {
			if (resultCode == -1) {
				WebPage page = PageNavigator.getInstance()
						.getCurrentPage();
				if (page != null) {
					if (LocalFunctions.hasSecurityPassword(null)) {
						MemoryStorage.getInstance().putItem(
								"responsecode", "1");
						MemoryStorage.getInstance().putItem(
								"responsetext", "成功");
					} else {
						MemoryStorage.getInstance().putItem(
								"responsecode", "0");
						MemoryStorage.getInstance().putItem(
								"responsetext", "失败");
					}
					String msg = "Callback kfc=new Callback();"
							+ "kfc.setResponseTextbystorage(\"responsetext\");"
							+ "kfc.setResponseCodebystorage(\"responsecode\");"
							+ CachedSettings.getInstance().cachedValue + "(kfc);";
					ActionDispatcher.dispatchAsync(page, msg, "", (byte) 1);
				}
			}
			CachedSettings.getInstance().cachedValue = null;
		}
		// Needs both bitmapCallback and a data extra; if either is missing, the method returns.
		if ((requestCode == 100) && (resultCode == -1)) {
			if ((this.bitmapCallback == null) || (data == null))
				return;
			Bundle extras = data.getExtras();
			if ((extras == null) || (extras.get("data") == null))
				return;
			Bitmap bitmap = (Bitmap) extras.get("data");
			this.bitmapCallback.setImage(bitmap);
		} else {
			// Crops the fixed dkkjTemp.png file in external storage rather than anything in the
			// returned intent, and proceeds only when pendingImagePath is set. Cancel or failure
			// clears pendingCameraPath.
			if (requestCode == 101) {
				if (resultCode == -1) {
					boolean bool = StringUtils.isEmpty(this.pendingImagePath);
					if (!bool)
						try {
							Uri uri = Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									"dkkjTemp.png"));
							cropImage(uri);
						} catch (Exception e) {
							e.printStackTrace();
							this.pendingCameraPath = null;
						}
				} else {
					this.pendingCameraPath = null;
				}

			}
			// Crops the Uri returned in data; cancel or failure clears pendingGalleryPath.
			if (requestCode == 102) {
				if (resultCode == -1) {
					boolean noImagePath = StringUtils.isEmpty(this.pendingImagePath);
					if ((!noImagePath) && (data != null))
						try {
							if (data.getData() != null) {
								Uri dataUri = data.getData();
								cropImage(dataUri);
							}
						} catch (Exception e) {
							e.printStackTrace();
							this.pendingGalleryPath = null;
						}
				} else {
					this.pendingGalleryPath = null;
				}
			}
			// cropped image: save it to pendingImagePath and pass the path to the page callback
			if (requestCode == 103) {
				FileOutputStream out = null;
				if (resultCode == -1) {
					Bitmap bitmap = (Bitmap) data.getExtras()
							.getParcelable("data");
					String imagePath = this.pendingImagePath;
					try {
						int i = this.pendingImagePath.lastIndexOf("/");
						String dirPath = this.pendingImagePath.substring(0, i);
						new File(dirPath).mkdirs();
						out = new FileOutputStream(imagePath);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100,
								out);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						// Runs even when the file cannot be opened, so the bitmap is still
						// recycled.
						try {
							if (out != null) {
								out.flush();
								out.close();
							}
							if ((bitmap != null) && (!bitmap.isRecycled())) {
								bitmap.recycle();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					WebPage page = PageNavigator.getInstance()
							.getCurrentPage();
					if (page != null) {
						if (!StringUtils.isEmpty(this.pendingCameraPath)) {
							String msg = this.pendingCameraPath + "('"
									+ imagePath + "');";
							ActionDispatcher
									.dispatchAsync(
											page, msg, "", (byte) 1);
						} else if (!StringUtils
								.isEmpty(this.pendingGalleryPath)) {
							String msg = this.pendingGalleryPath + "('"
									+ imagePath + "');";
							ActionDispatcher
									.dispatchAsync(
											page, msg, "", (byte) 1);
						}

					}

				}
				this.pendingCameraPath = null;
				this.pendingGalleryPath = null;
			}
		}
	}

	/**
	 * Both landscape (2) and portrait (1) request portrait (1), so the screen stays portrait after
	 * any configuration change; exceptions are swallowed.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			AppLog.logVerbose("test", "onConfigurationChanged");
			if (getResources().getConfiguration().orientation == 2)
				setRequestedOrientation(1);
			else if (getResources().getConfiguration().orientation == 1)
				setRequestedOrientation(1);
			return;

		} catch (Exception e) {
		}
	}

	/**
	 * A recreation with saved state is finished at once unless the intent carries isJump.
	 * Otherwise this instance replaces the earlier client in ClientHolder, prepares the database
	 * helper, memory storage and thread pool, then sets up the window and content before loading
	 * the page. The symbol typeface is reused from the DkkjClient when it has one, and otherwise
	 * loaded from assets. Any exception is swallowed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.logDebug("#####", "====== Client  onCreate ======");
		try {
			super.onCreate(savedInstanceState);
			if ((savedInstanceState != null) && 
					(!getIntent().getBooleanExtra("isJump", false)))
				finishWithAction(0);
			

				else {
					if (ClientHolder.getInstance().getClient() != null) {
						AppLog.logVerbose("test",
								"onCreate_ViewPoint.getInterface().getClient()!=null");
						// The earlier instance is released before this one registers, because
						// releaseResources clears ClientHolder.
						ClientHolder.getInstance().getClient().releaseResources();
					}
					
					ClientHolder.getInstance().setClient(this);
					new DatabaseHelper(this);
					MemoryStorage.getInstance();
					ThreadPool.getInstance().restart();
					Intent intent = getIntent();

					if ((intent != null)
							&& (intent.getAction() != null)
							&& (intent.getAction().equals(
									NotificationHelper.actionTag)))
						this.openFromIntent = true;
					// Feature 1 removes the window title; it has to be requested before
					// setupFlipper calls setContentView, which the platform enforces by throwing.
					requestWindowFeature(1);
					
					setRequestedOrientation(1);
					getWindow().setFlags(256, 256);
					setupFlipper();
					BitmapCache.getInstance().init(this);
					initPage();
					if ((ClientHolder.getInstance().getDkkjClient() != null)
							&& (ClientHolder.getInstance().getDkkjClient().symbolFont != null))
						this.typeface = ClientHolder.getInstance()
								.getDkkjClient().symbolFont;
					else
						this.typeface = Typeface.createFromAsset(getAssets(),
								"fonts/symbol.ttf");
				}

		} catch (Exception e) {
		}
	}

	/**
	 * Skips releaseResources when it has already run, which happens when a newer client took over
	 * in its onCreate.
	 */
	@Override
	public void onDestroy() {
		if (!this.destroyed)
			releaseResources();
		super.onDestroy();
	}

	/**
	 * Every key first sets shouldFinish. The back key (4) always returns true but acts only while
	 * polling runs. Then the controller goes idle and wakes, and an open keyboard is hidden; if
	 * the keyboard is closed and the touch gate is enabled, the page's onReturn script function
	 * runs, or handleBack when none is set. Other keys close an open keyboard and are consumed, or
	 * else fall to default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = true;
		setLoadingFlag(bool);
		if (keyCode == 4) {
			WebPage page;
			if (PollingController.getInstance().isRunning()) {
				PollingController.getInstance().setIdle();
				PollingController.getInstance().wake();
				if (KeyboardInstance.getState()) {
					KeyboardInstance.hideKeyboard();
				} else if (TouchGate.getInstance().isEnabled()) {
					page = null;
					ScriptPage scriptPage = null;
					if (PageNavigator.getInstance().getCurrentPage() != null)
						page = PageNavigator.getInstance()
								.getCurrentPage();
					if (page != null) {
						scriptPage = page.animator;
					}
					if ((scriptPage == null)
							|| (scriptPage.getOnReturn() == null)) {
						handleBack();
					} else {
						// An onReturn function named goHome dispatches goHome();.
						String msg = scriptPage.getOnReturn().getFunctionName() + "();";
						ActionDispatcher.dispatch(msg, "");

					}

				}
				bool = true;
			}

		} else if (KeyboardInstance.getState()) {
		    KeyboardInstance.GetInterface(this, this);
			KeyboardInstance.hideKeyboard();
		} else {
			bool = super.onKeyDown(keyCode, event);
		}

		return bool;
	}

	/**
	 * The current page's MenuButton view gets the item first, and if it handles it, the default
	 * result is returned. Otherwise the title is matched against the literals added in
	 * onPrepareOptionsMenu, so those texts must match in both methods. The reload item stops page
	 * threads, clears the cache and reloads. The exit item stops threads and finishes with action
	 * 1. The setting item points the server URL at the bundled setting file. Unmatched titles
	 * still return true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bool = false;
		if ((PageNavigator.getInstance().getCurrentPage() != null)
				&& (PageNavigator.getInstance().getCurrentPage().getStartPage() != null)
				&& (PageNavigator.getInstance().getCurrentPage().getStartPage()
						.getView() != null)
				&& ((MenuButton) PageNavigator.getInstance().getCurrentPage()
						.getStartPage().getView()).onMenuItemSelected(item))
			bool = super.onOptionsItemSelected(item);
		else {
			String str = item.getTitle().toString();
			if (str.equals("刷新")) {
				if (PageNavigator.getInstance().getCurrentPage() != null)
					PageNavigator.getInstance().getCurrentPage()
							.stopThreads();
				DataTask.clearCacheDir();
				reloadPage();
			} else if (str.equals("退出")) {
				if (PageNavigator.getInstance().getCurrentPage() != null)
					PageNavigator.getInstance().getCurrentPage()
							.stopThreads();
				finishWithAction(1);
			} else if (str.equals("设置")) {
				AppConfig.setServerUrl("resource://dkxml/setting.txt");
				reloadPage();
			}
			bool = true;
		}
		return bool;
	}

	/**
	 * Unregisters the SMS receivers registered in onResume, under the same smsSender condition, so
	 * each registration has an unregistration. It then sets ClientHolder's code to 1, notifies
	 * messageTarget and stops the shake detector.
	 */
	@Override
	public void onPause() {
		UmengAnalytics.pauseSession(this);
		if (this.smsSender != null) {
			if (this.smsSendReceiver != null)
				unregisterReceiver(this.smsSendReceiver);
			if (this.smsDeliveredReceiver != null)
				unregisterReceiver(this.smsDeliveredReceiver);
		}
		super.onPause();
		ClientHolder.getInstance().setCode(1);
		sendHandlerMessage(2131296268);
		if (this.shakeDetector != null)
			this.shakeDetector.stop();
	}

	/**
	 * Rebuilds the menu on each opening. Page items come first, and dispatchMenuCreate's result
	 * becomes the next id. In offline mode, the reload item (only when the page's navigator has
	 * caching enabled) and the setting item follow. The exit item is always last. A start value of
	 * 3 with caching enabled gives ids 3, 4 and 5.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		this.optionsMenu = menu;
		this.optionsMenu.clear();
		this.menuCount = 0;
		int itemId = dispatchMenuCreate(menu);
		WebPage page = PageNavigator.getInstance().getCurrentPage();
		if (AppConfig.offlineMode) {
			if ((page != null) && (page.navigator != null) && 
					(page.navigator.getCacheEnabled().equals("true"))) {
				this.optionsMenu.add(0, itemId, 0, "刷新");
				itemId += 1; 
			}
			this.optionsMenu.add(0, itemId, 0, "设置");
			itemId += 1;

		}
		this.optionsMenu.add(0, itemId, 0, "退出");

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Sets ClientHolder's code to 0 and notifies messageTarget through showWaitingToast.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		ClientHolder.getInstance().setCode(0);
		showWaitingToast();
	}

	/**
	 * 恢复
	 */
	@Override
	public void onResume() {
		UmengAnalytics.resumeSession(this);
		if (this.smsSender != null) {
			IntentFilter sendFilter = new IntentFilter(
					"SMS_SEND_ACTIOIN");
			this.smsSendReceiver = new SendMsgServiceReceiver(this.smsSender);
			registerReceiver(this.smsSendReceiver, sendFilter);
			IntentFilter deliveredFilter = new IntentFilter(
					"SMS_DELIVERED_ACTION");
			this.smsDeliveredReceiver = new SendMsgServiceReceiver(
					this.smsSender);
			this.smsDeliveredReceiver.useLongDelay = true;
			registerReceiver(this.smsDeliveredReceiver, deliveredFilter);
		}
		super.onResume();
		ClientHolder.getInstance().setCode(0);
		sendHandlerMessage(2131296269);
		if (this.shakeDetector != null)
			this.shakeDetector.start();
	}

	/**
	 * 开始
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ClientHolder.getInstance().setCode(1);
	}

	/**
	 * A modal dialog that cannot be cancelled; its only button goes to ExitDialogListener.
	 */
	public void showLockDialog() {
		this.exitDialog = new AlertDialog.Builder(this).create();
		this.exitDialog.setCancelable(false);
		this.exitDialog.setTitle("退出提示");
		this.exitDialog.setMessage("程序已被锁定，请退出");
		this.exitDialog.setButton("退出", new ExitDialogListener(
				this));
		this.exitDialog.show();
	}

	public ViewFlipper viewFlipper;

	/**
	 * Rebuilds the content tree from scratch. The old flipper is emptied, then a vertical root in
	 * a new flipper holds a hidden header, a weighted content frame and a hidden footer. The frame
	 * wraps an AutoHideScrollView around a new flowerLayout. The intent extras then decide the
	 * start: a url extra is resolved against the current server URL and becomes the new one, and
	 * otherwise the top bar from buildTopBar is shown.
	 */
	public void initLayout() {
		LinearLayout rootLayout;
		LinearLayout headerLayout;
		LinearLayout footerLayout;
		FrameLayout contentFrame;
		ScrollView scrollView;
		if (this.viewFlipper != null) {
			this.viewFlipper.removeAllViews();
			this.viewFlipper.clearDisappearingChildren();
		}
		this.layoutReady = false;
		try {
			this.flowerLayout = null;
			rootLayout = new LinearLayout(getBaseContext());
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			headerLayout = new LinearLayout(getBaseContext());
			headerLayout.setVisibility(View.GONE);
			headerLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			footerLayout = new LinearLayout(getBaseContext());
			footerLayout.setVisibility(View.GONE);
			footerLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			contentFrame = new FrameLayout(getBaseContext());
			// The frame draws nothing itself; only its children draw.
			contentFrame.setWillNotDraw(true);
			scrollView = new AutoHideScrollView(getBaseContext());
			scrollView.setVerticalFadingEdgeEnabled(true);
			this.flowerLayout = new PageLayout(getBaseContext());
			this.flowerLayout.addHeader();
			scrollView.addView(this.flowerLayout);
			contentFrame.addView(scrollView);
			LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			rootLayout.addView(headerLayout, headerParams);
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
			rootLayout.addView(contentFrame, contentParams);
			LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			rootLayout.addView(footerLayout, footerParams);
			this.viewFlipper = new ViewFlipper(getBaseContext());
			this.viewFlipper.setBackgroundColor(-1381654);
			this.viewFlipper.setClickable(true);
			this.viewFlipper.setLongClickable(true);
			this.viewFlipper.setFocusable(true);
			this.viewFlipper.setSelected(true);
			this.viewFlipper.addView(rootLayout);
			this.viewFlipper.setVerticalFadingEdgeEnabled(true);
			this.viewFlipper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sits outside the try, so a failure above still sets whichever flipper is held as the
		// content.
		setContentView(this.viewFlipper);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String menu = intent.getStringExtra("menu");
		this.jumpedFromUrl = intent.getBooleanExtra("isJump", false);
		if (this.jumpedFromUrl)
			this.startUrl = url;
		if ("true".equals(menu)) {
			this.jumpFromUrl = true;
		} else {
			this.jumpFromUrl = false;
		}
		if (url != null)
			AppConfig.setServerUrl(PathResolver.getInstance().resolveRelative(
					AppConfig.getServerUrl(), url));
		else
			buildTopBar();

	}

	/**
	 * Shows the top bar when there is no loader or no current page, sets the loader's flag and
	 * refreshes it. It then runs the current page's onCancel script function when that has a
	 * non-empty name.
	 */
	public void refreshPage() {
		if ((this.pageLoader == null)
				|| (PageNavigator.getInstance().getCurrentPage() == null))
			buildTopBar();
		if (this.pageLoader != null) {
			this.pageLoader.flagAccess("set", true);
			this.pageLoader.refreshPage();
		}
		if (PageNavigator.getInstance().getCurrentPage() != null) {
			ScriptPage scriptPage = PageNavigator.getInstance()
					.getCurrentPage().animator;
			if ((scriptPage != null)
					&& (scriptPage.getOnCancel() != null)
					&& (!StringUtils.isEmpty(scriptPage.getOnCancel()
							.getFunctionName())))
				ActionDispatcher.dispatch(scriptPage.getOnCancel()
						.getFunctionName() + "();", "");
		}
	}

	/**
	 * Clears progressShown so that the next showProgress restarts detection.
	 */
	public void resetProgress() {
		this.progressShown = false;
		if (this.shakeDetector != null)
			this.shakeDetector.stop();
	}

	/**
	 * The DkkjClient's page controller is preferred. Otherwise a new LoginFormView is built, but
	 * only while a page is current. With neither, the field stays null and is retried on the next
	 * call. The held instance gets its context reset to this Activity on every call.
	 */
	public LoginFormView getActionBarHandler() {
		if (this.actionBarHandler == null) {
			if (ClientHolder.getInstance().getDkkjClient() != null) {
				this.actionBarHandler = ClientHolder.getInstance()
						.getDkkjClient().getPageController();
			} else if (PageNavigator.getInstance().getCurrentPage() != null) {
				this.actionBarHandler = new LoginFormView(this);
				this.actionBarHandler.buildLayout();
			}

		}
		if (this.actionBarHandler != null)
			this.actionBarHandler.setContext(this);
		return this.actionBarHandler;
	}
}
