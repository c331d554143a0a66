/*
 * Forwards the camera's autofocus result to a handler: if one was set, it posts the stored message
 * code with the success flag 1.5 seconds later, otherwise it only logs.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * Callback for the Camera's AutoFocus call.
 */
final class AutoFocusNotifier implements Camera.AutoFocusCallback {
  private Handler handler;
  private int message;
  private static final String TAG = AutoFocusNotifier.class.getSimpleName();

  void setHandler(Handler handler, int message) {
    this.handler = handler;
    this.message = message;
  }

  public void onAutoFocus(boolean success, Camera camera) {
    if (handler != null && camera != null) {
      Message msg = handler.obtainMessage(message, success);
      // Simulate continuous autofocus by sending a focus message after
      // 1.5 seconds.
      handler.sendMessageDelayed(msg, 1500L);
      // Dropping the handler means each setHandler call yields at most one delayed message.
      handler = null;
    } else {
      AppLog.logVerbose(TAG, "Got auto-focus callback, but no handler for it");
    }
  }
}
