package project.wyjq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelix.input.SecureKeys;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjDropList;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjEditText;
import com.lanvelix.creditspace.AppHost;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankserver.BankServer;
import project.common.activity.DkkjWapDetailPage;
import unnamed.EditTextField;
import unnamed.HomeLoginTest;

/**
 * Borrowing (我要借款) from the program's start: the card page's button opens the borrowing home, which
 * shows the products or the customer's choice; the calculator, the SJJ information and an SJJ drawing.
 */
@RunWith(RobolectricTestRunner.class)
public class BorrowingTest {
	private BankServer server;
	private AppHost host;

	@Before
	public void startAtHome() throws Exception {
		server = BankServer.start(BankServer.DEFAULT_PORT);
		host = new AppHost();
		host.home();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void homeShowsProductsThenTheCustomersChoiceAfterLogin() throws Exception {
		openBorrowingHome();
		assertTrue(shows("薪金宝"));
		assertTrue(host.texts().toString(), host.texts().containsAll(List.of("随借金", "信快线", "持卡人申请")));
		assertTrue(webPage("非持卡人申请").contains("办卡或绑定已有信用卡"));
		assertTrue(webPage("薪金宝").contains("工资卡专享"));

		host.click("持卡人申请");
		assertTrue(shows("登    录"));
		logInOnShownForm();
		assertTrue(shows("申请信快线"));
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(List.of("额度：1000元 - 50000元", "日利率：0.045%", "申请随借金")));
		assertFalse(texts.contains("薪金宝"));

		String faq = webPage("随借金说明");
		assertTrue(faq, faq.contains("随借金常见问题") && faq.contains("30天 日利率0.045%"));
		String xkx = webPage("申请信快线");
		assertTrue(xkx, xkx.contains("张三,您好") && xkx.contains("额度:10000元 - 200000元,日利率0.03%"));
	}

	@Test
	public void calculatorComputesInterestAndTotalFromTheCardsTerms() {
		HomeLoginTest.logIn(host, server);
		openBorrowingHome();
		assertTrue(shows("分期计算器"));
		host.click("分期计算器");
		assertTrue(shows("10135.00元"));
		assertTrue(host.top() instanceof FQJSQPage);
		assertTrue(shows("30天"));
		assertTrue(host.texts().toString(), host.texts().containsAll(List.of("0.045%", "135.00元")));

		compute("20000");
		assertTrue(host.texts().toString(), host.texts().containsAll(List.of("270.00元", "20270.00元")));
		compute("");
		assertTrue(host.texts().contains("借款金额不能为空"));
		compute("60000");
		assertTrue(host.texts().contains("借款金额不能大于50000.00元"));
		assertFalse(host.texts().contains("810.00元"));
	}

	@Test
	public void sjjPageShowsItsTabsAndCalculator() throws Exception {
		HomeLoginTest.logIn(host, server);
		openBorrowingHome();
		assertTrue(shows("申请随借金"));
		host.click("申请随借金");
		assertTrue(shows("利息试算"));
		assertTrue(host.top() instanceof WYJQSjjPage);
		assertTrue(host.texts().containsAll(List.of("产品介绍", "申请条件", "申请开通")));

		host.click("利息试算");
		assertTrue(shows("10135.00元"));
		assertTrue(shows("30天"));
		assertTrue(host.texts().contains("135.00元"));
		assertTrue(webPage("常见问题").contains("随借金常见问题"));
	}

	@Test
	public void sjjDrawingWithABranchFoundByKeywordShowsTheRepayment() throws Exception {
		HomeLoginTest.logIn(host, server);
		openBorrowingHome();
		assertTrue(shows("申请随借金"));
		host.click("申请随借金");
		assertTrue(shows("申请开通"));
		host.click("申请开通");
		assertTrue(shows("核发并激活随借金电子虚拟信用卡"));
		first(CheckBox.class).performClick();
		next("2500");
		assertTrue(host.texts().contains("借款金额需为1000的整数倍"));
		next("60000");
		assertTrue(host.texts().contains("借款金额不能大于50000.00元"));
		next("10000");
		assertTrue(shows("138****8001"));
		assertTrue(host.top() instanceof SjjApplyOpenPage);

		first(DkkjDropList.class).performClick();
		assertTrue(shows("工商银行借记卡"));
		pick("工商银行借记卡");
		host.click("请输入支行名称");
		assertTrue(shows("搜索"));
		type(0, "工商银行 深圳 竹子林");
		host.click("搜索");
		assertTrue(shows("中国工商银行深圳竹子林支行"));
		pick("中国工商银行深圳竹子林支行");
		assertTrue(shows("提交申请"));
		assertTrue(host.texts().contains("中国工商银行深圳竹子林支行"));

		host.click("《随借金业务条款及细则》");
		assertTrue(shows("条款和规则"));
		assertTrue(host.top() instanceof SjjClausePage);
		String clause = AppHost.webPage(host.views(WebView.class).get(0));
		assertTrue(clause, clause.contains("随借金业务条款及细则") && clause.contains("7天 日利率0.05%"));
		host.click("返回");
		assertTrue(shows("提交申请"));

		type(0, "6222020000002222");
		String loginCode = server.lastSmsCode("13800138001");
		host.click("免费获取");
		host.settleUntil(() -> !loginCode.equals(server.lastSmsCode("13800138001"))).settle(500);
		type(1, "000000");
		first(CheckBox.class).performClick();
		host.click("提交申请");
		assertTrue(shows("亲,验证码错误,请重新输入"));

		type(1, server.lastSmsCode("13800138001"));
		host.click("提交申请");
		assertTrue(shows("返回我要借款"));
		assertTrue(host.top() instanceof SjjApplyResultPage);
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(List.of("10000.00元", "30天", "10135.00元", "6222*****2222")));
		assertTrue(texts.contains(LocalDate.now().plusDays(30).toString()));

