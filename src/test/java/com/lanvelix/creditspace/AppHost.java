package com.lanvelix.creditspace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import com.ixnelix.input.KeyboardInstance;

import financeapp.FinanceApp;

import unnamed.BannerTile;
import unnamed.ClientHolder;
import unnamed.FlowerTabItem;
import unnamed.LocalStorage;
import unnamed.PageNavigator;
import unnamed.ServiceHolder;
import unnamed.TransactionDatabase;

/**
 * The host's part of running the app in Robolectric: starts the launcher intent, runs the activities
 * that the app starts, finishes those that finish, and lets the main looper and the app's threads run.
 */
public class AppHost {
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();
	private final Application app = RuntimeEnvironment.getApplication();
	/** The started intents that name no activity of the app (a call, a browser...), which the device hands to other apps. */
	public final List<Intent> sentOut = new ArrayList<Intent>();

	/** A new process: no activity or page history of an earlier run, no keyboard window, this run's storage and bill database, no service, no server address resolved. */
	public AppHost() {
		ClientHolder.getInstance().setDkkjClient(null);
		ClientHolder.getInstance().clear();
		ServiceHolder.getInstance().setInfoService(null);
		ReflectionHelpers.setStaticField(PageNavigator.class, "instance", ReflectionHelpers.callConstructor(PageNavigator.class));
		unnamed.AppConfig.resetConfig();
		KeyboardInstance.clear();
		LocalStorage.setAppContext(app);
		ServiceHolder.getInstance().setSsjService(null);
		ReflectionHelpers.setStaticField(TransactionDatabase.class, "instance", null);
	}

