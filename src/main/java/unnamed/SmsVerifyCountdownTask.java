package unnamed;

import android.view.View;

/**
 * One tick per second. It decrements the count, then either shows the remaining seconds and
 * re-posts itself, or at zero clears the input and swaps the label for the resend button.
 */
class SmsVerifyCountdownTask implements Runnable {
	final SmsVerifyDialog owner;

	SmsVerifyCountdownTask(SmsVerifyDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.countdownSeconds--;
		if(owner.countdownSeconds<=0){
			owner.handler.removeCallbacks(owner.countdownTask);
			owner.codeInput.setText("");
			owner.countdownLabel.setVisibility(View.GONE);
			owner.resendButton.setVisibility(View.VISIBLE);
		}
		else{
			owner.countdownLabel.setVisibility(View.VISIBLE);
			owner.countdownLabel.setText(""+owner.countdownSeconds);
			owner.handler.postDelayed(owner.countdownTask, 1000);
		}
	}
}
