/*
 * Drives the SMS-code countdown on the open-card screen. While a code is marked sent and the count
 * is positive, each run shows the seconds left, decrements the count and reposts itself on the
 * activity's timer handler after one second. Otherwise it clears the sent flag and re-enables the
 * send button and the ID inputs.
 */
package unnamed;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import project.openCard.activity.openCard;

public class OpenCardCountdown implements Runnable {
	final openCard card;
	
	
	public OpenCardCountdown(openCard card){
		 this.card = card;
	}

	@Override
	public void run() {
		// Example: with countdown 3, three runs show 3, 2 and 1; the fourth run finds 0 and takes
		// the reset branch.
		if (isCodeSent(card) && card.countdown>0){
			card.sendSmsButton.setText(card.countdown+"秒");
			card.countdown--;
			getTimerHandler(card).postDelayed(this, 1000);
		}else{
			setCodeSent(card, false);
			card.sendSmsButton.setClickable(true);
			card.sendSmsButton.setText("免费获取");
			card.sendSmsButton.setTextColor(SMapApiApp.instance.getResources().getColorStateList(2130837559));
			card.sendSmsButton.setBackgroundResource(2130837606);
			card.idNumberInput.setEnabledState(true, "#d3d3d3");
            card.idTypeList.setEnabled(true);
            card.idTypeArrow.setEnabled(true);
		}
	}

	private static boolean isCodeSent(openCard card) {
		return openCard.isCodeSent(card);
	}

	private static android.os.Handler getTimerHandler(openCard card) {
		return openCard.getTimerHandler(card);
	}

	private static void setCodeSent(openCard card, boolean sent) {
		openCard.setCodeSent(card, sent);
	}

}
