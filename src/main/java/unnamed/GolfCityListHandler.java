/*
 * A Handler for the golfCityList activity's messages: message code 1 logs an error, and every
 * other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import project.golf.activity.golfCityList;

public class GolfCityListHandler extends Handler {
    final golfCityList activity;

    public GolfCityListHandler(golfCityList activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AppLog.logError("DkkjBaseActivity-info", "获取城市列表失败");
                break;
            default:
                break;
        }
    }
}
