/*
 * Forwards each click on an action row to its ActionItemView's performAction.
 */
package unnamed;

import android.view.View;

class ActionItemClickListener implements View.OnClickListener {
	final ActionItemView item;

	ActionItemClickListener(ActionItemView item) {
		this.item = item;
	}


	@Override
	public void onClick(View v) {
		item.performAction();
	}
}
