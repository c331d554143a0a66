package project.zxing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvelix.creditspace.AppHost;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import bankserver.BankServer;
import unnamed.CameraManager;

/** A page script's toscan: the scanner opens, the camera sees a QR code, the script gets its text. */
@RunWith(RobolectricTestRunner.class)
public class NewCaptureActivityTest {
	private BankServer server;

	@Before
	public void startServer() throws Exception {
		server = BankServer.start(BankServer.DEFAULT_PORT);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The device's part: a preview frame (NV21) in which the camera sees the QR code of this text. */
	static byte[] frame(String text, int width, int height) throws Exception {
		byte[] data = new byte[width * height * 3 / 2];
		Arrays.fill(data, (byte) 128);
		Arrays.fill(data, 0, width * height, (byte) 255);
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		int left = (width - 240) / 2, top = (height - 240) / 2;
		for (int y = 0; y < 240; y++)
			for (int x = 0; x < 240; x++)
				if (code.get(x, y))
					data[(top + y) * width + left + x] = 0;
		return data;
	}

	@Test
	public void theScriptGetsTheTextOfTheScannedCode() throws Exception {
		AppHost host = new AppHost();
		host.home();
		host.flower(3, "lifeAssist_jsp_lifeAssistIndex.action");
		host.settle(2000);
		host.click("扫一扫");
		host.settle(2000);
		host.click("开始扫描");
		host.settle(1500);
		assertTrue(host.top() instanceof NewCaptureActivity);

		SurfaceView preview = host.views(SurfaceView.class).get(0);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(preview.getHolder());
		host.settle(500);
		Camera camera = ReflectionHelpers.getField(CameraManager.getInstance(), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(frame("merchantNum=XYXQY&order=XY20261202", size.width, size.height));
		host.settle(2000);
		assertTrue(host.texts().toString(), host.texts().contains("扫描结果:merchantNum=XYXQY&order=XY20261202"));
	}
}
