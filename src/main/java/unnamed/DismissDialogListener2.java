package unnamed;

import android.content.DialogInterface;

import project.MyAction.activity.DKAddAddressPage;

public class DismissDialogListener2 implements DialogInterface.OnClickListener {
	final DKAddAddressPage page;
	public DismissDialogListener2(DKAddAddressPage page) {
		super();
		this.page = page;
	}
	@Override
	public void onClick(final DialogInterface dialog, int which) {
		// Closes the dialog whichever button was pressed.
		dialog.dismiss();
	}
	
}
