package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.plugin.network.Glue;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bankserver.BankServer;

/** A login through the app's own LoginManager and NetworkSession against the bank-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {
	private BankServer server;
	private String base;
	private Context context;

	@Before
	public void startServer() throws Exception {
		server = BankServer.start(0);
		base = "http://127.0.0.1:" + server.port() + "/dkkj/";
		context = RuntimeEnvironment.getApplication();
		ClientStartupConfig.getInstance().load(context);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private String post(String action, String... keyValues) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			LoginManager.getInstance().putParam(params, keyValues[i], keyValues[i + 1]);
		}
		return LoginManager.getInstance().postRequest(base + action, params, "POST");
	}

	private String encode(String pin) {
		int[] codes = new int[pin.length()];
		for (int i = 0; i < codes.length; i++) {
			codes[i] = pin.charAt(i);
		}
		return Glue.getinterface().MAPEncodePWDStr(context, codes);
	}

	private String cardLogin(String pin, String... extra) throws Exception {
		String[] base = { "user.loginType", "2", "user.uiIdType", "1", "user.uiIdNumber", "110101199001011234",
				"user.queryPwd", encode(pin) };
		String[] all = new String[base.length + extra.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(extra, 0, all, base.length, extra.length);
		return post("user_asy_login.action", all);
	}

	@Test
	public void cardLoginWithSmsCodeLogsIn() throws Exception {
		assertTrue(post("user_asy_loginCheck.action") == null);

		String reply = cardLogin("123456");
		assertNotNull(reply);
		assertTrue(reply, reply.contains("YanZhengInfo"));

		String code = server.lastSmsCode("13800138001");
		assertEquals("success", cardLogin("123456", "loginState", "checkSms", "yzm", code));
		assertNotNull(post("user_asy_loginCheck.action"));

		assertEquals("success", post("user_asy_logout.action"));
		assertTrue(post("user_asy_loginCheck.action") == null);
	}

	@Test
	public void wrongPasswordGetsTheServersMessage() throws Exception {
		assertEquals("亲,证件号码或电话服务密码错误", cardLogin("000000"));
		assertEquals(null, server.lastSmsCode("13800138001"));
	}

	@Test
	public void wrongSmsCodeIsRefused() throws Exception {
		cardLogin("123456");
		String code = server.lastSmsCode("13800138001");
		String wrong = code.equals("000000") ? "111111" : "000000";
		String reply = cardLogin("123456", "loginState", "checkSms", "yzm", wrong);
		assertTrue(reply, !"success".equals(reply));
		assertTrue(post("user_asy_loginCheck.action") == null);
	}

	@Test
	public void expiredLoginComesAsTheMapTokenCommand() {
		NetworkSession session = new NetworkSession(null, AppConfig.getFallbackUrl(), base + "user_asy_loginCheck.action", "POST");
		session.setupHeaders();
		session.addCookies();
		session.sendBody();
		assertEquals(200, session.getResponseCode());
		session.saveCookies("Set-Cookie");
		session.release();
		assertTrue(session.hasMapToken);
		assertEquals("login", session.mapToken);
	}
}
