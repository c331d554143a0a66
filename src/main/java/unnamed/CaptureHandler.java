/*
 * Runs on the UI thread and drives barcode scanning between the ScanView screen, the shared
 * CameraManager and a DecodeThread. The constructor starts the decode thread and the preview and
 * asks for the first frame; each frame goes to the decode thread, whose answer returns here as
 * decode_succeeded or decode_failed, and a failure at once requests another frame. The state field
 * gates this loop: PREVIEW while a frame is out, SUCCESS after a result, DONE after
 * quitSynchronously.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

public final class CaptureHandler extends Handler {

	private static final String tag = CaptureHandler.class.getSimpleName();

	private final ScanView activity;
	private final DecodeThread decodeThread;
	private ResultState state;

	public CaptureHandler(ScanView activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		decodeThread = new DecodeThread(this, decodeFormats, characterSet, new ResultPointForwarder(activity.getViewfinder()));
		decodeThread.start();
		// Set to SUCCESS so that the restartPreviewAndDecode call below passes its check and
		// requests the first frame.
		state = ResultState.SUCCESS;

		CameraManager.getInstance().startPreview();
		restartPreviewAndDecode();
	}

	public void quitSynchronously() {
		// Set first so that a late auto_focus message no longer re-requests focusing.
		state = ResultState.DONE;
		CameraManager.getInstance().stopPreview();
		Message quit = Message.obtain(decodeThread.getHandler(),  R.id.quit);
		quit.sendToTarget();
		try {
			// Waits until the decode thread has ended on the quit message; an interruption is
			// ignored.
			decodeThread.join();
		} catch (InterruptedException e) {
			
		}

		// Drops results the decode thread posted before it quit, so onDecoded is not called
		// afterwards.
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	public void restartPreviewAndDecode() {
		// Acts only after a result, so a restart request while a frame is still being decoded does
		// nothing.
		if (state == ResultState.SUCCESS) {
			state = ResultState.PREVIEW;
			CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
			activity.refreshViewfinder();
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
			Bundle bundle = message.getData();
			Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable("barcode_bitmap");
			activity.onDecoded((Result) message.obj, barcode);
			break;
		case R.id.decode_failed:
			state = ResultState.PREVIEW;
			CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			break;
		case R.id.start_camera:
			//初始化相机
			activity.start();
			break;
		case R.id.stop_camera:
			//释放相机
			activity.stopCamera();
			break;
		case R.id.init_layout:
			//初始化Activity
			activity.initView();
			break;
		case R.id.auto_focus:
			// Focus is requested again only while previewing, which ends the focus loop after a
			// result or a quit.
			if (state == ResultState.PREVIEW) {
				CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
			}
			break;
		case R.id.stop_decode:
			CameraManager.getInstance().stopPreview();
			break;
		}
	}

}
