/*
 * Ticks the VerificationCodeButton countdown. While it is running with seconds left, it shows them
 * and reposts itself after a second. Otherwise it restores the button to its clickable "免费获取"
 * state.
 */
package unnamed;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

class CountdownTicker implements Runnable{
	final VerificationCodeButton owner;
	CountdownTicker(VerificationCodeButton owner) {
		this.owner = owner;
	}
	public void run() {
        if (owner.running && owner.secondsLeft > 0) {
            //每秒更新一次剩余秒数
            owner.button.setText(owner.secondsLeft + "秒");
            // With 3 seconds the button shows 3, 2 and 1 at one-second steps, then the next tick
            // restores it.
            owner.secondsLeft -=1;
            owner.handler.postDelayed(this,  1000);
        } else {
        	// Also reached when running is set to false early, which stops the countdown at the
        	// next tick.
        	owner.running = false;
        	owner.button.setClickable(true);
        	owner.button.setText("免费获取");
        	owner.button.setTextColor(SMapApiApp.instance.getResources().getColorStateList(R.drawable.btn_text_color));
        	owner.button.setBackgroundResource(R.drawable.rectangle_button1_blue);
        }
    }
}
