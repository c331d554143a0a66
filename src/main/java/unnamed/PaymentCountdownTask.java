package unnamed;

import project.MyAction.activity.DKPaymentPage;

/**
 * Ticks once per second while the countdown is on. When it stops, the button is reset so a new
 * code can be requested.
 */
public class PaymentCountdownTask implements Runnable {

    final DKPaymentPage page;

    public PaymentCountdownTask(DKPaymentPage page) {
        super();
        this.page = page;
    }

    @Override
    public void run() {
        if (DKPaymentPage.isCountingDown(page) && DKPaymentPage.getCountdownSeconds() > 0) {
            // The value is shown before it is decremented, so a count of 60 displays 60 first.
            DKPaymentPage.refreshCountdown(page);
            DKPaymentPage.setCountdownSeconds(DKPaymentPage.getCountdownSeconds() - 1);
            DKPaymentPage.getUiHandler(page).postDelayed(this, 1000);
        } else {
            // Clearing the flag is what stops the next tick.
            DKPaymentPage.setCountingDown(page, false);
            DKPaymentPage.getSmsCodeButton(page).setClickable(true);
            DKPaymentPage.getSmsCodeButton(page).setText("免费获取");
            DKPaymentPage.getSmsCodeButton(page).setTextColor(DKPaymentPage.getHostContext(page).getResources().getColorStateList(2130837559));
            DKPaymentPage.getSmsCodeButton(page).setBackgroundResource(2130837606);
        }
    }
}
