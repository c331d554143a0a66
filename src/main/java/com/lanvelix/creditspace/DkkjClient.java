/*
 * Main Android activity of the client. onCreate registers this instance in ClientHolder, or, if
 * one is already held there, finishes that one and exits the process. It then sizes the screen in
 * portrait terms, registers finishReceiver, keeps any jump request from the launch intent and
 * launches WelcomePage; start() later builds the sliding-menu home screen and seeds local XML and
 * cache files. UI work is wrapped in ExecutableStep objects and sent to uiHandler through execute
 * or postMessageDelayed. parseConfigXml applies server XML to local storage, cache files and ad
 * counters; prompts that arrive while isForeground is false wait in the pending flags until
 * onResume shows them.
 */
package com.lanvelix.creditspace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;
import com.lanvelix.MapTag.UITag.SlidingMenu.SlidingMenu;
import com.ixnelix.input.KeyboardInstance;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import unnamed.ActivityLauncher;
import unnamed.ActivityNavigator;
import unnamed.AbTestManager;
import unnamed.AdDialogController;
import unnamed.AdPopupManager;
import unnamed.UpgradeDialogStep;
import unnamed.AppConfig;
import unnamed.ClientStartupConfig;
import unnamed.AppLog;
import unnamed.CallbackHandler;
import unnamed.CleanupTask;
import unnamed.ClientHolder;
import unnamed.ClientInitializer;
import unnamed.CachedImageView;
import unnamed.CommandReceiver;
import unnamed.ConfirmDialog;
import unnamed.UpgradePromptTask;
import unnamed.JumpInfoDialogDismissListener;
import unnamed.AppExitConfirmClickListener;
import unnamed.FeedbackStatusThread;
import unnamed.FileUtil;
import unnamed.FileUtils;
import unnamed.FlowerHeadLayout;
import unnamed.Greeter;
import unnamed.ImageCache;
import unnamed.IndexLoadTask;
import unnamed.InitOnceCallback;
import unnamed.LocalStorage;
import unnamed.LocalXmlPaths;
import unnamed.LoginFormView;
import unnamed.LoginFormRefocusCallback;
import unnamed.PathResolver;
import unnamed.PendingCallbackRunner;
import unnamed.CancelExitClickListener;
import unnamed.PopupManager;
import unnamed.TaskExecutor;
import unnamed.ScreenConfig;
import unnamed.SessionStorage;
import unnamed.SettingsView;
import unnamed.SmsObserver;
import unnamed.StringUtils;
import unnamed.ExecutableStep;
import unnamed.TingYunHelper;
import unnamed.UiHelper;
import unnamed.UmengAnalytics;
import unnamed.XmlFactoryHolder;
import unnamed.ZipUtil;

public class DkkjClient extends Activity implements TaskExecutor {
	/**
	 * Cleared by onCreate when the runtime cannot encode the "GBK" charset.
	 */
	public static boolean gbkSupported = true;
	public static boolean sessionFlag = false;
	/**
	 * When set, the next onResume clears it and opens the login dialog on the top bar, closing an
	 * open sliding menu first.
	 */
	public static boolean pendingRefresh = false;
	public SlidingMenu slidingMenu = null;
	public SettingsView mainView = null;
	public PopupManager flowerController = null;
	public FlowerHeadLayout topBar = null;
	public LoginFormView pageController = null;
	public ConfirmDialog exitDialog = null;
	public ConfirmDialog alertDialog = null;
	public List<BitmapDrawable> drawableList = null;
	public List<BitmapDrawable> bitmapList = null;
	public List<View> viewList = null;
	/**
	 * Stays true until something outside this class clears it; while true, onResume posts
	 * InitOnceCallback and does not call resumePopup.
	 */
	public boolean needInitFlower = true;
	/**
	 * Set by onResume and cleared by onPause; parseConfigXml reads it to decide whether to show an
	 * upgrade prompt or an ad now or leave it for the next onResume.
	 */
	public boolean isForeground = true;
	public Typeface symbolFont = null;
	public boolean smapEnabled = false;
	/**
	 * True while a jump request is stored but not yet dispatched; dispatchJump clears it on entry.
	 */
	public boolean jumpPending = false;
	/**
	 * Holds only the non-empty "url", "INFO_TYPE", "INFO_TITLE" and "INFO_BODY" extras copied by
	 * storeJumpParams; dispatchJump may set it to null after use.
	 */
	public Hashtable<String, String> jumpParams = null;
	/**
	 * Set when an ad is configured in the background; onResume shows it and clears the flag.
	 */
	boolean adPending = false;
	public AdDialogController adBanner = null;
	boolean updatePending = false;
	public String updateText = null;
	public String updateUrl = null;
	SmsObserver smsObserver = null;
	public String lastText = null;
	/**
	 * Registered in onCreate for the "finish", "startfromssj", "jump", "destroy" and
	 * "startfromguide" actions, and unregistered and nulled in finish.
	 */
	private BroadcastReceiver finishReceiver = new CommandReceiver(this);
	public boolean finishing = false;

