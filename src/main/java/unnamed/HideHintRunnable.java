/*
 * Hides the city list's letter hint when run; the public constructor keeps only the city list and
 * ignores its tag argument.
 */
package unnamed;

import android.view.View;

import project.golf.activity.golfCityList;

public class HideHintRunnable implements Runnable {
	final golfCityList cityList;
	private HideHintRunnable(golfCityList cityList) {
		this.cityList = cityList;
	}
	public HideHintRunnable(golfCityList cityList, CityListAccessTag tag) {
		this(cityList);
	}
	@Override
	public void run() {
		golfCityList.getLetterHint(cityList).setVisibility(View.GONE);
	}

}
