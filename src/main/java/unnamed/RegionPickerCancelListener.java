package unnamed;

import android.content.DialogInterface;

import project.MyAction.activity.DKAddAddressPage;

public class RegionPickerCancelListener implements DialogInterface.OnClickListener {
	final DKAddAddressPage page;
	public RegionPickerCancelListener(DKAddAddressPage page) {
		super();
		this.page = page;
	}
	@Override
	public void onClick(final DialogInterface dialog, int which) {
		// Closes the dialog whichever button was pressed.
		dialog.dismiss();
	}
	
}
