/*
 * Broadcast receiver for the my-card screen. A remove-card action removes the card view at the
 * index extra, and a change-default action refreshes the card states.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelrarel.modules.hce.CloudPaymenMyCard;

public class CardEventReceiver extends BroadcastReceiver {
    final CloudPaymenMyCard card;

    public CardEventReceiver(CloudPaymenMyCard card) {
        this.card = card;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PaymentConstants.ACTION_REMOVE_CARD.equals(intent.getAction())) {
            // -1 is the default when the broadcast carries no index extra, so such a broadcast
            // removes nothing.
            int removeIndex = intent.getIntExtra("index", -1);
            if (removeIndex != -1) {
                card.removeCardView(removeIndex);
            }
        }

        if (PaymentConstants.ACTION_CHANGE_DEFAULT_CARD.equals(intent.getAction())) {
            card.refreshCardStates();
        }
    }
}
