package com.pelrarel.modules.hce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.os.IMessenger;
import android.os.Message;
import android.os.Messenger;
import android.widget.CheckBox;

import com.lanvelix.creditspace.AppHost;
import com.lanvelix.creditspace.R;
import com.pelrarel.modules.hce.sdk.ApduService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import bankserver.BankServer;
import unnamed.CpApplicationController;
import unnamed.HomeLoginTest;

/** A cloud card from the card page: apply, activate with its code, default, pay at a reader, revoke. */
@RunWith(RobolectricTestRunner.class)
public class CloudPaymentTest {
	/** A reader's SELECT of the payment environment, 2PAY.SYS.DDF01. */
	static final byte[] SELECT_PPSE = { 0, (byte) 0xA4, 4, 0, 14, '2', 'P', 'A', 'Y', '.', 'S', 'Y', 'S', '.', 'D', 'D', 'F', '0', '1', 0 };

	private BankServer server;
	private AppHost host;

	@Before
	public void applyForACard() throws Exception {
		server = BankServer.start(BankServer.DEFAULT_PORT);
		// The device: NFC on, host card emulation; a new process has no controller of an earlier run.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		ReflectionHelpers.setStaticField(CpApplicationController.class, "instance", null);
		host = new AppHost();
		host.home();
		shadowOf(NfcAdapter.getDefaultAdapter(host.top())).setEnabled(true);
		HomeLoginTest.logIn(host, server);
		host.flower(2, "card_jsp_cardIndex.action");
		host.settle(2000);
		host.click("云闪付卡");
		host.settle(1000);
		host.click("申请云闪付卡");
		host.settle(2000);
		apply(null, "1228", "123");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The reader's part: sends the command APDU to the service as the NFC system does; the response. */
	static byte[] transceive(AppHost host, ApduService service, byte[] command) throws Exception {
		final List<byte[]> responses = new ArrayList<byte[]>();
		Message message = Message.obtain(null, 0);
		Bundle data = new Bundle();
		data.putByteArray("data", command);
		message.setData(data);
		message.replyTo = new Messenger(new IMessenger.Stub() {
			@Override
			public void send(Message response) {
				responses.add(response.getData().getByteArray("data"));
			}
		});
		new Messenger(service.onBind(new Intent(HostApduService.SERVICE_INTERFACE))).send(message);
		host.settle(1000);
		return responses.isEmpty() ? null : responses.get(0);
	}

	/** On the apply screen: the card (by its masked number, when given), its expiry and CVV2, agreed. */
	private void apply(String card, String expiry, String cvv) {
		CloudPaymentApply apply = (CloudPaymentApply) host.top();
		if (card != null) {
			host.click(apply.cardNameView.getText().toString());
			host.settle(500);
			host.click(card);
		}
		apply.cardNumberInput.setText(expiry);
		apply.cvvInput.setText(cvv);
		((CheckBox) apply.findViewById(R.id.cb_bindcard_agree_protocol)).setChecked(true);
		host.click("申请");
		host.settle(3000);
		host.click("免费获取");
		host.settle(2000);
	}

	private void activate() {
		((CloudPaymentApplySms) host.top()).smsCodeInput.setText(server.lastSmsCode("13800138001"));
		host.click("激活");
		host.settle(3000);
	}

	@Test
	public void activatesMakesDefaultPaysAndRevokes() throws Exception {
		activate();
		assertTrue(host.top() instanceof CloudPaymentApplySucc);
		assertTrue(host.texts().toString(), host.texts().contains("关联卡号：********0001"));
		host.click("完成");
		host.settle(1500);
		host.click("申请云闪付卡");
		host.settle(2000);
		apply("6225 **** **** 0035", "0330", "321");
		activate();
		host.click("设为默认卡");
		host.settle(500);
		assertTrue(host.texts().contains("设置默认卡片成功"));

		byte[] fci = transceive(host, Robolectric.setupService(ApduService.class), SELECT_PPSE);
		assertArrayEquals(new byte[] { (byte) 0x90, 0 }, Arrays.copyOfRange(fci, fci.length - 2, fci.length));
		assertEquals(0x6F, fci[0]);

		host.click("完成");
		host.settle(1500);
		host.click("我的云闪付卡");
		host.settle(2000);
		List<String> texts = host.texts();
		int second = texts.indexOf("关联卡号：********0035");
		assertTrue(texts.toString(), texts.indexOf("可用") < second && second < texts.indexOf("默认卡"));
		((CloudPaymenMyCard) host.top()).cardListLayout.getChildAt(1).performClick();
		host.settle(1500);
		host.click("注销");
		host.settle(500);
		host.click("确认注销");
		host.settle(2000);
		assertTrue(host.texts().toString(), host.texts().contains("卡片注销成功"));
		host.click("知道了");
		host.settle(1500);
		assertEquals(1, ((CloudPaymenMyCard) host.top()).cardListLayout.getChildCount());
	}

	@Test
	public void aShortActivationCodeIsRefused() throws Exception {
		((CloudPaymentApplySms) host.top()).smsCodeInput.setText("1234");
		host.click("激活");
		host.settle(500);
		assertEquals("请输入6位数短信验证码", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof CloudPaymentApplySms);
	}
}
