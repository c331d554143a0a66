package project.twoDimensonalCodePay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanvelix.creditspace.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankserver.BankServer;
import unnamed.HomeLoginTest;

/** QR-code payment from the card page: agree and open, the code and a new one, the default card, closing. */
@RunWith(RobolectricTestRunner.class)
public class TDCPIndexTest {
	private BankServer server;
	private AppHost host;

	@Before
	public void openQrPay() throws Exception {
		server = BankServer.start(BankServer.DEFAULT_PORT);
		host = new AppHost();
		host.home();
		HomeLoginTest.logIn(host, server);
		host.flower(2, "card_jsp_cardIndex.action");
		host.settle(2000);
		host.click("扫码支付");
		host.settle(2000);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The text of the QR code that the image shows, read as a scanner reads it. */
	static String qrText(ImageView image) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
	}

	@Test
	public void opensShowsAndRefreshesTheCodeChangesTheCardAndCloses() throws Exception {
		host.click("同意并开通");
		host.settle(3000);
		TDCPIndex page = (TDCPIndex) host.top();
		String code = qrText(TDCPIndex.getQrImage(page));
		assertTrue(code, code.matches("28\\d{16}"));

		host.click("刷新");
		host.settle(2000);
		assertNotEquals(code, qrText(TDCPIndex.getQrImage(page)));

		((Spinner) page.findViewById(R.id.card_spinner)).setSelection(1);
		host.settle(2000);
		assertEquals("6225 **** **** 0035", TDCPIndex.getDefaultCardText(page).getText().toString());
		assertTrue(host.texts().contains("该卡可用额度为600.00元,低于扫码支付单笔限额1000.00元"));
		host.click("确定");

		host.click("支付中心");
		host.settle(2000);
		assertTrue(host.texts().toString(), host.texts().contains("600.00元"));
		host.click("关闭扫码支付");
		host.settle(500);
		host.click("确定");
		host.settle(3000);
		assertTrue(host.top() instanceof TDCPIndex);
		assertTrue(host.texts().contains("同意并开通"));
	}

	@Test
	public void theAgreementMustBeTicked() throws Exception {
		((CheckBox) host.top().findViewById(R.id.checkbox_cb)).setChecked(false);
		host.click("同意并开通");
		host.settle(1000);
		assertTrue(host.texts().contains("请先阅读并同意支付协议"));
	}
}
