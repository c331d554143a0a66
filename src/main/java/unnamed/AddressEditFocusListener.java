/*
 * When focus arrives, moves the cursor of the page's name field to the end of its text; losing
 * focus does nothing.
 */
package unnamed;

import android.view.View;

import project.MyAction.activity.DKAddAddressPage;

public class AddressEditFocusListener implements View.OnFocusChangeListener {
	final DKAddAddressPage page;
	public AddressEditFocusListener(DKAddAddressPage page) {
		super();
		this.page = page;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The selection index equals the text length, so for a two-character name it becomes 2,
		// after the last character.
		if (hasFocus)
			DKAddAddressPage.getNameEdit(page).setSelection(DKAddAddressPage.getNameEdit(page).getText()
					.toString().length());
	}
	
}
