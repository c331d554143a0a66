package unnamed;

import project.MyAction.activity.DKProductDetailsPage;

/**
 * Ticks every 1000 ms until the page is marked destroyed. State "0" counts down to the sale start,
 * then state "1" counts down to the end, then state "2" is final.
 */
public class ProductCountdownTask implements Runnable {
    final DKProductDetailsPage page;

    public ProductCountdownTask(DKProductDetailsPage page) {
        super();
        this.page = page;
    }

    @Override
    public void run() {
        if (!DKProductDetailsPage.isDestroyed(page)) {
            if (DKProductDetailsPage.getCountdownMillis(page) > 0) {
                // One unit is subtracted per tick, so the value counts 1000 ms ticks.
                DKProductDetailsPage.setCountdownMillis(
                        page,
                        DKProductDetailsPage.getCountdownMillis(page) - 1);
            } else if (DKProductDetailsPage.getProductState(page).equals("0")) {
                // At zero in state "0", the sale opens. The countdown is reloaded from the
                // remaining end time and buying is enabled.
                DKProductDetailsPage.setProductState(page, "1");
                DKProductDetailsPage.setCountdownMillis(page, DKProductDetailsPage.parseCountdown(
                        page,
                        DKProductDetailsPage.getRemainEndTime(page)));
                DKProductDetailsPage.getBuyButton(page).setText(
                        "\u7ACB\u5373\u62A2\u8D2D");
                // A styling failure is swallowed so that the button is still made clickable.
                try {
                    DKProductDetailsPage.getBuyButton(page).setTextColor(DKProductDetailsPage.getTextColorList(page));
                    DKProductDetailsPage.getBuyButton(page).setBackgroundResource(
                            R.drawable.btn_red2);
                } catch (Exception e) {
                }
                DKProductDetailsPage.getBuyButton(page).setClickable(true);
            } else {
                // 活动结束
                DKProductDetailsPage.setDestroyed(page, true);
                DKProductDetailsPage.setProductState(page, "2");
                DKProductDetailsPage.getActionPriceView(page).setTextColor(0xFFBBBBBB);
                DKProductDetailsPage.getPriceView(page).setTextColor(0xFFBBBBBB);
                DKProductDetailsPage.getBuyButton(page).setText(
                        "\u7ED3\u675F\u4E86");
                DKProductDetailsPage.getBuyButton(page).setTextColor(0xFF999999);
                DKProductDetailsPage.getBuyButton(page).setBackgroundResource(
                        R.drawable.btn_gray);
                DKProductDetailsPage.getBuyButton(page).setClickable(false);
            } // End of if-else

            // 刷新倒计时
            DKProductDetailsPage.getUiHandler(page).postDelayed(this, 1000);
        }
    }
}
