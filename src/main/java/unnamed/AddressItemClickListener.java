/*
 * Opens the add-address page to edit the Consigner this listener was built with. The Consigner is
 * passed as the "data" extra, and the page is started for a result with a bottom-in transition.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import project.MyAction.R;
import project.MyAction.activity.DKAddAddressPage;
import project.MyAction.activity.DKAddressPage;

public class AddressItemClickListener implements View.OnClickListener {
	final DKAddressPage page;
	final Consigner item;
	public AddressItemClickListener(DKAddressPage page, Consigner item) {
		super();
		this.page = page;
		this.item = item;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(page,
				DKAddAddressPage.class);
		intent.putExtra("data", item);
		// The edit page's result comes back to the address page under request code 1.
		page.startActivityForResult(intent,1);
		page.overridePendingTransition (R.anim.bottom_in, R.anim.pophold);
	}
	
}
