/*
 * Click handler for one card row. It records the row's view id as the selected index, looks up the
 * payment card by the pay id kept in the row's tag, and passes that card with the row's index to
 * the card screen.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.pelrarel.modules.hce.CloudPaymenMyCard;
import com.gieseckedevrient.android.hceclient.CPSPaymentCard;

public class CardSelectClickListener implements View.OnClickListener {
    final CloudPaymenMyCard card;
    final RelativeLayout layout;
    final int index;

    public CardSelectClickListener(CloudPaymenMyCard card, RelativeLayout layout, int index) {
        this.card = card;
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // The selected index comes from the layout's id, not from the index field that is passed
        // to onCardClicked.
        card.selectedIndex = Integer.valueOf(layout.getId());

        // A failure in the lookup or the callback is only printed, and the selected index set
        // above stays changed.
        try {
            String payId = (String) layout.getTag();
            CpApplicationController appController = CpApplicationController.getInstance();
            CPSPaymentCard paymentCard = appController.getPaymentCardWithId(payId);
            card.onCardClicked(paymentCard, index);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
