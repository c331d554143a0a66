/*
 * Receives messages about loading the city list; what 1 logs a failure to fetch the list, and
 * every other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import project.PreferencialAround.activity.DKCityListActivity;

public class CityListHandler extends Handler {
	final DKCityListActivity activity;

	public CityListHandler(DKCityListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 获取城市列表失败
			AppLog.logError("DkkjBaseActivity-info","获取城市列表失败");
			break;
		default:
			break;
		}
	}

}
