package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

import project.zxing.NewCaptureActivity;

/**
 * CaptureHandler for NewCaptureActivity: relays camera and decode messages between the activity
 * and the decode thread, and hands a decoded result to the activity.
 */
public final class CaptureActivityHandler extends Handler {

	private static final String tag = CaptureActivityHandler.class.getSimpleName();

	private final NewCaptureActivity activity;
	private final DecodeThread decodeThread;
	private ResultState state;

	public CaptureActivityHandler(NewCaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		decodeThread = new DecodeThread(this, decodeFormats, characterSet, new ResultPointForwarder(activity.getOverlay()));
		decodeThread.start();
		// SUCCESS lets the restartPreviewAndDecode call below start the first frame.
		state = ResultState.SUCCESS;

		CameraManager.getInstance().startPreview();
		restartPreviewAndDecode();
	}

	/**
	 * Stops the preview and waits for the decode thread to exit; results it posted meanwhile are
	 * dropped.
	 */
	public void quitSynchronously() {
		state = ResultState.DONE;
		CameraManager.getInstance().stopPreview();
		Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
		}
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	private void restartPreviewAndDecode() {
		if (state == ResultState.SUCCESS) {
			state = ResultState.PREVIEW;
			CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
			activity.resetOverlay();
		}
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.restart_preview:
			AppLog.logVerbose(tag, "Got restart preview message");
			restartPreviewAndDecode();
			break;
		case R.id.decode_succeeded:
			AppLog.logVerbose(tag, "Got decode succeeded message");
			state = ResultState.SUCCESS;
			activity.handleResult((Result) message.obj, null);
			break;
		case R.id.decode_failed:
			// Scanning goes on with the next frame until a decode succeeds.
			state = ResultState.PREVIEW;
			CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			break;
		case R.id.auto_focus:
			if (state == ResultState.PREVIEW) {
				CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
			}
			break;
		}
	}

}
