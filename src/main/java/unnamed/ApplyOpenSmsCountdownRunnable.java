package unnamed;

import project.wyjq.activity.SjjApplyOpenPage;

/**
 * Ticks an SMS resend countdown once a second on the page's main handler, reposting itself until
 * the count reaches zero or the page clears its active flag.
 */
public class ApplyOpenSmsCountdownRunnable implements Runnable {
    final SjjApplyOpenPage page;

    public ApplyOpenSmsCountdownRunnable(SjjApplyOpenPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (SjjApplyOpenPage.isPageActive(page)) {
            // At zero the send button becomes clickable again with its original text, colour and
            // background, and no further tick is posted.
            if (SjjApplyOpenPage.getCountdownSeconds(page) <= 0) {
                SjjApplyOpenPage.setPageActive(page, false);
                SjjApplyOpenPage.getSendSmsButton(page).setClickable(true);
                SjjApplyOpenPage.getSendSmsButton(page).setText("免费获取");
                SjjApplyOpenPage.getSendSmsButton(page).setTextColor(SjjApplyOpenPage.getPageContext(page).getResources().getColorStateList(R.color.sqkt_borrow_color));
                SjjApplyOpenPage.getSendSmsButton(page).setBackgroundResource(R.drawable.sendsms_bt_selector);
                return;
            }
            SjjApplyOpenPage.refreshSendButtonText(page);
            // The count is lowered after the refresh; the next tick runs 1000 ms later.
            SjjApplyOpenPage.setCountdownSeconds(page, SjjApplyOpenPage.getCountdownSeconds(page) - 1);
            SjjApplyOpenPage.getMainHandler(page).postDelayed(this, 1000);
            return;
        }

        // Reached when the active flag was cleared elsewhere; restores the button the same way as
        // the zero branch.
        SjjApplyOpenPage.setPageActive(page, false);
        SjjApplyOpenPage.getSendSmsButton(page).setClickable(true);
        SjjApplyOpenPage.getSendSmsButton(page).setText("免费获取");
        SjjApplyOpenPage.getSendSmsButton(page).setTextColor(SjjApplyOpenPage.getPageContext(page).getResources().getColorStateList(R.color.sqkt_borrow_color));
        SjjApplyOpenPage.getSendSmsButton(page).setBackgroundResource(R.drawable.sendsms_bt_selector);
    }
}
