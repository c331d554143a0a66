package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Runs the looper of the decode handler on its own thread. owner is the capture handler that gets
 * the decode results.
 */
final class DecodeThread extends Thread {

  private final Handler owner;
  private final CountDownLatch handlerInitLatch;
  private final Hashtable<DecodeHintType, Object> hints;
  private Handler handler;

  DecodeThread(Handler owner, Vector<BarcodeFormat> decodeFormats, String characterSet,ResultPointCallback foundPossibleResultPoint) {

	  this.owner = owner;
	  this.handlerInitLatch = new CountDownLatch(1);

	  hints = new Hashtable<DecodeHintType, Object>(3);

	  if (decodeFormats == null || decodeFormats.isEmpty()) {
		  decodeFormats = new Vector<BarcodeFormat>();
		  decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
		  decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
		  decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
	  }
    hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

    if (characterSet != null) {
      hints.put(DecodeHintType.CHARACTER_SET, characterSet);
    }
    hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, foundPossibleResultPoint);
  }

  Handler getHandler() {
    try {
      handlerInitLatch.await();
    } catch (InterruptedException ie) {
    }
    return handler;
  }

  @Override
  public void run() {
    Looper.prepare();
    AppLog.logInfo("decode", "sdfsdf");
    handler = new DecodeHandler(owner, hints);
    handlerInitLatch.countDown();
    Looper.loop();
  }

}
