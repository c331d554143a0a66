package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnelix.input.SecureKeys;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjRelativeDiv;
import com.lanvelix.creditspace.AppHost;
import com.lanvelix.creditspace.Client;
import com.lanvelix.creditspace.DkkjClient;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import bankserver.BankServer;

/** The page engine from the home: server pages, forms, paging, page scripts and the login they need. */
@RunWith(RobolectricTestRunner.class)
public class PageEngineTest {
	private BankServer server;
	private AppHost host;
	private DkkjClient home;

	@Before
	public void startApp() throws Exception {
		server = BankServer.start(BankServer.DEFAULT_PORT);
		host = new AppHost();
		home = host.home();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Opens a side menu item as a user taps it, and waits for its page. */
	private List<String> menu(String item) {
		home.closeMenu();
		host.settle(1000);
		for (TextView label : host.views(TextView.class)) {
			if (item.equals(label.getText().toString())) {
				host.touch((View) label.getParent()).settle(3000); // the row takes the finger
				return host.texts();
			}
		}
		throw new AssertionError(item + " not in " + host.texts());
	}

	/** Taps the shown text and lets the app run. */
	private void tap(String text, long millis) {
		assertTrue(text + " not in " + host.texts(), host.tap(text));
		host.settle(millis);
	}

	/** The home's tab (0..3) and then its flower item that opens url, and the page shown. */
	private List<String> flower(int tab, String url) {
		host.tap(find(home.getWindow().getDecorView(), FlowerTabBar.class, null).getChildAt(tab)).settle(1000);
		List<View> shown = host.windows();
		if (shown.size() > 1) {
			host.tap(shown.get(shown.size() - 1)).settle(500); // the flower guide, shown once, closes on a tap
		}
		host.tap(find(home.getWindow().getDecorView(), FlowerTabItem.class, url)).settle(3000);
		return host.texts();
	}

	private static <T extends View> T find(View view, Class<T> type, String url) {
		if (type.isInstance(view) && (url == null || url.equals(((FlowerTabItem) view).url))) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type, url);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void type(String fieldId, String text) {
		((EditText) PageNavigator.getInstance().getCurrentPage().getControl(fieldId).getView()).setText(text);
	}

	/** Logs 张三 in on the login window that a page opened. */
	private void logInOnWindow() {
		LoginFormView form = home.getPageController();
		form.idNumInput.setText("110101199001011234");
		form.phonePwdInput.showhandle();
		host.settle(300);
		SecureKeys.type(host.top(), "123456");
		SecureKeys.tap(host.top(), -3);
		host.settle(300);
		tap("登    录", 2500);
		form.smsCodeInput.setText(server.lastSmsCode("13800138001"));
		tap("登    录", 3000);
	}

	/** A block with a click target opens that page when tapped. */
	@Test
	public void aBlockWithAClickTargetOpensItsPage() {
		DkkjRelativeDiv block = new DkkjRelativeDiv(home);
		block.setAttributes(null, null, "fill,*", null, "0,0,0,0", "card_jsp_cardIndex.action");
		block.performClick();
		host.settle(3000);
		assertTrue(host.top() instanceof Client);
		assertEquals("card_jsp_cardIndex.action", host.top().getIntent().getStringExtra("url"));
	}

	@Test
	public void footerPagesOpenFromTheTabBarAndComeBack() {
		HomeLoginTest.logIn(host, server);
		List<String> cards = flower(2, "card_jsp_cardIndex.action");
		assertTrue(cards.toString(), cards.contains("张三,您好") && cards.contains("尾号0001 已激活 信用额度50000.00元 可用额度48633.30元"));
		assertTrue(cards.toString(), cards.contains("个人信息") && cards.contains("生活"));
		host.back().endAnimations();
		assertTrue(host.top() instanceof DkkjClient);

		assertTrue(flower(1, "preference_jsp_preferenceIndex.action").contains("周三美食日 指定餐厅刷卡满100减30"));
		tap("生活", 3000);
		assertTrue(host.texts().toString(), host.texts().contains("设置默认城市"));
		tap("首页", 1500);
		assertTrue(host.top() instanceof DkkjClient);
	}

	@Test
	public void sideMenuPagesOpenAndComeBack() {
		List<String> sms = menu("短信银行");
		assertTrue(sms.toString(), sms.contains("查询账单 ZD"));
		host.back().endAnimations();
		assertTrue(host.top() instanceof DkkjClient);

		assertTrue(menu("关于我们").contains("版本号:V3.0"));
		host.back().endAnimations();

		assertTrue(menu("版本更新").contains("您当前的版本V3.0已是最新版本。"));
	}

	@Test
	public void formPostsAndShowsTheServersMessage() {
		HomeLoginTest.logIn(host, server);
		menu("默认城市设置");
		tap("保存", 1000);
		assertEquals("亲,城市不能为空哦", ShadowToast.getTextOfLatestToast());

		type("city", "拉萨");
		tap("保存", 2500);
		assertTrue(host.texts().contains("亲,暂不支持该城市:拉萨"));
		tap("确定", 500);

		type("city", "深圳");
		View city = PageNavigator.getInstance().getCurrentPage().getControl("city").getView();
		InputMethodManager keyboard = (InputMethodManager) host.top().getSystemService(Context.INPUT_METHOD_SERVICE);
		city.requestFocus();
		shadowOf(host.top()).setCurrentFocus(city); // Robolectric's activity keeps its focus apart from the views'
		keyboard.showSoftInput(city, 0);
		KeyboardHelper.getInstance().hideKeyboard(); // as a page does when the app goes back from it
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		tap("保存", 2500);
		assertTrue(host.texts().contains("您的默认城市将设置为:深圳"));
		tap("确认", 2500);
		assertTrue(host.texts().contains("默认城市已设置为深圳"));
		assertEquals("深圳", LocalStorage.getValue("defaultCity"));
	}

	@Test
	public void loadbuttonLoadsTheNextPageOfOffers() {
		assertFalse(flower(1, "preference_jsp_preferenceIndex.action").contains("机场贵宾厅 金卡免费使用"));
		tap("查看更多", 2500);
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.contains("超市购物 满200减20") && texts.contains("机场贵宾厅 金卡免费使用"));
		assertTrue(texts.contains("加载完了"));
		// Each offer is a row of the list, one under another, on screen and wide enough for its text.
		List<String> offers = Arrays.asList("周三美食日 指定餐厅刷卡满100减30", "加油站刷卡 每周五享5%返现", "影院观影 周末9元看大片",
				"超市购物 满200减20", "机场贵宾厅 金卡免费使用");
		int shown = 0, width = home.getWindow().getDecorView().getWidth();
		for (TextView offer : host.views(TextView.class)) {
			if (offers.contains(offer.getText().toString())) {
				int[] at = new int[2];
				offer.getLocationInWindow(at);
				assertTrue(offer.getText() + " at " + at[0] + " " + offer.getWidth() + " px", at[0] + offer.getWidth() <= width
						&& offer.getWidth() >= offer.getPaint().measureText(offer.getText().toString()));
				shown++;
			}
		}
		assertEquals(5, shown);
	}

