/*
 * Runs a command button's action on click. A non-empty URL calls onEnter and sends a GET request
 * through the client listener; otherwise a non-empty target is dispatched asynchronously on the
 * current page. Unlike ActionItemView.performAction, it dismisses no menu first.
 */
package unnamed;

import android.view.View;

class CommandButtonClickListener implements View.OnClickListener {
	final CommandButton button;

	CommandButtonClickListener(CommandButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		if (button.model.getUrl() != null && button.model.getUrl().length() > 0) {
			button.model.onEnter();
			ClientHolder.getInstance().getListener().request("GET", false);
		} else if (button.model.getTarget() != null
				&& button.model.getTarget().length() > 0) {
			ActionDispatcher.dispatchAsync(PageNavigator.getInstance()
					.getCurrentPage(), button.model.getTarget(), "",
					(byte) 1);
		}
	}

}
