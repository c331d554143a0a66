/*
 * Reacts to a letter picked in the index bar by showing it in the hint view, hiding the hint 700
 * ms after the last change, and scrolling to that letter's first character.
 */
package unnamed;

import android.view.View;

import project.PreferencialAround.activity.DKCityListActivity;

public class CitySearchListener implements LetterChangeCallback {
	final DKCityListActivity activity;
	
	public CitySearchListener(DKCityListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLetterChanged(String text) {
		if (text == null || text.trim().length() <= 0) {
			return;
		}
		DKCityListActivity.getHintText(activity).setText(text);
		DKCityListActivity.getHintText(activity).setVisibility(View.VISIBLE);
		// Removing before posting leaves one pending hide, so quick letter changes keep the hint
		// shown.
		DKCityListActivity.getHandler(activity).removeCallbacks(DKCityListActivity.getHideTask(activity));
		DKCityListActivity.getHandler(activity).postDelayed(DKCityListActivity.getHideTask(activity), 700);
		DKCityListActivity.scrollToLetter(activity, text.charAt(0));
	}
}
