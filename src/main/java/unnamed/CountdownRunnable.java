/*
 * Counts the SMS button down once per second: each run decrements the activity's countdown,
 * reschedules itself and shows the seconds left, until sending is disallowed or the count ends.
 */
package unnamed;

import project.commonPay.activity.payOnderInfo;

public class CountdownRunnable implements Runnable {
	final payOnderInfo activity;

	public CountdownRunnable(payOnderInfo payOnderInfo) {
		this.activity = payOnderInfo;
	}

	@Override
	public void run() {
		// At zero or when sending is off, the runnable is not reposted, so the loop stops and the
		// button is reset.
		if ((payOnderInfo.isCanSend(activity)) && (payOnderInfo.getCountdown(activity) > 0)) {
			payOnderInfo.setCountdown(activity, payOnderInfo.getCountdown(activity) - 1);
			payOnderInfo.getHandler(activity).postDelayed(this, 1000L);
			this.activity.smsButton.setText(payOnderInfo.getCountdown(activity) + "秒");
			return;
		}
		payOnderInfo.setCanSend(activity, false);
		this.activity.resetSmsButton();
	}
}
