/*
 * Reacts to a letter change from the index bar. For a non-blank title, it shows the title in the
 * city list's letter hint and scrolls the list to the title's first character.
 */
package unnamed;

import android.view.View;

import project.golf.activity.golfCityList;

public class CityLetterListener implements LetterChangeCallback {
	final golfCityList cityList;
	public CityLetterListener(golfCityList cityList) {
		this.cityList = cityList;
	}

	@Override
	public void onLetterChanged(String title) {
		if(title!=null&&title.trim().length()>0){
			golfCityList.getLetterHint(cityList).setText(title);
			golfCityList.getLetterHint(cityList).setVisibility(View.VISIBLE);
			// Removing the pending hide task before posting it again restarts the 700 ms delay, so
			// quick letter changes keep the hint visible until 700 ms after the last change.
			golfCityList.getHandler(cityList).removeCallbacks(golfCityList.getHideHintTask(cityList));
			golfCityList.getHandler(cityList).postDelayed(golfCityList.getHideHintTask(cityList), 700);
			golfCityList.scrollToLetter(cityList,title.charAt(0));
		}
	}

}
