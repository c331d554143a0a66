package project.MyAction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.lanvelix.creditspace.AppHost;
import com.lanvelix.creditspace.DkkjClient;

import bankserver.BankServer;
import project.MyAction.activity.DKActionPage;
import project.MyAction.activity.DKAddressPage;
import project.MyAction.activity.DKFlashSalePage;
import project.MyAction.activity.DKOrderStatusPage;
import project.MyAction.activity.DKPaymentPage;
import project.MyAction.activity.DKPaymentResultPage;
import project.MyAction.activity.DKProductDetailsPage;
import project.MyAction.activity.DKProductExplainPage;
import project.MyAction.activity.DKSpecialPricePage;
import unnamed.HomeLoginTest;

/** The shop of 我的活动, from the home's offers tab, against the bank-server stand-in's seeded goods. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	private BankServer server;
	private AppHost host;

	@Before
	public void startApp() throws Exception {
		server = BankServer.start(BankServer.DEFAULT_PORT);
		host = new AppHost();
		host.home();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** From the home: the offers tab of the footer, its offers page, then 我的活动 on it. */
	private void openMyActivities() {
		host.flower(1, "preference_jsp_preferenceIndex.action");
		assertTrue(host.click("我的活动"));
		host.settle(3000);
		assertTrue(host.top() instanceof DKActionPage);
	}

	/** Logged in: 我的活动, 更多, the first product's details, its 立即抢购, then plus once. */
	private void confirmTwoEarphones() {
		if (!(host.top() instanceof DKActionPage)) {
			HomeLoginTest.logIn(host, server);
			openMyActivities();
		}
		host.click("更多");
		host.settle(3000);
		clickRow("蓝牙耳机");
		host.settle(3000);
		host.click("立即抢购");
		host.settle(3000);
		host.click("+");
		host.settle(3000);
	}

	private void orderTwoEarphones() {
		confirmTwoEarphones();
		host.click("去支付");
		host.settle(3000);
	}

	private void pay(String code) {
		text(R.id.et_smscode).setText(code);
		host.click("确认支付");
		host.settle(3000);
	}

	@Test
	public void exclusiveOffersAreLookedUpByIdNumber() {
		openMyActivities();
		assertTrue(host.texts().containsAll(List.of("限时抢购", "蓝牙耳机", "199.00", "保温杯", "59.00")));
		assertFalse(host.texts().contains("积分兑好礼"));

		host.click("查询");
		host.settle(1000);
		assertTrue(host.texts().contains("证件号码不能为空"));
		text(R.id.no_record_text_identity).setText("110101190001010000");
		host.click("查询");
		host.settle(3000);
		assertTrue(host.texts().contains("亲,没有查到该证件号码的专属活动"));
		text(R.id.no_record_text_identity).setText("110101199001011234");
		host.click("查询");
		host.settle(3000);
		assertTrue(host.texts().toString(), host.texts().containsAll(List.of("积分兑好礼", "3次权益", "加油满减")));

		host.click("更换");
		host.settle(500);
		assertTrue(host.texts().contains("更改"));
		TextView number = (TextView) host.windows().get(host.windows().size() - 1).findViewById(R.id.comm_desc_layout_EditText);
		assertEquals("1101*****1234", number.getText().toString());
		number.setText("");
		host.click("确定");
		assertTrue(host.texts().contains("亲,证件号码不能为空哦"));
		number.setText("110101190001010000");
		host.click("确定");
		host.settle(3000);
		assertTrue(host.texts().contains("亲,没有查到该证件号码的专属活动"));
	}

	/** 张三's ID number queried on the device, then 李四 logs in as member: he sees his own activities. */
	@Test
	public void aLoggedInMemberSeesHisOwnExclusiveActivities() {
		openMyActivities();
		text(R.id.no_record_text_identity).setText("110101199001011234");
		host.click("查询");
		host.settle(3000);
		assertTrue(host.texts().contains("积分兑好礼"));
		while (!(host.top() instanceof DkkjClient))
			host.back();
		HomeLoginTest.logInAsMember(host, server);

		openMyActivities();
		assertTrue(host.texts().toString(), host.texts().contains("商旅专享"));
		assertFalse(host.texts().contains("积分兑好礼"));
	}

	@Test
	public void goodsListPagesAndFiltersByWordAndOpensDetails() {
		openMyActivities();
		host.click("更多");
		host.settle(3000);
		assertTrue(host.top() instanceof DKSpecialPricePage);
		ListView goods = (ListView) host.top().findViewById(R.id.main_listview);
		assertEquals(3 + 2, goods.getCount());
		goods.setSelection(goods.getCount() - 1);
		host.settle(500);
		assertTrue(host.texts().toString(), host.texts().containsAll(List.of("电饭煲", "暂未开始", "加载更多")));
		clickRow("加载更多");
		host.settle(3000);
		assertEquals(4 + 2, goods.getCount());
		assertTrue(host.texts().contains("行李箱"));

		text(R.id.project_search_text).setText("耳机");
		host.click("搜索");
		host.settle(3000);
		assertTrue(host.texts().contains("蓝牙耳机"));
		assertFalse(host.texts().contains("保温杯"));

		clickRow("蓝牙耳机");
		host.settle(3000);
		assertTrue(host.top() instanceof DKProductDetailsPage);
		assertTrue(host.texts().containsAll(List.of("蓝牙耳机", "SP0001", "示例数码", "4008001234", "立即抢购")));
		host.top().findViewById(R.id.dkkjdetailsdetails).performClick();
		host.settle(2000);
		assertTrue(host.top() instanceof DKProductExplainPage);
		assertTrue(host.texts().containsAll(List.of("商品详细介绍", "199.00", "立即抢购")));
	}

	/** A piece not on sale yet: its description page's 暂未开始 button has its face. */
	@Test
	public void unstartedPieceShowsItsButtonFace() {
		openMyActivities();
		host.click("更多");
		host.settle(3000);
		clickRow("电饭煲");
		host.settle(3000);
		host.top().findViewById(R.id.dkkjdetailsdetails).performClick();
		host.settle(2000);
		assertTrue(host.top() instanceof DKProductExplainPage);
		Button button = (Button) host.top().findViewById(R.id.dkkjdetailsbtn_explain);
		assertEquals("暂未开始", button.getText().toString());
		assertNotNull(((BitmapDrawable) button.getBackground()).getBitmap());
	}

	@Test
	public void twoPiecesArePaidWithTheSmsCodeAndListedWithTheirStatus() {
		orderTwoEarphones();
		assertTrue(host.top() instanceof DKPaymentPage);
		assertTrue(host.texts().containsAll(List.of("2", "￥199.00", "622****0001", "北京市东城区东长安街1号")));
		host.click("免费获取");
		host.settle(2000);
		String code = server.lastSmsCode("13800138001");
		pay(code.equals("000000") ? "111111" : "000000");
		assertTrue(host.texts().contains("亲,验证码错误,请重新输入"));
		assertTrue(host.top() instanceof DKPaymentPage);

		pay(code);
		assertTrue(host.top() instanceof DKPaymentResultPage);
		assertTrue(host.texts().contains("订单提交成功"));
		back();
		host.click("更多");
		host.settle(3000);
		assertTrue(host.texts().contains("现已经抢购64%"));
		back();
		host.click("我的订单");
		host.settle(3000);
		assertTrue(host.texts().containsAll(List.of("蓝牙耳机", "共2件产品", "￥398.00", "待发货")));
		assertFalse(host.texts().contains("已签收"));
		ListView orders = (ListView) host.top().findViewById(R.id.id_7f090091);
		orders.performItemClick(orders.getChildAt(0), 0, 0);
		host.settle(3000);
		assertTrue(host.top() instanceof DKOrderStatusPage);
		assertTrue(host.texts().containsAll(List.of("订单状态", "待发货", "622****0001", "暂无数据")));
		back();
		host.click("已结束订单");
		host.settle(3000);
		assertTrue(host.texts().containsAll(List.of("保温杯", "已签收")));
	}

	/** Goods without instalment plans: plus still counts up the quantity and the total. */
	@Test
	public void plusCountsUpGoodsWithoutInstalments() throws Exception {
		server.stop();
		Path dir = AppHost.bankServerData();
		Path shop = dir.resolve("shop.properties");
		Files.writeString(shop, Files.readString(shop).replace("goods.g1.stages=3,6", "goods.g1.stages="));
		server = BankServer.start(BankServer.DEFAULT_PORT, dir.resolve("data.properties"));
		confirmTwoEarphones();
		assertTrue(host.top() instanceof DKFlashSalePage);
		assertTrue(host.texts().toString(), host.texts().containsAll(List.of("2", "398.00")));
	}

	@Test
	public void anAmountOverTheLimitAndAnInactiveCardAreRefused() {
		confirmTwoEarphones();
		assertTrue(host.texts().containsAll(List.of("2", "398.00")));
		for (int i = 0; i < 4; i++) {
			host.click("+");
			host.settle(2000);
		}
		assertTrue(host.texts().contains("亲,该商品每人限购5件"));
		host.click("确定");
		host.settle(2000);
		assertTrue(host.top() instanceof DKProductDetailsPage);
		host.click("立即抢购");
		host.settle(3000);
		host.click("去支付");
		host.settle(3000);

		host.click("免费获取");
		host.settle(2000);
		((ViewGroup) host.top().findViewById(R.id.v_cards)).getChildAt(0).performClick();
		host.settle(1000);
		ListView cards = (ListView) all(host.windows().get(host.windows().size() - 1), v -> v instanceof ListView).get(0);
		cards.performItemClick(cards.getChildAt(1), 1, 1);
		host.settle(1000);
		pay(server.lastSmsCode("13800138001"));
		assertTrue(host.top() instanceof DKPaymentResultPage);
		assertTrue(host.texts().containsAll(List.of("订单提交失败", "亲,所选信用卡不可用,请选择其他卡片")));
	}

	@Test
	public void addressesAreAddedEditedPickedAndDeleted() {
		HomeLoginTest.logIn(host, server);
		openMyActivities();
		host.click("我的订单");
		host.settle(3000);
		host.click("收货地址");
		host.settle(3000);
		assertTrue(host.top() instanceof DKAddressPage);
		host.click("新增收货地址");
		host.settle(2000);
		host.click("保存");
		assertTrue(host.texts().contains("收货人姓名不能为空！"));
		text(R.id.id_my_add_addr_name_edit).setText("李雷");
		text(R.id.id_my_add_addr_phone_edit).setText("13912345678");
		text(R.id.id_my_add_addr_detail_address_edit).setText("中山路8号");
		host.top().findViewById(R.id.id_my_add_addr_select_region).performClick();
		pick(0);
		pick(5);
		host.click("保存");
		host.settle(3000);
		assertTrue(host.texts().toString(), host.texts().contains("北京市海淀区中山路8号"));
		clickRow("李雷");
		host.settle(2000);
		assertTrue(host.texts().containsAll(List.of("修改地址", "北京市海淀区", "中山路8号")));
		text(R.id.id_my_add_addr_detail_address_edit).setText("中山路9号");
		host.click("保存");
		host.settle(3000);
		assertTrue(host.texts().contains("北京市海淀区中山路9号"));
		back();
		back();

		orderTwoEarphones();
		host.click("更换地址");
		host.settle(3000);
		clickRow("李雷");
		host.settle(2000);
		assertTrue(host.top() instanceof DKPaymentPage);
		assertTrue(host.texts().containsAll(List.of("李雷", "139*****678", "北京市海淀区中山路9号")));
		host.click("更换地址");
		host.settle(3000);
		host.click("删除");
		host.settle(3000);
		assertFalse(host.texts().contains("李雷"));
		assertTrue(host.texts().contains("张三"));
	}

	private void back() {
		host.top().findViewById(R.id.btn_left).performClick();
		host.settle(2000);
	}

	/** Clicks the clickable row that holds the shown text. */
	private void clickRow(String text) {
		View v = all(host.top().getWindow().getDecorView(),
				x -> x instanceof TextView && x.isShown() && text.equals(((TextView) x).getText().toString())).get(0);
		while (!v.isClickable())
			v = (View) v.getParent();
		v.performClick();
	}

	/** Picks the item at the position in the shown list dialog. */
	private void pick(int position) {
		host.settle(500);
		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		list.performItemClick(list.getChildAt(position), position, position);
		host.settle(500);
	}

	private TextView text(int id) {
		return (TextView) host.top().findViewById(id);
	}

	private static List<View> all(View view, Predicate<View> match) {
		List<View> found = new ArrayList<View>();
		if (match.test(view))
			found.add(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			found.addAll(all(((ViewGroup) view).getChildAt(i), match));
		return found;
	}
}
