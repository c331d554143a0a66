package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.view.View;
import android.widget.EditText;

import com.ixnelix.input.SecureKeys;
import com.lanvelix.creditspace.AppHost;
import com.lanvelix.creditspace.DkkjClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankserver.BankServer;

/** Logging in from the home screen's login form, the password typed on the secure keyboard. */
@RunWith(RobolectricTestRunner.class)
public class HomeLoginTest {
	private BankServer server;
	private AppHost host;
	private DkkjClient client;
	private LoginFormView form;

	@Before
	public void openLoginForm() throws Exception {
		server = BankServer.start(BankServer.DEFAULT_PORT);
		host = new AppHost();
		client = host.home();
		client.getTopBar().clickLoginButton();
		host.settle(500);
		form = client.getPageController();
	}

	/** From the home: the seeded card holder 张三 logs in on the login form with the SMS code sent. */
	public static void logIn(AppHost host, BankServer server) {
		logIn(host, server, "123456");
	}

	/** 张三's login with this telephone service password. */
	public static void logIn(AppHost host, BankServer server, String pin) {
		DkkjClient client = (DkkjClient) host.top();
		client.getTopBar().clickLoginButton();
		host.settle(500);
		LoginFormView form = client.getPageController();
		form.idNumInput.setText("110101199001011234");
		form.phonePwdInput.showhandle();
		host.settle(300);
		SecureKeys.type(client, pin);
		SecureKeys.tap(client, -3);
		host.settle(300);
		host.click("登    录");
		host.settle(2500);
		form.smsCodeInput.setText(server.lastSmsCode("13800138001"));
		host.click("登    录");
		host.settle(2500);
	}

	/** From the home, logged in: the head bar's 注销, then 确定注销登录. */
	public static void logOut(AppHost host) {
		((DkkjClient) host.top()).getTopBar().clickLoginButton();
		host.settle(800);
		host.click("确定注销登录");
		host.settle(2500);
	}

	/** From the home: the seeded member 李四 logs in on the login form's member tab with the SMS code sent. */
	public static void logInAsMember(AppHost host, BankServer server) {
		DkkjClient client = (DkkjClient) host.top();
		client.getTopBar().clickLoginButton();
		host.settle(500);
		LoginFormView form = client.getPageController();
		host.tap("会员登录");
		host.settle(300);
		form.usernameInput.setText("lisi");
		form.memberPwdInput.setText("lisi2024");
		host.tap("登    录");
		host.settle(2500);
		form.smsCodeInput.setText(server.lastSmsCode("13900139002"));
		host.tap("登    录");
		host.settle(2500);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void submit(String idNumber, String pin) {
		form.idNumInput.setText(idNumber);
		form.phonePwdInput.showhandle();
		host.settle(300);
		SecureKeys.type(client, pin);
		SecureKeys.tap(client, -3);
		host.settle(300);
		host.click("登    录");
		host.settle(2500);
	}

	/** The home's marquee stops while the home is paused and runs again when it comes back. */
	@Test
	public void homeMarqueeStopsOnPauseAndRunsAgainOnResume() {
		assertTrue(FlowerMarqueeView.running);
		new Instrumentation().callActivityOnPause(client);
		assertFalse(FlowerMarqueeView.running);
		new Instrumentation().callActivityOnResume(client);
		assertTrue(FlowerMarqueeView.running);
	}

	@Test
	public void cardHolderLogsInWithSmsCode() {
		submit("110101199001011234", "123456");
		assertEquals(View.VISIBLE, form.smsCodeContainer.getVisibility());

		form.smsCodeInput.setText(server.lastSmsCode("13800138001"));
		host.click("登    录");
		host.settle(2500);
		assertTrue(host.texts().toString(), host.texts().contains("注销"));
	}

	/** After 注销 the form is fresh, 张三's remembered ID offered; 李四 logs in with his passport. */
	@Test
	public void anotherCustomerLogsInAfterALogout() {
		logIn(host, server);
		logOut(host);
		client.getTopBar().clickLoginButton();
		host.settle(500);
		assertEquals(View.GONE, form.smsCodeContainer.getVisibility());
		assertTrue(form.idNumInput.isEnabled());
		assertEquals("1101*****1234", form.idNumInput.getText().toString());

		host.tap(form.idTypeList);
		host.settle(500);
		host.tap("护照");
		host.settle(500);
		submit("E12345678", "654321");
		form.smsCodeInput.setText(server.lastSmsCode("13900139002"));
		host.click("登    录");
		host.settle(2500);
		assertTrue(host.texts().toString(), host.texts().contains("注销"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		submit("110101199001011234", "999999");
		assertTrue(host.texts().toString(), host.texts().contains("亲,证件号码或电话服务密码错误"));
		assertTrue(host.texts().contains("登录"));
	}

	@Test
	public void emptyPasswordIsRefusedBeforeAnyRequest() {
		form.idNumInput.setText("110101199001011234");
		host.click("登    录");
		host.settle(500);
		assertTrue(host.texts().contains("亲,电话服务密码不能为空哦"));
		assertEquals(null, server.lastSmsCode("13800138001"));
	}

	/** 设置或忘记电话服务密码: the card's data, then the SMS code and the new password, which then logs in. */
	@Test
	public void passwordIsSetAgainWithTheCardAndTheSmsCode() {
		host.click("设置或忘记电话服务密码？");
		host.settle(3000);
		field("idNumber", "110101199001011234");
		field("cardNum", "6225880000000001");
		field("date", "1228");
		field("cvv2", "999");
		host.tap("下一步");
		host.settle(2500);
		assertTrue(host.texts().toString(), host.texts().contains("CVV2码错误,请重新输入"));
		host.click("确定");
		field("cvv2", "123");
		host.tap("下一步");
		host.settle(2500);
		assertTrue(host.texts().toString(), host.texts().contains("验证码已发送至尾号8001的手机"));
		field("smsCode", server.lastSmsCode("13800138001"));
		field("newPwd", "654321");
		field("newPwd2", "654321");
		host.tap("确定");
		host.settle(2500);
		assertTrue(host.texts().toString(), host.texts().contains("电话服务密码已设置,请使用新密码登录"));
		host.click("确定");
		for (int i = 0; i < 4 && !(host.top() instanceof DkkjClient); i++)
			host.back().endAnimations();

		client.getTopBar().clickLoginButton();
		host.settle(500);
		submit("110101199001011234", "654321");
		assertEquals(View.VISIBLE, form.smsCodeContainer.getVisibility());
	}

	/** Types into the text field of the shown server page. */
	private static void field(String id, String text) {
		((EditText) PageNavigator.getInstance().getCurrentPage().getControl(id).getView()).setText(text);
	}

	@Test
	public void memberLogsInWithSmsCode() {
		host.click("会员登录");
		host.settle(300);
		form.usernameInput.setText("lisi");
		form.memberPwdInput.setText("lisi2024");
		host.click("登    录");
		host.settle(2500);
		assertEquals(View.VISIBLE, form.smsCodeContainer.getVisibility());

		form.smsCodeInput.setText(server.lastSmsCode("13900139002"));
		host.click("登    录");
		host.settle(2500);
		assertTrue(host.texts().toString(), host.texts().contains("注销"));
	}
}
