package project.openCard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The personal-info hub of the logged-in 张三 and setting his default card. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest extends OpenCardSteps {
	@Test
	public void showsTheCardHolderAndMemberTabs() {
		assertTrue(host.texts().toString(), host.texts().contains("6225 **** **** 0019"));
		assertTrue(host.texts().contains("电话服务密码"));
		host.click("会员信息");
		host.settle(300);
		assertTrue(host.texts().toString(), host.texts().contains("会员名：zhangsan"));
		assertTrue(host.texts().contains("zhangsan@example.com"));
		host.click("返回");
		assertTrue(info.isFinishing());
	}

	/** The default card 0019 is not yet active: it is greyed and refused; 0001 becomes the default. */
	@Test
	public void setsAnotherActiveCardAsDefault() {
		info.defaultCardItem.performClick();
		host.settle(2000);
		setDefaultCard cards = (setDefaultCard) host.top();
		cards.cardListLayout.getChildAt(0).performClick();
		assertEquals("默认卡片无效，如只有一张卡片，请联系客服修改", ShadowToast.getTextOfLatestToast());
		cards.cardListLayout.getChildAt(2).performClick();
		host.click("确定");
		host.settle(2500);
		assertTrue(dialogTexts().contains("默认卡片修改成功"));
		assertEquals(info, host.top());

		info.defaultCardItem.performClick();
		host.settle(2000);
		cards = (setDefaultCard) host.top();
		TextView first = cards.cardListLayout.getChildAt(0).findViewById(R.id.cardValidTip);
		assertEquals("6225 **** **** 0001", first.getText().toString());
	}
}
