/*
 * One tick of the SMS code countdown. While seconds remain, it shows the count, decrements it and
 * reposts the task after one second. At zero it stops reposting, re-enables the send button and
 * resets the count.
 */
package unnamed;

import com.pelrarel.modules.hce.CloudPaymentApplySms;

public class SmsCountdownRunnable implements Runnable {
    final CloudPaymentApplySms activity;

    public SmsCountdownRunnable(CloudPaymentApplySms activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.remainingSeconds == 0) {
            this.activity.countdownHandler.removeCallbacks(this.activity.countdownTask);
            this.activity.sendCodeButton.setBackgroundResource(2130837584);
            this.activity.sendCodeButton.setEnabled(true);
            this.activity.sendCodeButton.setText("免费获取");
            // Resetting prepares the next countdown. For example, with countdownSeconds at 60, the
            // ticks show 60 down to 1, and the 61st run resets the button.
            this.activity.remainingSeconds = this.activity.countdownSeconds;
        } else {
            this.activity.sendCodeButton.setText(this.activity.remainingSeconds + "");
            this.activity.remainingSeconds--;
            this.activity.countdownHandler.postDelayed(this.activity.countdownTask, 1000L);
        }
    }
}
