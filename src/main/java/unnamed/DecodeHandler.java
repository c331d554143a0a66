package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * Runs on the decode thread: decodes each preview frame it gets as R.id.decode and answers the
 * capture handler with R.id.decode_succeeded (the Result as obj) or R.id.decode_failed. R.id.quit
 * ends the thread's looper.
 */
final class DecodeHandler extends Handler {

	private final Handler captureHandler;
	private final MultiFormatReader multiFormatReader;

	DecodeHandler(Handler captureHandler, Hashtable<DecodeHintType, Object> hints) {
		this.captureHandler = captureHandler;
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.decode:
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case R.id.quit:
			Looper.myLooper().quit();
			break;
		}
	}

	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(CameraManager.getInstance().buildLuminanceSource(data, width, height)));
		try {
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// nothing found in this frame
		} finally {
			multiFormatReader.reset();
		}
		if (rawResult != null) {
			Message.obtain(captureHandler, R.id.decode_succeeded, rawResult).sendToTarget();
		} else {
			Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
		}
	}
}