	/** A listtable without overload="true" adds its next page of rows when the scroll stops at its footer. */
	@Test
	public void listtableLoadsItsNextPage() throws Exception {
		server.stop();
		Path dir = AppHost.bankServerData();
		Files.writeString(dir.resolve("pages/rows.action.xml"), "<page><body><listtable nameid=\"rows\" size=\"fill,400\" pagecount=\"2\" pageindex=\"1\""
				+ " isjietui=\"true\" refreshurl=\"rows2.action?\"><itemtemplate><linearlayout><label text=\"{title}\"/></linearlayout></itemtemplate>"
				+ "<listitem title=\"第一行\"/></listtable></body></page>");
		Files.writeString(dir.resolve("pages/rows2.action.xml"), "<listtable><listitem title=\"第二行\"/><listitem title=\"第三行\"/></listtable>");
		server = BankServer.start(BankServer.DEFAULT_PORT, dir.resolve("data.properties"));
		ActivityNavigator.openUrl(home, null, "rows.action");
		host.settle(3000);
		PagedSearchView rows = (PagedSearchView) PageNavigator.getInstance().getCurrentPage().getControl("rows");
		PagedListView list = (PagedListView) rows.getView();
		list.scrollListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		host.settle(3000);
		assertEquals(3, rows.getItems().size());
		assertTrue(host.texts().toString(), host.texts().contains("数据加载完毕"));
	}

	@Test
	public void serverPagesOpenAfterTheSettingsPage() {
		flower(2, "card_jsp_cardIndex.action");
		assertTrue(host.menu("设置"));
		host.settle(2000);
		assertTrue(host.texts().toString(), host.texts().contains("清除缓存"));
		host.back().endAnimations();
		assertTrue(host.top() instanceof DkkjClient);

		assertTrue(menu("短信银行").contains("查询账单 ZD"));
		host.back().endAnimations();
		assertTrue(flower(1, "preference_jsp_preferenceIndex.action").contains("周三美食日 指定餐厅刷卡满100减30"));
		host.back().endAnimations();
		assertTrue(menu("版本更新").contains("您当前的版本V3.0已是最新版本。"));
	}

