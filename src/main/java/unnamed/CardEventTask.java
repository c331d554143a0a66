/*
 * Runnable that refreshes the card detail screen and, only for a card-deleted event, shows an
 * alert whose button broadcasts the removal and closes the screen; other events only refresh.
 */
package unnamed;

import com.pelrarel.modules.hce.CloudPaymentMyCardDetail;
import com.gieseckedevrient.android.hceclient.CPSApplicationInterface;

public class CardEventTask implements Runnable {
    final CloudPaymentMyCardDetail detail;
    final CPSApplicationInterface.PaymentCardEvent event;

    public CardEventTask(CloudPaymentMyCardDetail detail, CPSApplicationInterface.PaymentCardEvent event) {
        this.detail = detail;
        this.event = event;
    }

    @Override
    public void run() {
        // The refresh runs for every event before the switch, so the card display is updated even
        // when no alert follows.
        detail.refreshCard(detail.card);
        switch (event) {
            case CARD_DELETED: {
                DialogHelper.getInstance().showAlert(detail, "提示", "卡片注销成功", new String[]{"知道了"}, new RemoveCardClickListener(this));
                break;
            }
            default:
                break;
        }
    }
}
