package com.lanvelix.creditspace;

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
import unnamed.PageState;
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
import unnamed.AutoPopupTask;
import unnamed.PrefetchStarter;
import unnamed.TaskExecutor;
import unnamed.LoadingDialog;
import unnamed.ExecutableStep;
import unnamed.CookieStore;
import unnamed.ActionDispatcher;
import unnamed.ScriptPage;
import unnamed.MemoryStorage;

public class Client extends Activity implements TaskExecutor {
	LoginFormView actionBarHandler = null;
	public final String clientId = "8";
	Handler messageHandler = new DismissDialogHandler(this);
	Handler errorHandler = new ClientMessageHandler(this);

	public volatile boolean shouldFinish = false;
	public PageState pageState = new PageState();
	public MyRightHandler resourceState = new MyRightHandler();
	public GrayPopup pageController = null;
	public ThemedDialog alertDialog = null;
	public CaptureHandler messageTarget = null;
	public ActivityResultHandler activityResultHandler = null;

	public Runnable exitTask = new AutoPopupTask(this);
	boolean firstLaunch = true;

	public PageLayout flowerLayout;
	public PageController pageLoader;
	public boolean requestPending = false;
	public boolean jumpFromUrl = false;
	public boolean layoutReady = false;
	public boolean finishing = false;
	public Dialog currentDialog = null;
	public AlertDialog warningDialog;
	public boolean loadingFlag;
	public LoadingDialog confirmDialog;
	public LoadingDialog deleteDialog;
	public ShakeDetector shakeDetector;
	public Handler mainHandler = new ClientCallbackHandler(this);
	boolean openFromIntent = false;
	public Menu optionsMenu;
	int menuCount;
	public Typeface typeface = null;
	public AlertDialog exitDialog;
	private boolean destroyed;
	public boolean jumpedFromUrl;
	public String startUrl;
	boolean keyHandled;
	public static int defaultDelay = 1000;

	public String pendingCameraPath;
	public String pendingGalleryPath;
	public String pendingCallback;

	public SendMsgServiceReceiver smsSendReceiver;
	public SendMsgServiceReceiver smsDeliveredReceiver;
	public ProgressListener smsSender;
	public boolean progressShown;

	public static boolean debugEnabled;
	public static boolean lockEnabled;
	public String pendingImagePath;
	CameraView bitmapCallback;

	private void releaseResources() {
		this.destroyed = true;
		long l = System.currentTimeMillis();
		try {
			PageNavigator.getInstance().clearHistory();
			ClientHolder.getInstance().clear();
			MemoryStorage.getInstance().clear();
			this.mainHandler.removeCallbacksAndMessages(null);
			AppLog.logDebug("######", "===== Client . Destroy() =====");
			return;
		} catch (Exception localException2) {
			localException2.printStackTrace();
			return;
		} finally {
			try {
				Intent localIntent = new Intent("destroy");
				sendBroadcast(localIntent);
				if (this.jumpedFromUrl || AppConfig.getServerUrl().startsWith("resource://")) {
					String str = CookieStore.getCookie(this, AppUrlKeys.serverUrlKey);
					Properties localProperties = new Properties();
					localProperties.load(getResources().openRawResource(
							R.raw.setting));
					if (StringUtils.isEmpty(str))
						AppConfig.setServerUrl(localProperties
								.getProperty("MUILServerUrl"));
					else {
						AppConfig.setServerUrl(str);
					}
				}
			} catch (Exception localException1) {
			}
			System.gc();
			System.gc();
			AppLog.logVerbose("test", "Client destroy用时为"
					+ (System.currentTimeMillis() - l));
		}
	}

	public int dispatchMenuCreate(Menu paramMenu) {
		if ((PageNavigator.getInstance().getCurrentPage() == null)
				|| (PageNavigator.getInstance().getCurrentPage().getStartPage() == null)
				|| (PageNavigator.getInstance().getCurrentPage().getStartPage()
						.getView() == null))
			return 0;
		return ((MenuButton) PageNavigator.getInstance().getCurrentPage()
				.getStartPage().getView()).populateMenu(paramMenu);
	}

