package project.openCard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.HomeLoginTest;

/** 张三 changes his telephone service password and resets, then changes, a card's transaction password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends OpenCardSteps {
	private setPhonePwd change(String oldPwd, String newPwd, String confirmPwd) {
		setPhonePwd form = (setPhonePwd) host.top();
		type(host, form.oldPwdInput, oldPwd);
		type(host, form.newPwdInput, newPwd);
		type(host, form.confirmPwdInput, confirmPwd);
		host.click("确定");
		host.settle(1500);
		return form;
	}

	/** 消费模式及密码, then 重置交易密码 of the listed card. */
	private resetConsumePwdFirst openReset() {
		info.consumeModeItem.performClick();
		host.settle(2000);
		clickRow(host, "重置交易密码");
		host.settle(1500);
		return (resetConsumePwdFirst) host.top();
	}

	@Test
	public void changesThePhoneServicePassword() {
		info.phonePwdItem.performClick();
		host.settle(1500);
		change("123456", "654321", "654321");
		assertTrue(dialogTexts().contains("修改电话服务密码成功"));
		assertEquals(info, host.top());

		// The next logins take the new password only.
		host.back();
		HomeLoginTest.logOut(host);
		HomeLoginTest.logIn(host, server, "654321");
		assertTrue(host.texts().toString(), host.texts().contains("注销"));
		HomeLoginTest.logOut(host);
		HomeLoginTest.logIn(host, server, "123456");
		assertTrue(host.texts().toString(), host.texts().contains("亲,证件号码或电话服务密码错误"));
	}

	@Test
	public void aMismatchedNewPasswordAndAWrongOldOneAreRefused() {
		info.phonePwdItem.performClick();
		host.settle(1500);
		setPhonePwd form = change("111111", "654321", "654320");
		assertTrue(host.texts().contains("两次新电话服务密码不一致"));
		form.confirmPwdInput.clearText();
		type(host, form.confirmPwdInput, "654321");
		host.click("确定");
		host.settle(1500);
		assertTrue(host.texts().toString(), host.texts().contains("旧电话服务密码错误"));
	}

	/** The reset after the card check and SMS code; the new one then opens the change of it. */
	@Test
	public void resetsThenChangesTheTransactionPassword() {
		resetConsumePwdFirst check = openReset();
		check.expiryEdit.setText("1228");
		check.cvvEdit.setText("123");
		host.click("下一步");
		host.settle(1500);
		resetConsumePwdNext reset = (resetConsumePwdNext) host.top();
		host.click("免费获取");
		host.settle(1500);
		type(host, reset.pwdEdit, "778899");
		type(host, reset.confirmEdit, "778899");
		reset.smsEdit.setText(server.lastSmsCode("13800138001"));
		host.click("确定");
		host.settle(2500);
		assertTrue(dialogTexts().contains("重置交易密码"));
		assertEquals(setConsumeModeAndPwd.class, host.top().getClass());

		clickRow(host, "修改交易密码");
		host.settle(1500);
		change("778899", "102938", "102938");
		assertTrue(dialogTexts().contains("修改交易密码成功"));
	}

	@Test
	public void anEmptyExpiryOrAWrongCvv2StopsTheReset() {
		resetConsumePwdFirst check = openReset();
		check.cvvEdit.setText("123");
		host.click("下一步");
		assertTrue(host.texts().contains("有效期不能为空"));
		check.expiryEdit.setText("1228");
		check.cvvEdit.setText("999");
		host.click("下一步");
		host.settle(1500);
		assertTrue(host.texts().toString(), host.texts().contains("CVV2码错误,请重新输入"));
		assertEquals(check, host.top());
	}
}
