package com.pelrarel.modules.hce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import unnamed.AppUtils;
import unnamed.CpApplicationController;
import unnamed.HomeLoginTest;

/** A cloud card from the card page: apply, activate with its code, default, pay at a reader, revoke. */
@RunWith(RobolectricTestRunner.class)
public class CloudPaymentTest {
	/** A reader's SELECT of the payment environment, 2PAY.SYS.DDF01. */
	static final byte[] SELECT_PPSE = { 0, (byte) 0xA4, 4, 0, 14, '2', 'P', 'A', 'Y', '.', 'S', 'Y', 'S', '.', 'D', 'D', 'F', '0', '1', 0 };
	/** Its SELECT of the card application, then GET PROCESSING OPTIONS for 12.34 CNY. */
	static final byte[] SELECT_AID = { 0, (byte) 0xA4, 4, 0, 8, (byte) 0xA0, 0, 0, 3, 0x33, 1, 1, 2, 0 };
	static final byte[] GPO = { (byte) 0x80, (byte) 0xA8, 0, 0, 10, (byte) 0x83, 8, 0, 0, 0, 0, 0x12, 0x34, 1, 0x56, 0 };

	private BankServer server;
	private AppHost host;

	@Before
	public void openTheApplyScreen() throws Exception {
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
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * The reader's part: sends the command APDUs to a new service one after another as the NFC system does;
	 * the last command's response (null when none came).
	 */
	static byte[] transceive(AppHost host, byte[]... commands) throws Exception {
		final List<byte[]> responses = new ArrayList<byte[]>();
		Messenger reader = new Messenger(new IMessenger.Stub() {
			@Override
			public void send(Message response) {
				responses.add(response.getData().getByteArray("data"));
			}
		});
		Messenger service = new Messenger(Robolectric.setupService(ApduService.class).onBind(new Intent(HostApduService.SERVICE_INTERFACE)));
		for (byte[] command : commands) {
			responses.clear();
			Message message = Message.obtain(null, 0);
			Bundle data = new Bundle();
			data.putByteArray("data", command);
			message.setData(data);
			message.replyTo = reader;
			service.send(message);
			host.settle(1000);
		}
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
		apply(null, "1228", "123");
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

		byte[] fci = transceive(host, SELECT_PPSE);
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
		// With the default card revoked, the card left is made the default.
		host.tap(((CloudPaymenMyCard) host.top()).cardListLayout.getChildAt(0));
		host.settle(1500);
		host.click("设为默认卡");
		host.settle(2500);
		assertTrue(host.texts().toString(), host.texts().contains("默认卡"));
	}

	/** A reader's payment (both SELECTs, GET PROCESSING OPTIONS): the last answer as hex, with the track 2 data; null without one. */
	private String payAtAReader() throws Exception {
		byte[] response = transceive(host, SELECT_PPSE, SELECT_AID, GPO);
		return response == null ? null : AppUtils.bytesToHex(response, false);
	}

	private void revoke(int row) {
		host.tap(((CloudPaymenMyCard) host.top()).cardListLayout.getChildAt(row));
		host.settle(1500);
		host.click("注销");
		host.settle(500);
		host.click("确认注销");
		host.settle(2000);
		host.click("知道了");
		host.settle(1500);
	}

	@Test
	public void theSecondCardBecomesDefaultAndTheReaderGetsTheCardShownOrTheDefault() throws Exception {
		apply("6225 **** **** 0035", "0330", "321");
		activate();
		host.click("完成");
		host.settle(1500);
		host.click("申请云闪付卡");
		host.settle(2000);
		apply(null, "1228", "123");
		activate();
		host.click("完成");
		host.settle(1500);
		CloudPaymenMyCard list = (CloudPaymenMyCard) host.top();
		String card35 = (String) list.cardListLayout.getChildAt(0).getTag();
		String card01 = (String) list.cardListLayout.getChildAt(1).getTag();
		assertEquals(Arrays.asList(card35, "2030-03", "关联卡号：********0035", "默认卡", card01, "2028-12", "关联卡号：********0001", "可用"),
				host.texts().subList(1, 9));
		// The reader gets the default card once the new card's screen has closed.
		assertTrue(payAtAReader().contains(card35 + "D3003"));

		host.tap(list.cardListLayout.getChildAt(1));
		host.settle(1500);
		host.click("设为默认卡");
		host.settle(2500);
		assertEquals(list, host.top());
		assertEquals(Arrays.asList("可用", "默认卡"), Arrays.asList(host.texts().get(4), host.texts().get(8)));

		host.tap(list.cardListLayout.getChildAt(0));
		host.settle(1500);
		assertTrue(payAtAReader().contains(card35 + "D3003"));
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Transaction state: COMPLETED_SUCCESS"));
		host.back();
		host.settle(1000);
		assertTrue(payAtAReader().contains(card01 + "D2812"));

		revoke(0);
		revoke(0);
		assertEquals(0, list.cardListLayout.getChildCount());
		assertNull(payAtAReader());
	}

	@Test
	public void aShortActivationCodeIsRefused() throws Exception {
		apply(null, "1228", "123");
		((CloudPaymentApplySms) host.top()).smsCodeInput.setText("1234");
		host.click("激活");
		host.settle(500);
		assertEquals("请输入6位数短信验证码", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof CloudPaymentApplySms);
	}
}
