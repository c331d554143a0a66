/*
 * Confirm-button handler for the call popup: closes and clears the activity's helper dialog if one
 * is held, then dials the number that was captured when the popup was built.
 */
package unnamed;

import android.view.View;

class CallConfirmClickListener implements View.OnClickListener {
	final CardLinkClickListener owner;
	final String value;

	CallConfirmClickListener(CardLinkClickListener owner, String value) {
		this.owner = owner;
		this.value = value;
	}

	@Override
	public void onClick(View v) {
		if (owner.activity.helper != null) {
			owner.activity.helper.dismiss();
			owner.activity.helper = null;
		}
		PhoneUtil.dialPhone(owner.activity, value);
		
	}

}
