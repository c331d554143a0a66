/*
 * Handles a click on an address row; what happens depends on whether the address page is in choose
 * mode. In choose mode, the row's Consigner is returned as RESULT_OK data and the page closes.
 * Otherwise, the address opens in the add-address page for editing with request code 1.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import project.MyAction.R;
import project.MyAction.activity.DKAddAddressPage;
import project.MyAction.activity.DKAddressPage;

public class AddressSelectClickListener implements View.OnClickListener {
	final DKAddressPage page;
	public AddressSelectClickListener(DKAddressPage page) {
		super();
		this.page = page;
	}
	@Override
	public void onClick(View v) {
		// The clicked view's tag must hold its Consigner.
		final Consigner item = (Consigner)v.getTag();
		if(DKAddressPage.isChoose(page)){
			// Reusing the incoming intent keeps any extras the caller sent, alongside the chosen
			// "data".
			Intent intent = page.getIntent();
			intent.putExtra("data", item);
			page.setResult(Activity.RESULT_OK,intent);
			page.finish();
			page.overridePendingTransition (R.layout.zoominfromleft, R.anim.bottom_out);
		}else{
			// Outside choose mode, the default address is not opened for editing.
			if(item.isDefault)
				return;
			Intent intent = new Intent(page,
				DKAddAddressPage.class);
			intent.putExtra("data", item);
			page.startActivityForResult(intent,1);
			page.overridePendingTransition (R.anim.bottom_in, R.anim.pophold);
		}
		
	}
	
}
