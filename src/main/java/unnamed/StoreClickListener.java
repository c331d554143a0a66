/*
 * Click handler for a row's link icon. It starts DKStoreLocatePage from the adapter's context and
 * passes the captured MerchantInfo under the "store" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import project.PreferencialAround.activity.DKStoreLocatePage;

class StoreClickListener implements View.OnClickListener {
	final StoreAdapter adapter;
	final MerchantInfo store;

	StoreClickListener(StoreAdapter storeAdapter, MerchantInfo store) {
		adapter = storeAdapter;
		this.store = store;
	}

	@Override
	public void onClick(View view) {
		Intent merchantIntent = new Intent(this.adapter.context, DKStoreLocatePage.class);

		merchantIntent.putExtra("store", store);
		this.adapter.context.startActivity(merchantIntent);
	}
}
