/*
 * Runnable that hides the letter hint on the city list page; only the activity is stored, not the
 * handler passed to the public constructor.
 */
package unnamed;

import android.view.View;

import project.PreferencialAround.activity.DKCityListActivity;

public class HideHintTask implements Runnable {
	final DKCityListActivity activity;
	
	private HideHintTask(DKCityListActivity activity) {
		this.activity = activity;
	}

	public HideHintTask(DKCityListActivity activity, CityListHandler handler) {
		this(activity);
	}

	@Override
	public void run() {
		DKCityListActivity.getHintText(activity).setVisibility(View.GONE);
	}
	
}
