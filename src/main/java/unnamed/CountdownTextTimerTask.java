package unnamed;

import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

class CountdownTextTimerTask extends TimerTask {
  final CountdownTextView countdownView;

  CountdownTextTimerTask(CountdownTextView countdownView) { this.countdownView = countdownView; }

  /**
   * Runs on the Timer thread. It decrements before posting, so the handler reads the updated
   * count.
   */
  public void run()
  {
    Message msg = new Message();
    msg.obj = "countdown";
    AppLog.logDebug("timertask", this.countdownView.remaining + "===");
    this.countdownView.remaining -= 1;
    Timer timer = this.countdownView.timer;
    this.countdownView.handler.sendMessage(msg);

    // Stops once the count drops below 1 or no page is current. The final tick is still posted, so
    // the handler sees 0.
    if ((PageNavigator.getInstance().getCurrentPage() == null) || (this.countdownView.remaining < 1))
      timer.cancel();
  }
}
