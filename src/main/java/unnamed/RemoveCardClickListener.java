/*
 * Click handler for the card-deleted alert: it broadcasts the remove-card action with the detail
 * screen's cardIndex under the "index" extra, then closes that screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

class RemoveCardClickListener implements View.OnClickListener {
    final CardEventTask parent;

    RemoveCardClickListener(CardEventTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction(PaymentConstants.ACTION_REMOVE_CARD);
        intent.putExtra("index", parent.detail.cardIndex);
        parent.detail.sendBroadcast(intent);
        parent.detail.finish();
    }
}