	/**
	 * execute and postMessageDelayed place ExecutableStep objects into this handler's messages as
	 * message.obj.
	 */
	public Handler uiHandler = new CallbackHandler(this);

	/**
	 * Shared by all instances; drawRights builds it lazily and onDestroy recycles it and sets it
	 * to null, so the next draw decodes it again.
	 */
	public static Bitmap rightsBitmap = null;

	
	public static void handleJump(DkkjClient client) {
		client.dispatchJump();
	}

	
	/**
	 * Draws the rights image at the top-right of a canvas, one pixel in from rightX and one pixel
	 * down from the top. Nothing is drawn when show is false. A read failure on the asset is only
	 * printed.
	 */
	public static void drawRights(boolean show, int rightX, Canvas canvas,
			Context context) {
		if (show) {
			try {
				// Decodes and scales only when there is no usable cached bitmap, so most calls
				// just draw.
				if (rightsBitmap == null || rightsBitmap.isRecycled()) {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					// RGB_565 uses two bytes per pixel, half of ARGB_8888, at the cost of the
					// alpha channel.
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					InputStream in = context.getAssets().open("dkkj3.0/public/rights_new.png");
					try {
						rightsBitmap = BitmapFactory.decodeStream(in, null, opt);
					} finally {
						in.close();
					}
					Matrix matrix = new Matrix();
					// Scales the image to 4% of the screen width. With screenWidth 1080 and a 60
					// px wide asset, scale = 43.2 / 60 = 0.72, giving a bitmap about 43 px wide.
					float scale = (float) ScreenConfig.screenWidth * 0.04f
							/ rightsBitmap.getWidth();
					matrix.postScale(scale, scale);
					rightsBitmap = Bitmap.createBitmap(rightsBitmap, 0, 0,
							rightsBitmap.getWidth(), rightsBitmap.getHeight(),
							matrix, true);
				}
				if (rightsBitmap != null) {
					canvas.drawBitmap(rightsBitmap, rightX - rightsBitmap.getWidth()
							- 1, 1f, null);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	
	public static void checkFirstEnterFor(DkkjClient client) {
		client.checkFirstEnter();
	}

	
	public static void startBackgroundTaskFor(DkkjClient client) {
		client.startBackgroundTask();
	}

	
	/**
	 * Carries out the stored jump. INFO_TYPE "1" shows an information dialog. Any other type needs
	 * a non-empty url and opens the Client activity. Types "2" to "4" change how that url is used.
	 */
	private void dispatchJump() {
		jumpPending = false;
		// With nothing stored there is nothing to do, but jumpPending has already been cleared
		// above.
		if (jumpParams == null || jumpParams.size() == 0)
			return;
		String infoType = jumpParams.get("INFO_TYPE");
		// The "1" branch leaves jumpParams in place; only the other branch below clears it.
		if (!StringUtils.isEmpty(infoType) && "1".equals(infoType)) {
			String title = jumpParams.get("INFO_TITLE");
			String body = jumpParams.get("INFO_BODY");
			ConfirmDialog confimDialog = new ConfirmDialog(this, title, body, 1,
					null, null, null);
			confimDialog
					.setConfirmListener(new JumpInfoDialogDismissListener(this, confimDialog));
			confimDialog.show();
		} else {
			String url = jumpParams.get("url");
			if (!StringUtils.isEmpty(url)) {
				Intent intent = new Intent(this, Client.class);
				// isJump and url are handed to Client; the url extra is overwritten below for
				// types "2" and "3".
				intent.putExtra("isJump", true);
				intent.putExtra("url", url);
				if (!StringUtils.isEmpty(infoType)) {
					if ("2".equals(infoType)) {
						// Type "2" treats the url as relative to the configured server URL.
						url = PathResolver.getInstance().resolveRelative(
								AppConfig.getServerUrl(), url);
						intent.putExtra("url", url);
					}
					if ("3".equals(infoType)) {
						// Type "3" loads the local webpage layout instead and leaves the real
						// address in SessionStorage under "jumpWapUrl".
						intent.putExtra("url", "res://dkxml/webpage.xml");
						SessionStorage.putValue("jumpWapUrl", url);
					}
					if ("4".equals(infoType)) {
						// Type "4" opens the url through ActivityNavigator and returns at once, so
						// neither the Client activity nor the clearing of jumpParams below runs.
						ActivityNavigator.openUrl(this, url, url);
						return;
					}
				}
				AppLog.logInfo("DkkjClient-info",
						(new StringBuilder("#######jump2Page --> ")).append(url)
								.append("############").toString());
				startActivity(intent);
			}
			// Reached with or without a url, so an entry without a url is dropped rather than
			// retried.
			jumpParams.clear();
			jumpParams = null;
		}
	}

	
	/**
	 * Dispatches a stored jump only after the "isFirstEnterDkkjClient" value in LocalStorage reads
	 * "no"; otherwise the request stays pending.
	 */
	private void checkFirstEnter() {
		if (jumpPending)
			if ("no".equals(LocalStorage.getValue("isFirstEnterDkkjClient")))
				dispatchJump();
	}

	private void startBackgroundTask() {
		new FeedbackStatusThread(this).start();
	}

	public FlowerHeadLayout getTopBar() {
		return topBar;
	}

	/**
	 * Stores the screen size in portrait terms, converts the top margin from dp to pixels and
	 * loads startup configuration. Any exception is printed and logged as propertyInit_error
	 * without being rethrown.
	 */
	public void initScreen(int marginTopDp) {
		try {
			ScreenConfig.orientation = 1;
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int width = metrics.widthPixels;
			int height = metrics.heightPixels;
			if (width < height) {
				int tmp = width;
				width = height;
				height = tmp;
			}
			// width now holds the longer side, height the shorter one
			LocalStorage.putValue("screen_width", (new StringBuilder()).append(height)
					.toString());
			LocalStorage
					.putValue("screen_height", (new StringBuilder()).append(width)
							.toString());
			ScreenConfig.screenWidth = height;
			ScreenConfig.screenHeight = width;
			ScreenConfig.density = metrics.density;
			// Rounds to the nearest pixel. For example, 25 dp at density 3.0 gives 75.5, which
			// truncates to 75.
			ScreenConfig.marginTop = (int) ((float) marginTopDp
					* ScreenConfig.density + 0.5f);
			ClientStartupConfig.getInstance().configure(this, ScreenConfig.marginTop);
			UmengAnalytics.setDebugMode(false);
			UmengAnalytics.setEnabled(true);
			// SessionStorage is emptied before the startup configuration is loaded, so values from
			// an earlier session do not carry over.
			SessionStorage.clear();
			ClientStartupConfig.getInstance().load(this);
			checkSignature();
		} catch (Exception exception) {
			exception.printStackTrace();
			AppLog.logError("propertyInit_error", "propertyInit_error");
		}
		return;
	}


	/**
	 * Copies the jump extras from an intent into jumpParams, keeping only non-empty values. An
	 * existing non-empty table is reused and cleared, and a null intent leaves jumpParams
	 * unchanged.
	 */
	void storeJumpParams(Intent intent) {
		if (intent != null) {
			if (jumpParams == null || jumpParams.size() == 0)
				jumpParams = new Hashtable<String, String>(4);
			jumpParams.clear();
			if (!StringUtils.isEmpty(intent.getStringExtra("url")))
				jumpParams.put("url", intent.getStringExtra("url"));
			if (!StringUtils.isEmpty(intent.getStringExtra("INFO_TYPE")))
				jumpParams.put("INFO_TYPE",
						intent.getStringExtra("INFO_TYPE"));
			if (!StringUtils.isEmpty(intent.getStringExtra("INFO_TITLE")))
				jumpParams.put("INFO_TITLE",
						intent.getStringExtra("INFO_TITLE"));
			if (!StringUtils.isEmpty(intent.getStringExtra("INFO_BODY")))
				jumpParams.put("INFO_BODY",
						intent.getStringExtra("INFO_BODY"));
		}
	}

	/**
	 * Applies a server configuration reply. Nothing happens unless the text of the first <result>
	 * element equals "0", ignoring case. Each section (adItem, funItem, update, clearCache,
	 * advertisement, WapShowControl) is handled only when present, and only its first element is
	 * read.
	 */
	public  void parseConfigXml(String xml) throws IOException,
			ParserConfigurationException, SAXException {
		if (StringUtils.isEmpty(xml))
			return;
		AppLog.logDebug("DkkjClient", xml);
		ByteArrayInputStream stream = null;
		try {
			// The string is re-encoded as UTF-8 bytes so the DOM parser reads it as bytes.
			stream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		DocumentBuilder builder = XmlFactoryHolder.getFactory()
				.newDocumentBuilder();
		Document document = builder.parse(stream);
		Element root = document.getDocumentElement();
		Element resultElement = (Element) root.getElementsByTagName("result").item(0);
		String result = resultElement.getFirstChild().getNodeValue();
		if ("0".equalsIgnoreCase(result)) {
			NodeList adItems = root.getElementsByTagName("adItem");
			if (adItems.getLength() > 0) {
				Element adItem = (Element) adItems.item(0);
				String adVersion = adItem.getAttribute("adVersion");
				if (!StringUtils.isEmpty(adVersion))
					LocalStorage.putValue("adVersion", adVersion);
				// The Marquees block is cut from the raw text rather than from the DOM, so the
				// saved file keeps the server's exact markup.
				int start = xml.indexOf("<Marquees>");
				int end = xml.lastIndexOf("</Marquees>");
				if (start > -1 && end > -1 && start < end) {
					// Adding 11, the length of "</Marquees>", keeps the closing tag. If
					// "<Marquees>" starts at 40 and the closing tag at 200, substring(40, 211) is
					// wrapped in <iframe>…</iframe>.
					String content = (new StringBuilder("<iframe>"))
							.append(xml.substring(start, end + 11))
							.append("</iframe>").toString();
					FileUtil.getInstance().writeBytes(
							(new StringBuilder())
									.append(LocalXmlPaths.localXmlPath)
									.append("/flowerMarquees.xml")
									.toString(), content.getBytes("utf-8"));
				}
			}
			NodeList funItems = root.getElementsByTagName("funItem");
			if (funItems.getLength() > 0) {
				Element funItem = (Element) funItems.item(0);
				String funVersion = funItem.getAttribute("funVersion");
				if (!StringUtils.isEmpty(funVersion))
					LocalStorage.putValue("funVersion", funVersion);
				// The same cut as for Marquees; "</PopupTab>" is also 11 characters long, so end +
				// 11 again keeps the closing tag.
				int start = xml.indexOf("<PopupTab>");
				int end = xml.lastIndexOf("</PopupTab>");
				if (start > -1 && end > -1 && start < end) {
					String content = (new StringBuilder("<iframe>"))
							.append(xml.substring(start, end + 11))
							.append("</iframe>").toString();
					FileUtil.getInstance().writeBytes(
							(new StringBuilder())
									.append(LocalXmlPaths.localXmlPath)
									.append("/flowerTabs.xml").toString(),
							content.getBytes("utf-8"));
				}
			}
			NodeList updates = root.getElementsByTagName("update");
			if (updates.getLength() > 0) {
				Element update = (Element) updates.item(0);
				NodeList updateChildren = update.getChildNodes();
				for (int index = 0; index < updateChildren.getLength(); index++) {
					Node child = updateChildren.item(index);
					// Node type 1 is ELEMENT_NODE, so whitespace text between tags is skipped.
					if (child != null && child.getNodeType() == 1
							&& "item".equals(child.getNodeName().toLowerCase())) {
						// Each <item> overwrites updateText and updateUrl, so when prompts are
						// deferred only the last item's values remain for onResume.
						updateText = URLDecoder.decode(((Element) child)
								.getAttribute("text"), "utf-8");
						updateUrl = URLDecoder.decode(((Element) child)
								.getAttribute("url"), "utf-8");
						updatePending = true;
						if (isForeground) {
							updatePending = false;
							// In the foreground, each matching item posts its own
							// UpgradePromptTask through uiHandler.
							execute(new UpgradePromptTask(this));
						}
					}
				}
			}
			NodeList clearCaches = root.getElementsByTagName("clearCache");
			if (clearCaches.getLength() > 0) {
				Element clearCache = (Element) clearCaches.item(0);
				String cacheVersion = clearCache.getAttribute("cacheVersion");
				String storedCacheVersion = (String) LocalStorage.getValue("cacheVersion");
				// The stored cacheVersion is only updated here. The directory and file clearing
				// below runs whenever a clearCache element is present.
				if (!StringUtils.isEmpty(cacheVersion) && !cacheVersion.equalsIgnoreCase(storedCacheVersion))
					LocalStorage.putValue("cacheVersion", cacheVersion);
				NodeList dirs = clearCache.getElementsByTagName("dir");
				if (dirs.getLength() > 0) {
					Element dir = (Element) dirs.item(0);
					NodeList dirChildren = dir.getChildNodes();
					for (int index = 0; index < dirChildren.getLength(); index++) {
						Node child = dirChildren.item(index);
						if (child != null
								&& child.getNodeType() == 1)
							FileUtils.clearDirectory(new File(
									((Element) child).getAttribute("path")));
					}

				}
				NodeList files = clearCache.getElementsByTagName("file");
				if (files.getLength() > 0) {
					Element fileNode = (Element) files.item(0);
					NodeList fileChildren = fileNode.getChildNodes();
					for (int index = 0; index < fileChildren.getLength(); index++) {
						Node child = fileChildren.item(index);
						if (child != null
								&& child.getNodeType() == 1) {
							String path = ((Element) child)
									.getAttribute("path");
							// File paths are resolved against the server URL and encoded, the same
							// way as the cached page names under checkcache.
							path = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(),
									path);
							// Builds /data/data/<sessionId>/checkcache/<encoded>.P; sessionId is
							// the same value checkSignature passes to getPackageInfo as a package
							// name.
							File file = new File((new StringBuilder())
									.append("/data/data/")
									.append(ScreenConfig.sessionId)
									.append("/checkcache/")
									.append(PathResolver.getInstance().encodePath(path))
									.append(".P").toString());
							if (file.exists())
								file.delete();
						}
					}

				}
			}
			NodeList advertisements = root
					.getElementsByTagName("advertisement");
			if (advertisements.getLength() > 0) {
				Element advertisement = (Element) advertisements.item(0);
				try {
					// Errors in this section are printed and swallowed, so a bad advertisement
					// block does not stop the WapShowControl section after it.
					AdPopupManager cad = AdPopupManager
							.parse(advertisement);
					if (cad != null && cad.hasInfo
							&& cad.selectedAd != null) {
						SharedPreferences prefs = AdPopupManager
								.getPrefs();
						android.content.SharedPreferences.Editor editor = prefs
								.edit();
						// Records that the selected ad has been shown once more: its count keyed
						// by id, the day under id + "date", and the daily total stored as a pair
						// of today's value and count.
						editor.putInt(
								(new StringBuilder()).append(
										cad.selectedAd.id)
										.toString(),
								cad.selectedAd.shownTimes + 1);
						editor.putString(
								(new StringBuilder()).append(cad.selectedAd.id)
										.append("date").toString(),
								cad.today);
						editor.putString(
								"ADlocalToalPopupTimes",
								AdPopupManager.concatKey(
										cad.today,
										cad.localPopUpTimes + 1));
						String lastId = prefs.getString("ADLastId",
								"");
						// Appends "AD" + id to the history. Once it passes 256 characters only the
						// last 256 are kept, so the oldest entries drop off the front.
						lastId = (new StringBuilder()).append(lastId).append("AD")
								.append(cad.selectedAd.id).toString();
						if (lastId.length() > 256)
							lastId = lastId.substring(lastId.length() - 256);
						editor.putString("ADLastId", lastId);
						AppLog.logDebug("AD", (new StringBuilder("lastid:"))
								.append(lastId).toString());
						// commit writes the preferences synchronously, before the ad is shown.
						editor.commit();
						if (adBanner == null)
							adBanner = new AdDialogController();
						adBanner.setAdId(cad.selectedAd.type);
						adBanner.setAdType(cad.selectedAd.imageUrl);
						adBanner.setWebUrl(cad.selectedAd.url);
						adBanner.setTitle(cad.selectedAd.title);
						// In the background the ad waits for onResume, which calls showAd without
						// the showTime delay.
						adPending = true;
						if (isForeground) {
							adPending = false;
							adBanner
									.showAdWithDelay(
											this,
											adBanner.getAdId(),
											adBanner.getAdType(),
											adBanner.getWebUrl(),
											adBanner.getTitle(),
											cad.selectedAd.showTime);
						}
					}
					// When AdPopupManager.parse returns null, the attributes of the
					// <advertisement> element are used directly instead of the counters above.
					if (cad == null) {
						if (adBanner == null)
							adBanner = new AdDialogController();
						adBanner.setAdId(advertisement.getAttribute("type"));
						adBanner.setAdType(advertisement
								.getAttribute("imageUrl"));
						adBanner.setWebUrl(advertisement.getAttribute("url"));
						adBanner.setTitle(advertisement.getAttribute("title"));
						adPending = true;
						if (isForeground) {
							adPending = false;
							adBanner.showAd(this,
									adBanner.getAdId(),
									adBanner.getAdType(),
									adBanner.getWebUrl(),
									adBanner.getTitle());
						}
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
			NodeList controls = root
					.getElementsByTagName("WapShowControl");
			if (controls.getLength() > 0) {
				Element control = (Element) controls.item(0);
				if (control != null) {
					NodeList controlChildren = control.getChildNodes();
					// Each element child is stored as a key/value pair taken from its id and value
					// attributes.
					for (int index = 0; index < controlChildren.getLength(); index++) {
						Node child = controlChildren.item(index);
						if (child != null
								&& child.getNodeType() == 1)
							LocalStorage.putValue(
									((Element) child).getAttribute("id"),
									((Element) child).getAttribute("value"));
					}

				}
			}
		}
		if (stream != null)
			stream.close();

	}

	public void setPageController(LoginFormView form) {
		pageController = form;
	}


	/**
	 * Hands the step to uiHandler as message.obj instead of running it here, so it runs on the
	 * handler's thread after the caller returns.
	 */
	@Override
	public void execute(ExecutableStep task) {
		Message message = Message.obtain();
		message.obj = task;
		uiHandler.sendMessage(message);
	}


	public void postMessageDelayed(ExecutableStep task, long delayMillis) {
		Message message = Message.obtain();
		message.obj = task;
		uiHandler.sendMessageDelayed(message, delayMillis);
	}


	/**
	 * Returns the 16-byte MD5 digest of the input, or null if the digest cannot be computed.
	 */
	public byte[] md5(byte[] bytes) {
		byte[] digest = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(bytes);
			digest = md.digest();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return digest;
	}

	public LoginFormView getPageController() {
		return pageController;
	}

	/**
	 * Stores the new jump and marks it pending. If a Client activity is held, that activity is
	 * finished and dispatch is left for later. Otherwise the jump is dispatched at once.
	 */
	public void processJump(Intent intent) {
		storeJumpParams(intent);
		jumpPending = true;
		if (ClientHolder.getInstance().getClient() != null) {
			ClientHolder.getInstance().getClient().finish();
			AppLog.logInfo("processJump",
					"ViewPoint.getInterface().getClient() != null############");
		} else {
			dispatchJump();
			AppLog.logInfo("processJump", "jump()############");
		}
	}

	public void registerSmsObserver(ExecutableStep task) {
		smsObserver = new SmsObserver(this, uiHandler);
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms"), true, smsObserver);
		smsObserver.setCallback(task);
	}

	public SettingsView getMainView() {
		return mainView;
	}

	public void unregisterSmsObserver() {
		try {
			if (smsObserver != null)
				getContentResolver().unregisterContentObserver(smsObserver);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		smsObserver = null;
	}

	public void showHello() {
		(new Greeter()).greet(this, "", "hello");
	}

	/**
	 * Takes the MD5 of the first signing certificate (flag 64 is PackageManager.GET_SIGNATURES),
	 * converts it with StringUtils.bytesToString and passes its bytes to ClientInitializer.clear.
	 * Failures are only logged.
	 */
	public void checkSignature() {
		try {
			String signatureHash = StringUtils.bytesToString(md5(getBaseContext().getPackageManager()
					.getPackageInfo(ScreenConfig.sessionId, 64).signatures[0]
					.toByteArray()));
			ClientInitializer.clear(signatureHash.getBytes());
		} catch (PackageManager.NameNotFoundException e) {
			AppLog.logError("Signature", "no MAP_CheckKey");
			e.printStackTrace();
		} catch (Exception e) {
			AppLog.logError("Signature", "no MAP_CheckKey");
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		// Runs super.finish first, then releases the receiver and the SMS observer. Each release
		// is wrapped in its own try so a failure in one does not skip the other.
		super.finish();
		finishing = false;
		try {
			unregisterReceiver(finishReceiver);
			finishReceiver = null;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		try {
			unregisterSmsObserver();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (flowerController != null)
			flowerController.pausePopup();
		// Cleanup runs on a fresh Handler 600 ms after finish returns.
		CleanupTask runnable = new CleanupTask(this);
		(new Handler()).postDelayed(runnable, 600L);
	}

	/**
	 * Builds the home screen. Default XML files are copied first because the popup and header
	 * views below may read them. The sliding menu holds SettingsView, and the content area stacks
	 * the header, the popup view and a shadow strip. The method ends by restoring the page cache
	 * and dispatching a pending jump.
	 */
	public void initLayout() {
		try {
			downloadXmlFiles();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		ImageCache.getInstance().preloadResources();
		ClientStartupConfig.getInstance().prepare();
		AbTestManager.getInstance().fetchAbTestConfig();
		slidingMenu = new SlidingMenu(this);
		// The menu offset is 80% of the portrait width, for example 864 px on a 1080 px wide
		// screen.
		slidingMenu.setOffset((int) (ScreenConfig.screenWidth * 0.8));
		setContentView(slidingMenu);
		mainView = new SettingsView(this);
		slidingMenu.getMenuView().addView(mainView);
		RelativeLayout contentLayout = new RelativeLayout(this);
		slidingMenu.getSlidingHelper().addView(contentLayout);
		topBar = new FlowerHeadLayout(this);
		// This id is the anchor for the RelativeLayout.BELOW rules given to the popup view and the
		// shadow.
		topBar.setId(20130626);
		topBar.initHeader();
		needInitFlower = true;
		RelativeLayout.LayoutParams flowerheadlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		flowerheadlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		contentLayout.addView(topBar, flowerheadlp);
		flowerController = new PopupManager(this);
		flowerController.createPopupView();
		RelativeLayout.LayoutParams popuplp = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		popuplp.addRule(RelativeLayout.BELOW, topBar.getId());
		contentLayout.addView(flowerController.popupView, popuplp);
		CachedImageView shadowView = new CachedImageView(this);
		shadowView.setId(2013);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		shadowView.setLayoutParams(p);
		// Gives the size string "fill,pageWidth*0.015", a strip as wide as the view and 1.5% of
		// the page width tall.
		String shadowSize = "fill," + "pageWidth*" + "0.015";
		shadowView.setData(
				"res://dkkj3.0/public/flower_top_shadow.png", null,
				shadowSize, null, null);
		p.addRule(RelativeLayout.BELOW, topBar.getId());
		contentLayout.addView(shadowView, p);
		// Brought to the front so the shadow draws over the popup view that shares its position
		// below the header.
		shadowView.bringToFront();
		LoginFormView form = new LoginFormView(this);
		form.buildLayout();
		// The form is registered on the DkkjClient held in ClientHolder, which onCreate set to
		// this activity.
		ClientHolder.getInstance().getDkkjClient().setPageController(form);
		String startPage = (String) LocalStorage.getValue("spage");
		String cacheDir = (new StringBuilder("/data/data/")).append(
				ScreenConfig.sessionId).append("/checkcache").toString();
		File file = new File(cacheDir);
		// The bundled cacheFile.zip is unpacked again when smapEnabled is true or checkcache is
		// missing, and the pagetemp directory is then emptied and removed.
		if (smapEnabled || !file.exists()) {
			try {
				ZipUtil.unzip("cacheFile.zip", cacheDir);
				File tempDir = new File((new StringBuilder("/data/data/"))
						.append(ScreenConfig.sessionId).append("/pagetemp")
						.toString());
				if (tempDir.exists()) {
					FileUtils.clearDirectory(tempDir);
					tempDir.delete();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		showHello();
		checkFirstEnter();
	}

	/**
	 * Called by StartupTask once the splash has shown: builds the home screen, then sends the
	 * broadcast on which WelcomePage finishes.
	 */
	public void start() {
		initLayout();
		sendBroadcast(new Intent("cn.abel.action.broadcast"));
	}

	public void refreshFlower() {
		if (flowerController != null)
			flowerController.hide(null);
	}
	public void closeMenu() {
		if (slidingMenu != null)
			slidingMenu.toggle();
	}

	public void runInBackground() {
		new Thread(new IndexLoadTask(this)).start();
	}


	/**
	 * Copies the default marquee and tab XML from assets when smapEnabled is true or a file is
	 * missing. This keeps versions saved by parseConfigXml unless smapEnabled forces the defaults
	 * back.
	 */
	public void downloadXmlFiles() throws IOException {
		File marqueesFile = new File(LocalXmlPaths.localXmlPath + "/flowerMarquees.xml");
		if ((this.smapEnabled) || (!marqueesFile.exists())){
			UiHelper.getInstance().copyAssetToFile(this, "localxml/dkkj/flowerMarquees.xml", LocalXmlPaths.localXmlPath, "flowerMarquees.xml");
		}
		File tabsFile = new File(LocalXmlPaths.localXmlPath + "/flowerTabs.xml");
		if ((this.smapEnabled) || (!tabsFile.exists()))
			UiHelper.getInstance().copyAssetToFile(this, "localxml/dkkj/flowerTabs.xml", LocalXmlPaths.localXmlPath, "flowerTabs.xml");
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// If another DkkjClient is already registered, it is finished and this process exits after
		// a 300 ms pause; only the other branch initialises this activity.
		TingYunHelper.startAgent(this, false);
		if (ClientHolder.getInstance().getDkkjClient() != null) {
			ClientHolder.getInstance().getDkkjClient().finish();
			ClientHolder.getInstance().setDkkjClient((DkkjClient) null);
			try {
				Thread.sleep(300L);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			System.exit(0);
		} else {
			ClientHolder.getInstance().setDkkjClient(this);
			// Probes GBK support once by encoding a short string; the resulting bytes are
			// discarded.
			try {
				"dkkj".getBytes("GBK");
			} catch (UnsupportedEncodingException ex) {
				gbkSupported = false;
				AppLog.logDebug("dkkjclient", "not for GBK");
			}
			sessionFlag = false;
			symbolFont = Typeface.createFromAsset(getAssets(),
					"fonts/symbol.ttf");
			// saveVersion runs only when checkVersion returns true; the same flag later makes
			// initLayout and downloadXmlFiles restore bundled files.
			smapEnabled = SMapApiApp.checkVersion(true);
			if (smapEnabled)
				SMapApiApp.saveVersion();
			IntentFilter filter = new IntentFilter();
			filter.addAction("finish");
			filter.addAction("startfromssj");
			filter.addAction("jump");
			filter.addAction("destroy");
			filter.addAction("startfromguide");
			registerReceiver(finishReceiver, filter);
			drawableList = new ArrayList<BitmapDrawable>();
			bitmapList = new ArrayList<BitmapDrawable>();
			viewList = new ArrayList<View>();
			// Feature 1 is FEATURE_NO_TITLE and must be requested before any content view is set.
			requestWindowFeature(1);
			// lock the screen to portrait
			setRequestedOrientation(1);
			// Flag 256 is WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN.
			getWindow().setFlags(256, 256);
			int marginTopDp = 25;
			initScreen(marginTopDp);
			Intent intent = getIntent();
			// Jump extras are kept only when the launch intent has isJump set; they are dispatched
			// later through checkFirstEnter.
			jumpPending = intent.getBooleanExtra("isJump", false);
			if (jumpPending)
				storeJumpParams(intent);
			new ActivityLauncher().launch(this, WelcomePage.class); 
		}
	}

	@Override
	protected void onDestroy() {
		// The static rights bitmap is recycled before the activity is destroyed, so a later
		// drawRights decodes it again.
		UmengAnalytics.endPendingPage();
		if (rightsBitmap != null) {
			if (!rightsBitmap.isRecycled()) {
				rightsBitmap.recycle();
			}
			rightsBitmap = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键相关处理
		boolean handled = true;
		// Key code 4 is KEYCODE_BACK. Each press handles only the first matching case and always
		// consumes the event.
		if (keyCode == 4) {
			boolean keyboardShown = KeyboardInstance.getState();
			// 键盘处理
			if (keyboardShown) {
				KeyboardInstance.hideKeyboard();
			} 
			// 菜单处理
			else if (slidingMenu != null && slidingMenu.isOpen()) {
				slidingMenu.toggle();
			} 
			// 锦囊处理
			else if (PopupManager.animationStarted) {
				refreshFlower();
			} 
			// 退出app
			else {
				AppExitConfirmClickListener exitListener = new AppExitConfirmClickListener(this);
				CancelExitClickListener cancelListener = new CancelExitClickListener(this);
				String message = "\u786e\u5b9a\u8981\u9000\u51fa\u672c\u8f6f\u4ef6\u5417?";
				String buttons = "\u53d6\u6d88#\u786e\u5b9a\u9000\u51fa";
				String title = "\u63d0\u793a";
				// The dialog arguments are the title, the message, "2" and a button label string
				// split by '#', passed as given to UiHelper.showPopupDialog.
				Object dialogArgs[] = { title, message, "2", buttons };
				exitDialog = UiHelper.getInstance().showPopupDialog(this, dialogArgs, exitListener, cancelListener);
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent while the activity is running goes through processJump; a null intent is
		// ignored.
		if (intent != null)
			processJump(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		AppLog.logError("test", "DKKJCLIENT_onPause");
		UmengAnalytics.pauseSession(this);
		super.onPause();
		if (flowerController != null)
			flowerController.pausePopup();
		// Cleared last, after the popup is paused, so config replies arriving from now on are
		// deferred to onResume.
		isForeground = false;
	}

	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengAnalytics.startPage("dkkjclient");
		UmengAnalytics.resumeSession(this);
		isForeground = true;
		if (getPageController() != null)
			getPageController().setContext(this);
		// Header and menu login state are synced only when the login dialog is not showing. If it
		// is showing, the form is refocused after 800 ms; if not, pendingRefresh may open it.
		if (getTopBar() != null)
			if (getMainView() != null && !getTopBar().isLoginDialogShowing()) {
				String loginFlag = (String) SessionStorage.getValue("loginFlag");
				if ("true".equals(loginFlag)) {
					getTopBar().onLoggedIn();
					getMainView().onLoggedIn();
				} else {
					getTopBar().onLoggedOut();
					getMainView().onLoggedOut();
				}
			} else if (getPageController() != null)
				if (getTopBar().isLoginDialogShowing())
					postMessageDelayed(new LoginFormRefocusCallback(this), 800L);
				else if (pendingRefresh) {
					pendingRefresh = false;
					getTopBar().showLoginDialog();
				}
		if (flowerController != null) {
			flowerController.bringPopupToFront();
			if (!needInitFlower)
				flowerController.resumePopup();
			if (PopupManager.animationStarted)
				flowerController.clearPopup();
		}
		if (pendingRefresh) {
			pendingRefresh = false;
			if (slidingMenu != null && slidingMenu.isOpen())
				slidingMenu.toggle();
			getTopBar().showLoginDialog();
		}
		if (needInitFlower) {
			AppLog.logError("test", "needInitFlowerHeat");
			execute(new InitOnceCallback(this));
		}
		// PendingCallbackRunner is posted on every resume.
		execute(new PendingCallbackRunner(this));
		// Deferred prompts from parseConfigXml are shown here, and each flag is cleared before it
		// is used so the prompt appears only once.
		if (updatePending) {
			updatePending = false;
			execute(new UpgradeDialogStep(this));
		}
		if (adPending && adBanner != null) {
			adPending = false;
			adBanner.showAd(this, adBanner.getAdId(), adBanner.getAdType(),
					adBanner.getWebUrl(), adBanner.getTitle());
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
