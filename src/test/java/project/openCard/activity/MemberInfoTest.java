package project.openCard.activity;

import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** 张三 edits his member mail, mobile and password, and opens the self-help data page. */
@RunWith(RobolectricTestRunner.class)
public class MemberInfoTest extends OpenCardSteps {
	@Test
	public void changesTheMailAndTheMobileWithItsCode() {
		host.click("会员信息");
		info.mailItem.performClick();
		host.settle(1500);
		((setMemberInfo) host.top()).emailInput.setText("zs@example.org");
		host.click("确定");
		host.settle(2500);
		assertTrue(dialogTexts().contains("邮箱修改成功"));

		info.telephoneItem.performClick();
		host.settle(1500);
		setMemberInfo form = (setMemberInfo) host.top();
		form.mobileInput.setText("13700137000");
		host.click("免费获取");
		host.settle(1500);
		form.smsCodeInput.setText(server.lastSmsCode("13700137000"));
		host.click("确定");
		host.settle(2500);
		assertTrue(dialogTexts().contains("手机号码修改成功"));
	}

	@Test
	public void theMemberPasswordNeedsTheOldOneAndTwoEqualNewOnes() {
		host.click("会员信息");
		info.pwdItem.performClick();
		host.settle(1500);
		setMemberInfo form = (setMemberInfo) host.top();
		host.click("确定");
		assertTrue(host.texts().contains("原会员密码不能为空"));
		form.originalPwdInput.setText("abc12345");
		form.newPwdInput.setText("newpass1");
		form.confirmPwdInput.setText("newpass2");
		host.click("确定");
		assertTrue(host.texts().contains("新会员密码不一致"));
		form.confirmPwdInput.setText("newpass1");
		host.click("确定");
		host.settle(1500);
		assertTrue(host.texts().toString(), host.texts().contains("会员密码重置成功!\r\n下次登录使用新密码"));
	}

	@Test
	public void selfHelpOpensTheServersPageWithItsCookie() {
		info.selfHelpItem.performClick();
		host.settle(2000);
		String url = Shadows.shadowOf(((selfHelpModifyInfo) host.top()).webView.getWebView()).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/dkkj/user_web_cusInfo.action"));
		assertTrue(CookieManager.getInstance().getCookie(url), CookieManager.getInstance().getCookie(url).contains("cusInfoToken="));
	}
}
