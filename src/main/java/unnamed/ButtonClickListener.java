/*
 * Click handler for ActionButton that acts only while PollingController is running. It idles
 * polling and hides the menu, then either loads the button's url with a GET and wakes polling, or
 * dispatches its script command.
 */
package unnamed;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	final ActionButton button;

	ButtonClickListener(ActionButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		if (PollingController.getInstance().isRunning()) {

			PollingController.getInstance().setIdle();
			button.host.hide();

			// A non-empty textKey wins over command; if both are empty, the menu is still hidden.
			if (!StringUtils.isEmpty(button.textKey)) {
				AppConfig.setServerUrl(button.url);

				ClientHolder.getInstance().getListener().request("GET", false);
				PollingController.getInstance().wake();
			} else if (!StringUtils.isEmpty(button.command)) {
				ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), button.command, "", (byte) 1);
			}

		}
	}
}
