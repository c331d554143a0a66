/*
 * Opens the bill detail screen for the card shown by the owning view, passing the card's bank,
 * card and card type identifiers from its properties as string extras.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvelix.creditspace.BillDetailActivity;

class BillDetailClickListener implements View.OnClickListener {
	final OtherBankBillInfoView owner;

	BillDetailClickListener(OtherBankBillInfoView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(ClientHolder.getInstance().getClient(), BillDetailActivity.class);
		Bundle bundle = new Bundle();
		// Missing ids go out as empty strings and a missing card type as "0", so all three extras
		// are always set.
		bundle.putString("bank_id", UiHelper.getInstance().getStringOrDefault(owner.cardInfo.properties, "bank_id", ""));
		bundle.putString("card_id", UiHelper.getInstance().getStringOrDefault(owner.cardInfo.properties, "card_id", ""));
		bundle.putString("card_type", UiHelper.getInstance().getStringOrDefault(owner.cardInfo.properties, "card_type", "0"));
		intent.putExtras(bundle);
		ClientHolder.getInstance().getClient().startActivity(intent);
	}
}
