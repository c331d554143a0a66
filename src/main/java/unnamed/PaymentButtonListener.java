/*
 * Click handler for the optional button in FlowerMapView that opens one fixed relative page path
 * through ActivityNavigator, passing the same string as both path arguments.
 */
package unnamed;

import android.view.View;

class PaymentButtonListener implements View.OnClickListener {
    final FlowerMapView flowerLayout;

    PaymentButtonListener(FlowerMapView layout) {
        this.flowerLayout = layout;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openUrl(this.flowerLayout.context,
                "lifeAssist_jsp_commonPayDealIndex.action?merchantNum=XYXQY",
                "lifeAssist_jsp_commonPayDealIndex.action?merchantNum=XYXQY");
    }
}
