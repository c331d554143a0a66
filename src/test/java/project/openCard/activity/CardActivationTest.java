package project.openCard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.lanvelix.creditspace.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import bankserver.BankServer;

/** Activating 张三's inactive card 6225880000000019 from the flower's card-activation item. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardActivationTest {
	private BankServer server;
	private AppHost host;
	private openCard form;

	/** Home, the bill tab of the flower, its activation item, the agreement and 同意. */
	@Before
	public void openForm() throws Exception {
		server = BankServer.start(BankServer.DEFAULT_PORT);
		host = new AppHost();
		host.home();
		host.flower(0, "bill_jsp_activateCardAgreement.action");
		assertTrue(host.texts().toString(), host.texts().contains("示例银行信用卡领用合约"));
		host.click("同意");
		host.settle(1500);
		form = (openCard) host.top();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void fill(String cvv2) {
		form.idNumberInput.setText("110101199001011234");
		host.click("免费获取");
		host.settle(1500);
		form.cardNumberInput.setText("6225880000000019");
		form.validDateInput.setText("0627");
		form.cvvInput.setText(cvv2);
		form.smsCodeInput.setText(server.lastSmsCode("13800138001"));
		host.click("确认开卡");
		host.settle(2500);
	}

	@Test
	public void activatesTheCardWithItsCodeExpiryAndCvv2() throws Exception {
		fill("456");
		assertEquals(openCardResult.class, host.top().getClass());
		assertTrue(host.texts().toString(), host.texts().contains("开卡成功"));
		assertTrue(host.texts().contains("设置消费模式及密码"));
		host.screenshot("opencard-result");
	}

	@Test
	public void wrongCvv2IsRefused() throws Exception {
		fill("999");
		assertTrue(host.texts().toString(), host.texts().contains("CVV2码错误,请重新输入"));
		host.screenshot("opencard-wrong-cvv2");
	}

	@Test
	public void anEmptyIdNumberOrNoCodeIsCaughtBeforeSending() {
		host.click("免费获取");
		host.settle(300);
		assertTrue(host.texts().contains("请输入证件号"));
		form.idNumberInput.setText("110101199001011234");
		form.cardNumberInput.setText("6225880000000019");
		form.validDateInput.setText("0627");
		form.cvvInput.setText("456");
		host.click("确认开卡");
		host.settle(300);
		assertTrue(host.texts().contains("请先获取短信验证码"));
		assertEquals(null, server.lastSmsCode("13800138001"));
	}
}