	@Test
	public void pageScriptsUseTheDevice() {
		menu("关于我们");
		tap("客服热线 95558", 1000);
		tap("确定", 1000);
		assertEquals("tel:95558", host.sentOut.get(0).getDataString());
		assertEquals(Intent.ACTION_CALL, host.sentOut.get(0).getAction());
		host.back().endAnimations();

		menu("短信银行");
		tap("查询额度 ED", 1000);
		tap("确定", 500);
		assertEquals("ED", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		ContentResolver contacts = RuntimeEnvironment.getApplication().getContentResolver();
		shadowOf(contacts).setCursor(ContactsContract.Data.CONTENT_URI, new BaseCursor() {
			@Override
			public int getColumnIndex(String column) {
				return -1;
			}

			@Override
			public boolean moveToNext() {
				return false;
			}

			@Override
			public void close() {
			}
		});
		tap("保存短信银行号码", 500);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("信用卡短信银行_106980095558"));
		assertEquals("106980095558", shadowOf(contacts).getInsertStatements().get(2).getContentValues().get(ContactsContract.CommonDataKinds.Phone.NUMBER));
		host.back().endAnimations();

		menu("软件帮助");
		tap("试试摇一摇", 500);
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void pageScriptsKeepStateAndLoad() throws Exception {
		List<String> help = menu("软件帮助");
		type("key", "密码");
		tap("搜索", 3000);
		List<String> found = host.texts();
		assertTrue(found.toString(), found.contains("忘记电话服务密码怎么办?") && !found.contains("如何设置默认城市?"));
		assertTrue(help.contains("如何设置默认城市?"));
		host.back().endAnimations();
		host.back().endAnimations();
		assertTrue(menu("软件帮助").contains("密码"));

		LocalStorage.putValue("defaultCity", "深圳");
		ActivityNavigator.openUrl(home, null, "lifeAssist_jsp_lifeAssistIndex.action");
		host.settle(3000);
		assertTrue(host.texts().contains("当前城市:深圳") && !host.texts().contains("设置默认城市后,为您推荐当地的生活服务"));

		assertTrue(host.menu("设置"));
		host.settle(2000);
		File cache = new File("/data/data/" + ScreenConfig.sessionId + "/cache/page.P");
		cache.getParentFile().mkdirs();
		assertTrue(cache.createNewFile());
		tap("清除缓存", 1000);
		tap("确定", 1000);
		assertFalse(cache.exists());
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void returnKeyAsksThePageScriptAndUpdateelementRefreshesACard() {
		HomeLoginTest.logIn(host, server);
		ActivityNavigator.openUrl(home, null, "card_jsp_cardIndex.action");
		host.settle(3000);
		Component card = PageNavigator.getInstance().getCurrentPage().getControl("card0019");
		card.properties.put("text", "");
		tap("刷新尾号0019", 2000);
		assertEquals("尾号0019 未激活 信用额度10000.00元 可用额度10000.00元", card.properties.get("text"));
		LocalFunctions.invoke("updateelement", new Object[] {"card9999", "card_jsp_cardLimit.action?card=9999"}); // no such card: nothing to refresh
		host.back().endAnimations();

		menu("默认城市设置");
		host.back();
		host.settle(1000);
		assertTrue(host.texts().contains("确定放弃设置默认城市吗?"));
		tap("取消", 500);
		assertTrue(host.top() instanceof Client);
		host.back();
		host.settle(1000);
		tap("确定", 1500);
		assertTrue(host.top() instanceof DkkjClient);
	}

	@Test
	public void pageThatNeedsALoginOpensTheLoginWindowAndCallsOnLogin() {
		menu("默认城市设置");
		type("city", "深圳");
		tap("保存", 2500);
		assertTrue(host.texts().contains("亲,您还没有登录,请先登录"));
		tap("确定", 1500);
		assertTrue(host.texts().contains("持卡人登录"));
		logInOnWindow();
		assertTrue(host.texts().toString(), host.texts().contains("您的默认城市将设置为:深圳"));
	}

	@Test
	public void expiredLoginBringsTheHomeBackToLogIn() throws Exception {
		HomeLoginTest.logIn(host, server);
		server.stop();
		server = BankServer.start(BankServer.DEFAULT_PORT);
		ActivityNavigator.openUrl(home, null, "card_jsp_cardIndex.action");
		host.settle(3000);
		assertTrue(host.top() instanceof DkkjClient);
		assertTrue(host.texts().toString(), host.texts().contains("持卡人登录"));
	}

	@Test
	public void pushedWapPageOpensInTheLocalWebPage() {
		Intent jump = new Intent(home, DkkjClient.class);
		jump.putExtra("isJump", true).putExtra("INFO_TYPE", "3").putExtra("url", "http://127.0.0.1:8765/dkkj/wap.html");
		home.processJump(jump);
		host.settle(3000);
		WebView web = find(host.top().getWindow().getDecorView(), WebView.class, null);
		assertEquals("http://127.0.0.1:8765/dkkj/wap.html", shadowOf(web).getLastLoadedUrl());
	}
}
