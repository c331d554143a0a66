package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelix.input.SecureKeys;
import com.lanvelix.creditspace.AppHost;
import com.lanvelix.creditspace.DkkjClient;
import com.lanvelix.creditspace.DkkjGuide;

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
		host = new AppHost().launch().settle(1500);
		if (host.top() instanceof DkkjGuide) {
			((DkkjGuide) host.top()).finishGuide();
			host.settle(1500);
		}
		client = (DkkjClient) host.top();
		client.getTopBar().clickLoginButton();
		host.settle(500);
		form = client.getPageController();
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
		click(form, "登    录");
		host.settle(2500);
	}

	private static boolean click(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

	@Test
	public void cardHolderLogsInWithSmsCode() {
		submit("110101199001011234", "123456");
		assertEquals(View.VISIBLE, form.smsCodeContainer.getVisibility());

		form.smsCodeInput.setText(server.lastSmsCode("13800138001"));
		click(form, "登    录");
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
		click(form, "登    录");
		host.settle(500);
		assertTrue(host.texts().contains("亲,电话服务密码不能为空哦"));
		assertEquals(null, server.lastSmsCode("13800138001"));
	}

	@Test
	public void memberLogsInWithSmsCode() {
		click(form, "会员登录");
		host.settle(300);
		form.usernameInput.setText("lisi");
		form.memberPwdInput.setText("lisi2024");
		click(form, "登    录");
		host.settle(2500);
		assertEquals(View.VISIBLE, form.smsCodeContainer.getVisibility());

		form.smsCodeInput.setText(server.lastSmsCode("13900139002"));
		click(form, "登    录");
		host.settle(2500);
		assertTrue(host.texts().toString(), host.texts().contains("注销"));
	}
}
