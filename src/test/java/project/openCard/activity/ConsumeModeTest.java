package project.openCard.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 张三 switches his active card from signature and password to signature only. */
@RunWith(RobolectricTestRunner.class)
public class ConsumeModeTest extends OpenCardSteps {
	@Test
	public void changesTheModeAndRefusesTheCurrentOne() {
		info.consumeModeItem.performClick();
		host.settle(2000);
		assertTrue(host.texts().toString(), host.texts().contains("签名+密码"));
		clickRow(host, "消费模式");
		host.settle(500);
		host.click("签名");
		host.settle(1500);
		assertTrue(host.texts().toString(), host.texts().contains("签名") && !host.texts().contains("签名+密码"));

		clickRow(host, "消费模式");
		host.settle(500);
		host.click("签名");
		host.settle(500);
		assertTrue(ShadowToast.showedToast("当前消费模式与所选的一致，无需修改"));
	}
}