	/** Starts the app as the launcher does. */
	public AppHost launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClassName(app, DkkjClient.class.getName());
		return launch(intent);
	}

	/** Starts the app with an intent from outside it (the launcher, a link, a notification). */
	public AppHost launch(Intent intent) {
		// The device's signing certificate, which DkkjClient.checkSignature reads.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("3082") };
		start(intent);
		return this;
	}

	/** Starts the app and, on a first run, leaves the guide as a user does: the home screen is on top. */
	public DkkjClient home() {
		launch().settle(1500).settleUntil(() -> top() instanceof DkkjGuide || top() instanceof DkkjClient);
		if (top() instanceof DkkjGuide) {
			((DkkjGuide) top()).finishGuide();
			settle(1500).settleUntil(() -> top() instanceof DkkjClient);
		}
		return (DkkjClient) top();
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) {
		// An activity already running that is single-task or single-instance, or one that the intent
		// clears to the top, sees the activities above it finish; it then takes the intent itself
		// (onNewIntent), unless it is a standard one cleared to the top, which a new one replaces.
		for (ActivityController<? extends Activity> running : stack) {
			int mode = app.getPackageManager().resolveActivity(intent, 0).activityInfo.launchMode;
			boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
			if (running.get().getClass().getName().equals(intent.getComponent().getClassName())
					&& (clearTop || mode >= android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK)) {
				while (stack.peek() != running) {
					ActivityController<? extends Activity> above = stack.pop();
					above.get().finish();
					above.pause().stop().destroy();
				}
				if (mode != android.content.pm.ActivityInfo.LAUNCH_MULTIPLE || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
					running.newIntent(intent).restart().resume().windowFocusChanged(true);
					return;
				}
				stack.pop();
				running.get().finish();
				running.pause().stop().destroy();
				break;
			}
		}
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			stack.push(controller);
			controller.setup();
			controller.windowFocusChanged(true);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets the app run for the given time, as the device would. */
	public AppHost settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				start(next);
				continue;
			} else if (next != null) {
				sentOut.add(next);
			}
			ActivityController<? extends Activity> finished = null;
			for (ActivityController<? extends Activity> controller : stack) {
				if (controller.get().isFinishing()) {
					finished = controller;
				}
			}
			if (finished != null) {
				boolean wasTop = finished == stack.peek();
				stack.remove(finished);
				if (wasTop && stack.peek() != null) {
					returnResult(finished.get(), stack.peek().get());
				}
				finished.pause().stop().destroy();
				if (wasTop && stack.peek() != null) {
					stack.peek().restart().resume().windowFocusChanged(true);
				}
				continue;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end);
		return this;
	}

	public Activity top() {
		return stack.peek().get();
	}

	/** The root views of the shown windows, bottom first: the top activity's, then its dialogs and popups. */
	public List<View> windows() {
		List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		List<View> windows = new ArrayList<View>();
		for (View root : roots.subList(Math.max(0, roots.indexOf(top().getWindow().getDecorView())), roots.size())) {
			if (root.isShown()) {
				windows.add(root);
			}
		}
		return windows;
	}

	/** The texts of the shown views, in layout order, window by window. */
	public List<String> texts() {
		List<String> texts = new ArrayList<String>();
		for (View root : windows()) {
			collect(root, texts);
		}
		return texts;
	}

	/** Clicks the first shown view whose text is the given one, top window first; false if none. */
	public boolean click(String text) {
		List<View> shown = windows();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (click(shown.get(i), text)) {
				return true;
			}
		}
		return false;
	}

	private static boolean click(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (click(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Draws the shown windows into a PNG file. */
	public File screenshot(String name) throws Exception {
		View screen = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (View root : windows()) {
			int[] at = new int[2];
			root.getLocationOnScreen(at);
			canvas.save();
			canvas.translate(at[0], at[1]);
			root.draw(canvas);
			canvas.restore();
		}
		File file = new File("target/screenshots/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Taps the first shown view whose text is the given one, top window first, as a user's finger does; false if none. */
	public boolean tap(String text) {
		List<View> shown = windows();
		for (int i = shown.size() - 1; i >= 0; i--) {
			View view = find(shown.get(i), text);
			if (view != null) {
				tap(view);
				return true;
			}
		}
		return false;
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The device's back key on the top activity. */
	public AppHost back() {
		top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		return settle(300);
	}

	/**
	 * The screen's next frames for page switches: Robolectric's ViewAnimator shows a child without
	 * running its in and out animations, so they are run here to their end, as the device does.
	 */
	public AppHost endAnimations() {
		for (View root : windows()) {
			endAnimations(root);
		}
		return settle(500);
	}

	private static void endAnimations(View view) {
		if (view instanceof android.widget.ViewAnimator) {
			android.widget.ViewAnimator flipper = (android.widget.ViewAnimator) view;
			for (android.view.animation.Animation animation : new android.view.animation.Animation[] { flipper.getInAnimation(), flipper.getOutAnimation() }) {
				if (animation != null && !animation.hasEnded()) {
					long now = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
					android.view.animation.Transformation out = new android.view.animation.Transformation();
					animation.initialize(view.getWidth(), view.getHeight(), view.getWidth(), view.getHeight());
					animation.getTransformation(now, out);
					animation.getTransformation(now + animation.computeDurationHint() + 1, out);
				}
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			endAnimations(((ViewGroup) view).getChildAt(i));
		}
	}

	/** Opens the top activity's options menu and picks the item with this title; false if it has none. */
	public boolean menu(String title) {
		android.view.Menu menu = new org.robolectric.fakes.RoboMenu(top());
		top().onPrepareOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
				top().onOptionsItemSelected(menu.getItem(i));
				return true;
			}
		}
		return false;
	}

	/** Touches the screen in the middle of the view and lifts the finger: the window hands the touch on. */
	public AppHost tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = android.os.SystemClock.uptimeMillis();
		View window = view.getRootView();
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		return this;
	}

	/**
	 * Swipes the scrolling views around this one, inner first, as a finger does, until the view is wholly in them or
	 * they scroll no further. The screen first draws a frame, as the device does between touches, so that running
	 * scrolls come to their end (a view still scrolling takes the next touch to stop it).
	 */
	public AppHost reveal(View view) {
		view.getRootView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		for (View scroller = view; scroller != null; scroller = scroller.getParent() instanceof View ? (View) scroller.getParent() : null) {
			for (int before = -1; scroller instanceof android.widget.ScrollView && scroller.getScrollY() != before;) {
				int[] at = new int[2], box = new int[2];
				view.getLocationInWindow(at);
				scroller.getLocationInWindow(box);
				int below = at[1] + view.getHeight() - box[1] - scroller.getHeight(), above = box[1] - at[1];
				int dy = Math.min(scroller.getHeight() / 3, 40 + Math.max(below, above)) * (below > 0 ? 1 : above > 0 ? -1 : 0);
				if (dy == 0) {
					break;
				}
				before = scroller.getScrollY();
				float x = box[0] + scroller.getWidth() / 2f, y = box[1] + scroller.getHeight() / 2f + dy / 2f;
				long down = SystemClock.uptimeMillis();
				View window = scroller.getRootView();
				window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
				for (int i = 1; i <= 10; i++) {
					window.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x, y - dy * i / 10f, 0));
				}
				// The finger rests before it lifts, so the list does not fling on.
				window.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_MOVE, x, y - dy, 0));
				window.dispatchTouchEvent(MotionEvent.obtain(down, down + 520, MotionEvent.ACTION_UP, x, y - dy, 0));
				settle(100);
			}
		}
		return this;
	}

	/** Hands a result that the finished activity set to the one below it, which started it, as the system does. */
	private static void returnResult(Activity finished, Activity caller) {
		ShadowActivity shadow = shadowOf(finished);
		if (shadow.getResultCode() != Activity.RESULT_CANCELED || shadow.getResultIntent() != null) {
			shadowOf(caller).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		}
	}

	/** Lets the app run until the condition holds, at most 20 s (a busy machine runs it slower). */
	public AppHost settleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			settle(200);
		}
		return this;
	}

	/** Touches the view as a finger does: down and up in its middle. */
	public AppHost touch(View view) {
		long now = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		return this;
	}

	/** The shown views of this type in the shown windows, top window first. */
	public <T extends View> List<T> views(Class<T> type) {
		List<T> found = new ArrayList<T>();
		List<View> shown = windows();
		for (int i = shown.size() - 1; i >= 0; i--) {
			find(shown.get(i), type, found);
		}
		return found;
	}

	private static <T extends View> void find(View view, Class<T> type, List<T> found) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}

	/** Installs the finance-app stand-in (stubs/finance-app) as another program of the device: its package and its provider. */
	public AppHost installFinanceApp() {
		PackageInfo info = new PackageInfo();
		info.packageName = FinanceApp.PACKAGE;
		info.versionCode = FinanceApp.VERSION;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = FinanceApp.PACKAGE;
		shadowOf(app.getPackageManager()).installPackage(info);
		Robolectric.setupContentProvider(FinanceApp.class, FinanceApp.AUTHORITY);
		FinanceApp.reset();
		return this;
	}

	/** Creates and starts the services that the app has started, as the device does. */
	@SuppressWarnings("unchecked")
	public AppHost startServices() throws ClassNotFoundException {
		for (Intent next; (next = shadowOf(app).getNextStartedService()) != null;) {
			Robolectric.buildService((Class<? extends Service>) Class.forName(next.getComponent().getClassName()), next)
					.create().startCommand(0, 1);
		}
		return settle(500);
	}

	/** A copy of the bank-server stand-in's data (its seed files and pages), for a test to change. */
	public static Path bankServerData() throws IOException {
		Path from = Paths.get("stubs/bank-server"), dir = Files.createTempDirectory("bank");
		try (Stream<Path> files = Files.walk(from)) {
			for (Path f : (Iterable<Path>) files::iterator)
				if (!f.equals(from) && !f.startsWith(from.resolve("src")))
					Files.copy(f, dir.resolve(from.relativize(f).toString()));
		}
		return dir;
	}

	/** The device's web engine: the page a web view last loaded, fetched with the cookies it holds. */
	public static String webPage(WebView web) throws Exception {
		String url = shadowOf(web).getLastLoadedUrl();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		String cookies = CookieManager.getInstance().getCookie(url);
		if (cookies != null) {
			connection.setRequestProperty("Cookie", cookies);
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Taps the link with this text on the web view's page: its address goes to the web view's client. */
	public boolean webLink(WebView web, String text) throws Exception {
		Matcher link = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(webPage(web));
		if (!link.find()) {
			return false;
		}
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
		settle(1500);
		return true;
	}

	/** On the home: touches the flower's tab (0 to 3), then its item that opens the url. */
	public AppHost flower(int tab, String url) {
		touch(views(BannerTile.class).get(tab)).settle(1500);
		for (FlowerTabItem item : views(FlowerTabItem.class)) {
			if (url.equals(item.url)) {
				return touch(item).settle(3000);
			}
		}
		throw new IllegalStateException("no flower item " + url);
	}

	/** Clicks the row that shows the text: the nearest view around the text that takes clicks; false if none. */
	public boolean press(String text) {
		List<View> shown = windows();
		for (int i = shown.size() - 1; i >= 0; i--) {
			for (View view = find(shown.get(i), text); view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
				if (view.hasOnClickListeners()) {
					return view.performClick();
				}
			}
		}
		return false;
	}
}