	public void closeCurrentPage() {
		if (this.pageController != null) {
			this.pageController.reset();
			this.pageController = null;
		}
	}

	protected void sendHandlerMessage(int paramInt) {
		if (this.messageTarget != null)
			Message.obtain(this.messageTarget, paramInt).sendToTarget();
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
	 * @param paramUri
	 */
	public void cropImage(Uri paramUri) {
		Intent localIntent = new Intent("com.android.camera.action.CROP");
		localIntent.setDataAndType(paramUri, "image/*");
		localIntent.putExtra("crop", "true");
		localIntent.putExtra("aspectX", 1);
		localIntent.putExtra("aspectY", 1);
		localIntent.putExtra("outputX", ScreenConfig.screenWidth);
		localIntent.putExtra("outputY", ScreenConfig.screenHeight);
		localIntent.putExtra("return-data", true);
		startActivityForResult(localIntent, 103);
	}

	/**
	 * 设置bitmap回调
	 * 
	 * @param paramCallback
	 */
	public void setBitmapCallback(CameraView paramCallback) {
		this.bitmapCallback = paramCallback;
	}

	public void showConfirmDialog(String paramString,
			boolean paramBoolean1, boolean paramBoolean2,
			View.OnClickListener paramOnClickListener) {
		Drawable localDrawable1 = getResources().getDrawable(
				R.drawable.dialog_quan);
		Drawable localDrawable2 = getResources().getDrawable(
				R.drawable.dialog_born);
		Drawable localDrawable3 = getResources().getDrawable(
				R.drawable.dialog_btn);
		if (this.deleteDialog != null) {
			this.deleteDialog.cancel();
			if (this.deleteDialog.isShowing())
				this.deleteDialog.dismiss();
		}
		this.deleteDialog = new LoadingDialog(this, localDrawable2,
				localDrawable1, localDrawable3, paramString, Boolean
						.valueOf(paramBoolean1), Boolean
						.valueOf(paramBoolean2), paramOnClickListener);
		this.deleteDialog.show();
	}

	@Override
	public void execute(ExecutableStep paramTask2) {
		Message localMessage = Message.obtain();
		localMessage.obj = paramTask2;
		this.mainHandler.sendMessage(localMessage);
	}

	public void postMessageDelayed(ExecutableStep paramTask2, long paramLong) {
		Message localMessage = Message.obtain();
		localMessage.obj = paramTask2;
		this.mainHandler.sendMessageDelayed(localMessage, paramLong);
	}

	public void sendRequest(boolean flag) {
		try {
			if (ClientHolder.getInstance().getListener() != null) {
				requestPending = true;
				loadingFlag = flag;
				String s = "GET";
				if (flag) s = "POST";
				ClientHolder.getInstance().getListener().loadUrl(s, flag);
			}
		} catch (Exception exception) { exception.printStackTrace();
		}
	}

	public void showAlert(String[] paramArrayOfString) {
		String str1 = paramArrayOfString[0];
		String str2 = paramArrayOfString[1];
		String str3 = paramArrayOfString[3];
		if ((str1 == null) || (str1.length() == 0))
			str1 = "\u63d0\u793a";
		if ((str2 == null) || (str2.length() == 0))
			str2 = "\u5185\u5bb9\u52a0\u8f7d\u5931\u8d25";
		OpenUrlClickListener localOpenUrlClickListener = new OpenUrlClickListener(
				this, str3);
		this.alertDialog = new ConfirmDialog(this, str1, str2, 1,
				localOpenUrlClickListener, null, null);
		this.alertDialog.show();
	}

	public void clearDialogs() {
		dismissAlert();
		closeCurrentPage();
	}

	public void setLoadingFlag(boolean paramBoolean) {
		this.shouldFinish = paramBoolean;
	}

	public void finishWithAction(int paramInt) {
		finish();
		switch (paramInt) {
		default:
			return;

		case 1:
			Intent localIntent = new Intent();
			localIntent.setAction("finish");
			sendBroadcast(localIntent);
		}
	}

	public void sendMessage(ExecutableStep paramTask2) {
		Message localMessage = Message.obtain();
		localMessage.obj = paramTask2;
		this.mainHandler.sendMessage(localMessage);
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

	public void postWhat(int paramInt) {
		Message localMessage = Message.obtain();
		localMessage.what = paramInt;
		this.errorHandler.sendMessage(localMessage);
	}

	public void showNetworkError() {
		sendHandlerMessage(2131296271);
	}

	public void showProgress(int paramInt) {
		if (this.shakeDetector == null) {
			this.shakeDetector = new ShakeDetector(this);
			this.shakeDetector.addListener(new PrefetchStarter(this));
			this.shakeDetector.start();
			this.progressShown = true;
		} else if (!this.progressShown) {
			this.shakeDetector.start();
		}
		if ((paramInt >= 10) && (paramInt <= 10000))
			this.shakeDetector.shakeThreshold = paramInt;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
		boolean bool = true;
		try {
			PollingController localPollingController = PollingController
					.getInstance();
			if (localPollingController.isRunning()
					&& TouchGate.getInstance().isEnabled())
				bool = super.dispatchTouchEvent(paramMotionEvent);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return bool;
	}

	public void showWaitingToast() {
		sendHandlerMessage(2131296270);
	}

	public void initPage() {
		try {
			loadPage();
			return;
		} catch (Exception localException) {
		}
	}

	@Override
	public void finish() {
		super.finish();
		AppLog.logDebug("######", "===== Client . start to finish() =====");
		try {
			ThreadPool.shutdown();
			clearDialogs();
		} catch (Exception localException1) {
			localException1.printStackTrace();
		}
		Object localObject = new ClientCleanupRunnable(this);
		Handler localHandler = new Handler();
		localHandler.postDelayed((Runnable) localObject, 300L);
	}

	public void setupFlipper() {
		try {
			this.viewFlipper = new ViewFlipper(this);
			this.viewFlipper.setBackgroundColor(0);
			this.viewFlipper.setPadding(0, 0, 0, 0);
			setContentView(this.viewFlipper);
			return;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	public void loadPage() {
		try {
			this.pageLoader = new PageController(this);
			this.pageLoader.needsInit = this.openFromIntent;
			initLayout();
			Intent localIntent = getIntent();
			if (localIntent != null) {

				Bundle localBundle = localIntent.getExtras();
				String str1;
				if (localBundle != null) {
					str1 = "JiZhangUrl";
					str1 = localBundle.getString(str1);
					boolean bool = StringUtils.isEmpty(str1);
					if (!bool) {
						AppConfig.setServerUrl(str1);
					}
				}
			}
			PageController controller = this.pageLoader;
			int loadState = 2;
			controller.loadState = loadState;
			this.pageLoader.open();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	public void reloadPage() {
		sendRequest(false);
	}

	public void dismissLoading() {
		if (confirmDialog != null) {
			TouchGate.getInstance().enable();
			if (confirmDialog.isShowing())
				confirmDialog.dismiss();
		}
	}

	public void dismissDeleteDialog() {
		try {
			if ((deleteDialog != null) && (deleteDialog.isShowing()))
				deleteDialog.dismiss();
		} catch (Exception localException) {
			localException.printStackTrace();
			AppLog.logDebug("test", "deleteDataDialog");
		}
	}

	public void sendEmptyMessage() {
		Message localMessage = Message.obtain();
		localMessage.obj = null;
		this.messageHandler.sendMessage(localMessage);
	}

	public Menu getMenu() {
		return this.optionsMenu;
	}

	public void handleBack() {
		if (PageNavigator.getInstance().getCurrentIndex() > 0)
			pageLoader.goBackAnimated();
		else
			finishWithAction(0);
	}

	public void buildTopBar() {
		try {
			int i = (int) (ScreenConfig.screenHeight * 0.15D);
			int j = (int) (ScreenConfig.screenWidth * 0.6D);
			ImageView localImageView1 = new ImageView(this);
			localImageView1.setBackgroundResource(R.drawable.icon_unionpay);
			localImageView1.setLayoutParams(new ViewGroup.LayoutParams(j, j));
			LinearLayout localLinearLayout1 = new LinearLayout(this);
			localLinearLayout1.setOrientation(LinearLayout.VERTICAL);
			localLinearLayout1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
			localLinearLayout1.addView(localImageView1);
			RelativeLayout localRelativeLayout1 = new RelativeLayout(this);
			localRelativeLayout1
					.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			localLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			localLayoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			localLayoutParams1.setMargins(0, i, 0, 0);
			localRelativeLayout1
					.addView(localLinearLayout1, localLayoutParams1);
			RelativeLayout localRelativeLayout2 = new RelativeLayout(this);
			localRelativeLayout2
					.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
							ScreenConfig.bottomBarHeight));
			localRelativeLayout2.setBackgroundColor(-1);
			String string = "dkkj3.0/" + ScreenConfig.designWidth + "/head.png";
			Object localObject1 = ImageCache.getInstance();
			Bitmap localBitmap1 = ((ImageCache) localObject1).getBitmap(string);
			BitmapDrawable localBitmapDrawable1 = new BitmapDrawable(
					localBitmap1);
			localRelativeLayout2.setBackgroundDrawable(localBitmapDrawable1);
			localRelativeLayout2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			TextView localTextView = new TextView(this);
			localTextView.setTextSize(22.0F);
			localTextView.setGravity(Gravity.CENTER);
			localTextView.setText("\u52a8\u5361\u7a7a\u95f4");
			localTextView.setTextColor(-1);
			localTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
					ScreenConfig.bottomBarHeight));

			localRelativeLayout2.addView(localTextView);

			DkkjButton localButton1 = new DkkjButton(this);
			RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			localLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			String str1 = "res://dkkj3.0/resolution/btn-back.png";
			String str2 = "res://dkkj3.0/resolution/btn-back-press.png";
			localButton1.setLayoutParams(localLayoutParams2);
			localButton1.setAppearance("", 12, "white", str1, str2,
					"pageWidth*0.1335,pageWidth*0.1335", "0,0,0,0", null);
			localRelativeLayout2.addView(localButton1);
			localButton1.setOnClickListener(new ClientBackClickListener(this));
			localRelativeLayout1.addView(localRelativeLayout2);
			ImageView localImageView2 = new ImageView(this);
			RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, (int) (ScreenConfig.screenWidth * 0.015D));

			localLayoutParams3
					.setMargins(0, ScreenConfig.bottomBarHeight, 0, 0);
			ImageCache imageCache = ImageCache.getInstance();
			Bitmap localBitmap2 = imageCache
					.getBitmap("dkkj3.0/public/flower_top_shadow.png");
			BitmapDrawable localBitmapDrawable2 = new BitmapDrawable(
					localBitmap2);
			localImageView2.setBackgroundDrawable(localBitmapDrawable2);
			localImageView2.setLayoutParams(localLayoutParams3);
			localRelativeLayout1.addView(localImageView2, localLayoutParams3);
			this.flowerLayout.removeAllViews();
			this.flowerLayout.addView(localRelativeLayout1);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int paramInt1, int paramInt2,
			Intent paramIntent) {
		super.onActivityResult(paramInt1, paramInt2, paramIntent);
		if ((this.activityResultHandler != null) && (32973 == paramInt1))
			this.activityResultHandler.handleResult(paramInt1, paramInt2, paramIntent);
		if (paramInt1 == 10) {
			if (paramInt2 == -1) {
				WebPage localWebPage = PageNavigator.getInstance()
						.getCurrentPage();
				if ((localWebPage != null)
						&& (!StringUtils.isEmpty(this.pendingCallback))) {
					String phones = PhoneUtil.getContactPhones(this, paramIntent);
					if (!StringUtils.isEmpty(phones)) {
						String[] arrayOfString = phones.split(",");
						String msg = this.pendingCallback + "('" + phones + "',"
								+ arrayOfString.length + ");";
						ActionDispatcher.dispatchAsync(localWebPage, msg, "", (byte) 1);
					} else {
						String msg = this.pendingCallback + "('\"\"'" + ",0);";
						ActionDispatcher.dispatchAsync(localWebPage, msg, "", (byte) 1);
					}
				}
			}
			this.pendingCallback = null;
		}

		if (paramInt1 == 1) {
			if (paramInt2 == -1) {
				WebPage localWebPage = PageNavigator.getInstance()
						.getCurrentPage();
				if (localWebPage != null) {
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
					ActionDispatcher.dispatchAsync(localWebPage, msg, "", (byte) 1);
				}
			}
			CachedSettings.getInstance().cachedValue = null;
		}
		if ((paramInt1 == 100) && (paramInt2 == -1)) {
			if ((this.bitmapCallback == null) || (paramIntent == null))
				return;
			Bundle localBundle1 = paramIntent.getExtras();
			if ((localBundle1 == null) || (localBundle1.get("data") == null))
				return;
			Bitmap localBitmap = (Bitmap) localBundle1.get("data");
			this.bitmapCallback.setImage(localBitmap);
		} else {
			if (paramInt1 == 101) {
				if (paramInt2 == -1) {
					boolean bool = StringUtils.isEmpty(this.pendingImagePath);
					if (!bool)
						try {
							Uri uri = Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									"dkkjTemp.png"));
							cropImage(uri);
						} catch (Exception localException2) {
							localException2.printStackTrace();
							this.pendingCameraPath = null;
						}
				} else {
					this.pendingCameraPath = null;
				}

			}
			if (paramInt1 == 102) {
				if (paramInt2 == -1) {
					boolean bool2 = StringUtils.isEmpty(this.pendingImagePath);
					if ((!bool2) && (paramIntent != null))
						try {
							if (paramIntent.getData() != null) {
								Uri localUri2 = paramIntent.getData();
								cropImage(localUri2);
							}
						} catch (Exception localException1) {
							localException1.printStackTrace();
							this.pendingGalleryPath = null;
						}
				} else {
					this.pendingGalleryPath = null;
				}
			}
			// cropped image: save it to pendingImagePath and pass the path to the page callback
			if (paramInt1 == 103) {
				FileOutputStream localFileOutputStream = null;
				if (paramInt2 == -1) {
					Bitmap localBitmap = (Bitmap) paramIntent.getExtras()
							.getParcelable("data");
					String imagePath = this.pendingImagePath;
					try {
						int i = this.pendingImagePath.lastIndexOf("/");
						String str2 = this.pendingImagePath.substring(0, i);
						new File(str2).mkdirs();
						localFileOutputStream = new FileOutputStream(imagePath);
						localBitmap.compress(Bitmap.CompressFormat.PNG, 100,
								localFileOutputStream);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						try {
							if (localFileOutputStream != null) {
								localFileOutputStream.flush();
								localFileOutputStream.close();
							}
							if ((localBitmap != null) && (!localBitmap.isRecycled())) {
								localBitmap.recycle();
							}
						} catch (IOException localIOException2) {
							localIOException2.printStackTrace();
						}
					}
					WebPage localWebPage = PageNavigator.getInstance()
							.getCurrentPage();
					if (localWebPage != null) {
						if (!StringUtils.isEmpty(this.pendingCameraPath)) {
							String msg = this.pendingCameraPath + "('"
									+ imagePath + "');";
							ActionDispatcher
									.dispatchAsync(
											localWebPage, msg, "", (byte) 1);
						} else if (!StringUtils
								.isEmpty(this.pendingGalleryPath)) {
							String msg = this.pendingGalleryPath + "('"
									+ imagePath + "');";
							ActionDispatcher
									.dispatchAsync(
											localWebPage, msg, "", (byte) 1);
						}

					}

				}
				this.pendingCameraPath = null;
				this.pendingGalleryPath = null;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		try {
			super.onConfigurationChanged(paramConfiguration);
			AppLog.logVerbose("test", "onConfigurationChanged");
			if (getResources().getConfiguration().orientation == 2)
				setRequestedOrientation(1);
			else if (getResources().getConfiguration().orientation == 1)
				setRequestedOrientation(1);
			return;

		} catch (Exception localException) {
		}
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		AppLog.logDebug("#####", "====== Client  onCreate ======");
		try {
			super.onCreate(paramBundle);
			if ((paramBundle != null) && 
					(!getIntent().getBooleanExtra("isJump", false)))
				finishWithAction(0);
			

				else {
					if (ClientHolder.getInstance().getClient() != null) {
						AppLog.logVerbose("test",
								"onCreate_ViewPoint.getInterface().getClient()!=null");
						ClientHolder.getInstance().getClient().releaseResources();
					}
					
					ClientHolder.getInstance().setClient(this);
					new DatabaseHelper(this);
					MemoryStorage.getInstance();
					ThreadPool.getInstance().restart();
					Intent localIntent = getIntent();

					if ((localIntent != null)
							&& (localIntent.getAction() != null)
							&& (localIntent.getAction().equals(
									NotificationHelper.actionTag)))
						this.openFromIntent = true;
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

		} catch (Exception localException) {
		}
	}

	@Override
	public void onDestroy() {
		if (!this.destroyed)
			releaseResources();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		boolean bool = true;
		setLoadingFlag(bool);
		if (paramInt == 4) {
			WebPage localWebPage;
			if (PollingController.getInstance().isRunning()) {
				PollingController.getInstance().setIdle();
				PollingController.getInstance().wake();
				if (KeyboardInstance.getState()) {
					KeyboardInstance.hideKeyboard();
				} else if (TouchGate.getInstance().isEnabled()) {
					localWebPage = null;
					ScriptPage scriptPage = null;
					if (PageNavigator.getInstance().getCurrentPage() != null)
						localWebPage = PageNavigator.getInstance()
								.getCurrentPage();
					if (localWebPage != null) {
						scriptPage = localWebPage.animator;
					}
					if ((scriptPage == null)
							|| (scriptPage.getOnReturn() == null)) {
						handleBack();
					} else {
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
			bool = super.onKeyDown(paramInt, paramKeyEvent);
		}

		return bool;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		boolean bool = false;
		if ((PageNavigator.getInstance().getCurrentPage() != null)
				&& (PageNavigator.getInstance().getCurrentPage().getStartPage() != null)
				&& (PageNavigator.getInstance().getCurrentPage().getStartPage()
						.getView() != null)
				&& ((MenuButton) PageNavigator.getInstance().getCurrentPage()
						.getStartPage().getView()).onMenuItemSelected(paramMenuItem))
			bool = super.onOptionsItemSelected(paramMenuItem);
		else {
			String str = paramMenuItem.getTitle().toString();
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

	@Override
	public boolean onPrepareOptionsMenu(Menu paramMenu) {
		this.optionsMenu = paramMenu;
		this.optionsMenu.clear();
		this.menuCount = 0;
		int itemId = dispatchMenuCreate(paramMenu);
		WebPage localWebPage = PageNavigator.getInstance().getCurrentPage();
		if (AppConfig.offlineMode) {
			if ((localWebPage != null) && (localWebPage.navigator != null) && 
					(localWebPage.navigator.getCacheEnabled().equals("true"))) {
				this.optionsMenu.add(0, itemId, 0, "刷新");
				itemId += 1; 
			}
			this.optionsMenu.add(0, itemId, 0, "设置");
			itemId += 1;

		}
		this.optionsMenu.add(0, itemId, 0, "退出");

		return super.onPrepareOptionsMenu(paramMenu);
	}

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
			IntentFilter localIntentFilter1 = new IntentFilter(
					"SMS_SEND_ACTIOIN");
			this.smsSendReceiver = new SendMsgServiceReceiver(this.smsSender);
			registerReceiver(this.smsSendReceiver, localIntentFilter1);
			IntentFilter localIntentFilter2 = new IntentFilter(
					"SMS_DELIVERED_ACTION");
			this.smsDeliveredReceiver = new SendMsgServiceReceiver(
					this.smsSender);
			this.smsDeliveredReceiver.useLongDelay = true;
			registerReceiver(this.smsDeliveredReceiver, localIntentFilter2);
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

	public void initLayout() {
		LinearLayout localLinearLayout1;
		LinearLayout localLinearLayout2;
		LinearLayout localLinearLayout3;
		FrameLayout localFrameLayout;
		ScrollView localScrollView;
		if (this.viewFlipper != null) {
			this.viewFlipper.removeAllViews();
			this.viewFlipper.clearDisappearingChildren();
		}
		this.layoutReady = false;
		try {
			this.flowerLayout = null;
			localLinearLayout1 = new LinearLayout(getBaseContext());
			localLinearLayout1.setOrientation(LinearLayout.VERTICAL);
			localLinearLayout2 = new LinearLayout(getBaseContext());
			localLinearLayout2.setVisibility(View.GONE);
			localLinearLayout2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			localLinearLayout3 = new LinearLayout(getBaseContext());
			localLinearLayout3.setVisibility(View.GONE);
			localLinearLayout3.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			localFrameLayout = new FrameLayout(getBaseContext());
			localFrameLayout.setWillNotDraw(true);
			localScrollView = new AutoHideScrollView(getBaseContext());
			localScrollView.setVerticalFadingEdgeEnabled(true);
			this.flowerLayout = new PageLayout(getBaseContext());
			this.flowerLayout.addHeader();
			localScrollView.addView(this.flowerLayout);
			localFrameLayout.addView(localScrollView);
			LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			localLinearLayout1.addView(localLinearLayout2, localLayoutParams1);
			LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
			localLinearLayout1.addView(localFrameLayout, localLayoutParams2);
			LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			localLinearLayout1.addView(localLinearLayout3, localLayoutParams3);
			this.viewFlipper = new ViewFlipper(getBaseContext());
			this.viewFlipper.setBackgroundColor(-1381654);
			this.viewFlipper.setClickable(true);
			this.viewFlipper.setLongClickable(true);
			this.viewFlipper.setFocusable(true);
			this.viewFlipper.setSelected(true);
			this.viewFlipper.addView(localLinearLayout1);
			this.viewFlipper.setVerticalFadingEdgeEnabled(true);
			this.viewFlipper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));

		} catch (Exception localException) {
			localException.printStackTrace();
		}
		setContentView(this.viewFlipper);
		Intent localIntent = getIntent();
		String str1 = localIntent.getStringExtra("url");
		String str2 = localIntent.getStringExtra("menu");
		this.jumpedFromUrl = localIntent.getBooleanExtra("isJump", false);
		if (this.jumpedFromUrl)
			this.startUrl = str1;
		if ("true".equals(str2)) {
			this.jumpFromUrl = true;
		} else {
			this.jumpFromUrl = false;
		}
		if (str1 != null)
			AppConfig.setServerUrl(PathResolver.getInstance().resolveRelative(
					AppConfig.getServerUrl(), str1));
		else
			buildTopBar();

	}

	public void refreshPage() {
		if ((this.pageLoader == null)
				|| (PageNavigator.getInstance().getCurrentPage() == null))
			buildTopBar();
		if (this.pageLoader != null) {
			this.pageLoader.flagAccess("set", true);
			this.pageLoader.refreshPage();
		}
		if (PageNavigator.getInstance().getCurrentPage() != null) {
			ScriptPage localScriptPage = PageNavigator.getInstance()
					.getCurrentPage().animator;
			if ((localScriptPage != null)
					&& (localScriptPage.getOnCancel() != null)
					&& (!StringUtils.isEmpty(localScriptPage.getOnCancel()
							.getFunctionName())))
				ActionDispatcher.dispatch(localScriptPage.getOnCancel()
						.getFunctionName() + "();", "");
		}
	}

	public void resetProgress() {
		this.progressShown = false;
		if (this.shakeDetector != null)
			this.shakeDetector.stop();
	}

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
