/*
 * Cancel-button handler for the call popup: dismisses the activity's helper dialog and nulls the
 * field, doing nothing if no dialog is held.
 */
package unnamed;

import android.view.View;

class CallCancelClickListener implements View.OnClickListener {
	final CardLinkClickListener owner;

	CallCancelClickListener(CardLinkClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.activity.helper != null) {
			owner.activity.helper.dismiss();
			owner.activity.helper = null;
		}

	}

}
