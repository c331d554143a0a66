package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The scanner's camera (after zxing's CameraManager): opens the back camera onto a surface, runs
 * the preview, hands single preview frames and autofocus results to handlers, and keeps the square
 * framing rectangle that the viewfinder draws and the decoder reads. init must run before
 * getInstance.
 */
public final class CameraManager {

	private static final int MIN_FRAME_SIDE = 240;

	private static CameraManager cameraManager;

	private final Point screenResolution;
	private final AutoFocusNotifier autoFocusNotifier = new AutoFocusNotifier();
	private Camera camera;
	private Camera.Size previewSize;
	private Rect framingRect;
	private boolean previewing;
	private Handler previewHandler;
	private int previewMessage;

	/** Sends the next preview frame to previewHandler as (previewMessage, width, height, data), once. */
	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			if (previewHandler != null) {
				previewHandler.obtainMessage(previewMessage, previewSize.width, previewSize.height, data).sendToTarget();
				previewHandler = null;
			}
		}
	};

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager getInstance() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		screenResolution = new Point();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screenResolution);
	}

	/**
	 * Opens the camera and shows its preview on the holder's surface, turned upright on a portrait
	 * screen. Does nothing while the camera is open.
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no back camera");
			}
			camera.setPreviewDisplay(holder);
			if (screenResolution.x < screenResolution.y) {
				camera.setDisplayOrientation(90);
			}
			previewSize = camera.getParameters().getPreviewSize();
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	/** Stops the preview and drops the handlers waiting for a frame or a focus result. */
	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewHandler = null;
			autoFocusNotifier.setHandler(null, 0);
			previewing = false;
		}
	}

	/** The next preview frame goes to handler as message what, with the frame size in arg1 and arg2. */
	public void requestPreviewFrame(Handler handler, int what) {
		if (camera != null && previewing) {
			previewHandler = handler;
			previewMessage = what;
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/** The result of the next autofocus goes to handler as message what (see AutoFocusNotifier). */
	public void requestAutoFocus(Handler handler, int what) {
		if (camera != null && previewing) {
			autoFocusNotifier.setHandler(handler, what);
			camera.autoFocus(autoFocusNotifier);
		}
	}

	/** The framing rectangle in screen coordinates, or null until computeFramingRect has made it. */
	public Rect getFramingRect() {
		return framingRect;
	}

	/**
	 * The framing rectangle, a square of three quarters of the shorter screen side in the middle of
	 * the screen, moved into the coordinates of a view whose top left is at (screenX, screenY) on
	 * the screen. Null while the camera is closed and the rectangle not yet made.
	 */
	public Rect computeFramingRect(int screenX, int screenY) {
		if (framingRect == null) {
			if (camera == null) {
				return null;
			}
			int side = Math.max(MIN_FRAME_SIDE, Math.min(screenResolution.x, screenResolution.y) * 3 / 4);
			int left = (screenResolution.x - side) / 2;
			int top = (screenResolution.y - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		Rect rect = new Rect(framingRect);
		rect.offset(-screenX, -screenY);
		return rect;
	}

	/**
	 * The part of a width x height preview frame that lies under the framing rectangle. On a
	 * portrait screen the frame is turned by 90 degrees against the screen, so its x runs down the
	 * screen and its y from right to left.
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect frame = computeFramingRect(0, 0);
		Rect rect;
		if (screenResolution.x < screenResolution.y) {
			rect = new Rect(frame.top * width / screenResolution.y, (screenResolution.x - frame.right) * height / screenResolution.x,
					frame.bottom * width / screenResolution.y, (screenResolution.x - frame.left) * height / screenResolution.x);
		} else {
			rect = new Rect(frame.left * width / screenResolution.x, frame.top * height / screenResolution.y,
					frame.right * width / screenResolution.x, frame.bottom * height / screenResolution.y);
		}
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
	}
}
