/*
 * Opens DKStoreLocatePage for the store shown on a DKStorePage and passes the current store object
 * as the "store" extra, so the map page gets the same store.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import project.PreferencialAround.activity.DKStoreLocatePage;
import project.PreferencialAround.activity.DKStorePage;

/**
 * 打开门店地图页面
 * 
 */
public class OpenLocateClickListener implements OnClickListener {

	final DKStorePage page;

	public OpenLocateClickListener(DKStorePage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(page, DKStoreLocatePage.class);
		intent.putExtra("store", DKStorePage.getStore(page));
		page.startActivity(intent);
	}
}