		host.click("返回我要借款");
		assertTrue(shows("随借金卡"));
		assertTrue(host.top() instanceof WYJQIndexPage);
		assertEquals("40000", ((EditText) first(DkkjEditText.class)).getText().toString());
	}

	/** Lets the app run until a shown view has the text; false if none comes. */
	private boolean shows(String text) {
		host.settleUntil(() -> host.texts().contains(text));
		return host.texts().contains(text);
	}

	/** Presses the text, which opens a web page: the page's HTML; back to the screen before. */
	private String webPage(String text) throws Exception {
		Class<?> before = host.top().getClass();
		assertTrue(host.press(text));
		host.settleUntil(() -> host.top() instanceof DkkjWapDetailPage && !host.views(WebView.class).isEmpty());
		assertTrue(host.texts().toString(), host.texts().contains(text));
		String page = AppHost.webPage(host.views(WebView.class).get(0));
		host.back();
		host.settleUntil(() -> before.isInstance(host.top()));
		return page;
	}

	/** Opens the card page from the home's flower tab, then its 我要借款 button. */
	private void openBorrowingHome() {
		host.flower(2, "card_jsp_cardIndex.action");
		assertTrue(shows("我要借款"));
		host.click("我要借款");
		host.settleUntil(() -> host.top() instanceof WYJQIndexPage);
	}

	/** The seeded 张三 logs in on the login form shown: ID number, password on the secure keyboard, SMS code. */
	private void logInOnShownForm() {
		List<View> form = List.of(host.windows().get(host.windows().size() - 1));
		((EditText) shown(DkkjEditText.class, form).get(0)).setText("110101199001011234");
		((EditTextField) shown(EditTextField.class, form).get(0)).showhandle();
		host.settle(300);
		SecureKeys.type(host.top(), "123456");
		SecureKeys.tap(host.top(), -3);
		host.settle(300);
		host.click("登    录");
		host.settleUntil(() -> server.lastSmsCode("13800138001") != null).settle(500);
		List<View> inputs = shown(DkkjEditText.class, form);
		((EditText) inputs.get(inputs.size() - 1)).setText(server.lastSmsCode("13800138001"));
		host.click("登    录");
	}

	private void compute(String amount) {
		type(0, amount);
		host.click("计算");
		host.settle(300);
	}

	private void next(String amount) {
		type(0, amount);
		host.click("下一步");
		host.settle(300);
	}

	/** Types into the index-th text field of the top window. */
	private void type(int index, String text) {
		List<View> top = List.of(host.windows().get(host.windows().size() - 1));
		((EditText) shown(EditText.class, top).get(index)).setText(text);
	}

	private View first(Class<?> type) {
		return shown(type, List.of(host.windows().get(host.windows().size() - 1))).get(0);
	}

	/** Taps the shown list row that holds the text. */
	private void pick(String text) {
		for (View view : shown(ListView.class, host.windows())) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getChildCount(); i++) {
				for (View label : shown(TextView.class, List.of(list.getChildAt(i)))) {
					if (text.equals(((TextView) label).getText().toString().trim())) {
						int position = list.getFirstVisiblePosition() + i;
						list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
						host.settle(300);
						return;
					}
				}
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static List<View> shown(Class<?> type, List<View> roots) {
		List<View> found = new ArrayList<View>();
		for (View root : roots) {
			collect(root, type, found);
		}
		return found;
	}

	private static void collect(View view, Class<?> type, List<View> found) {
		if (!view.isShown()) {
			return;
		}
		if (type.isInstance(view)) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}
}
