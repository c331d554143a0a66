/*
 * Refresh handler: clears the bound text, shows the locating status, stops and resets the locator,
 * then starts a new locate.
 */
package unnamed;

import android.view.View;

class LocatingClickListener implements View.OnClickListener {
	final LocatingView owner;

	LocatingClickListener(LocatingView view) {
		owner = view;
	}

	@Override
	public void onClick(View v) {
		owner.page.onBindText("");
		owner.statusText.setText("正在定位...");
		owner.locator.stopUpdates();
		owner.locator.setLocating(false);
		owner.locator.locate();
	}
}
