/*
 * Applies countdown ticks on the main looper, so its text updates run on the UI thread. Each
 * message whose obj reads "countdown", in any case, shows the owner's remaining count. At zero it
 * shows 0, fires the model's end-edit action on the current page, and clears running, the timer
 * reference and the wake lock; other messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CountdownHandler extends Handler {
  final CountdownTextView countdownView;

  CountdownHandler(CountdownTextView countdownView, Looper looper)
  {
    super(looper);
    this.countdownView = countdownView;
  }

  public void handleMessage(Message msg)
  {
    if ((msg == null) || (msg.obj == null)) {
      return;
    }

    if (msg.obj.toString().equalsIgnoreCase("countdown")) {
      try {
        // Zero is the end state; any other value, negatives included, is just shown as text.
        if (this.countdownView.remaining == 0) {
          this.countdownView.setText("0");

          ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), this.countdownView.model.getOnEndEdit(), "", (byte)1);

          AppLog.logDebug("at handle msg", "onendedit:" + this.countdownView.model.getOnEndEdit());
          this.countdownView.running = false;
          this.countdownView.timer = null;

          if ((this.countdownView.wakeLock != null) && (this.countdownView.wakeLock.isHeld())) {
            this.countdownView.wakeLock.release();
            this.countdownView.wakeLock = null;
          }

        } else {
          this.countdownView.setText(String.valueOf(this.countdownView.remaining));
          int delay = (this.countdownView.delay - 10) / 2;
        }
      } catch (Exception e) {
        // On any failure the timer is cancelled and the wake lock released, so a broken tick stops
        // the countdown instead of keeping the device awake.
        e.printStackTrace();

        if (this.countdownView.timer != null) {
          this.countdownView.timer.cancel();
          this.countdownView.timer = null;
        }

        if ((this.countdownView.wakeLock != null) && (this.countdownView.wakeLock.isHeld())) {
          this.countdownView.wakeLock.release();
          this.countdownView.wakeLock = null;
        }
      }
    }
  }
}
