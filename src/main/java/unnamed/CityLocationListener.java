/*
 * Picks which city's shops the preferential page shows once a location arrives. With a city name,
 * it records the coordinates and city, stops locating, maps the city to a code, saves it as
 * last_city, applies that city's cached area lists and requests shops. Without a city, it zeroes
 * the coordinates and falls back to last_city, then default_city, then a default parsed from the
 * bundled city list.
 */
package unnamed;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import project.PreferencialAround.activity.DKPreferencialPage;

/**
 * 定位监听器
 */
public class CityLocationListener implements BDLocationListener {

    final DKPreferencialPage page;

    public CityLocationListener(DKPreferencialPage page) {
        this.page = page;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Coordinates are stored before the city check and are overwritten with 0 below when no
        // city comes back.
        DKPreferencialPage.setLatitude(page, location.getLatitude());
        DKPreferencialPage.setLongitude(page, location.getLongitude());

        if (location.getCity() != null) {
            DKPreferencialPage.getCityText(page).setText(location.getCity());
            DKPreferencialPage.setGpsCity(page, location.getCity());

            AppLog.logError("baidu-map-info", " - 已定位 --- " + DKPreferencialPage.getGpsCity(page));
            page.dismissLoadingDialog(page.loadingDialog);
            page.locationClient.stop();
            // The code is looked up by city name in the map from loadCityMap; an unknown name
            // gives an empty code rather than null.
            SMapApiApp.getInstance().cityCode = LocationUtils.loadCityMap(page.getApplicationContext()).get(DKPreferencialPage.getGpsCity(page)) == null ? "" : LocationUtils.loadCityMap(page.getApplicationContext()).get(DKPreferencialPage.getGpsCity(page));
            if (!StringUtils.isEmpty(SMapApiApp.getInstance().cityCode)) {
                // Saved as code#name, e.g. code "c1" and name "n" become "c1#n". The fallback
                // branch later passes this stored string to onCitySelected.
                DKPreferencialPage.getCityPrefs(page).edit().putString("last_city", SMapApiApp.getInstance().cityCode+"#"+DKPreferencialPage.getGpsCity(page)).commit();//存储城市编号和名称

                // Area data is cached in the same preferences under the city code. The lists are
                // replaced only when parseAreaMap returns non-null; otherwise the previous ones
                // stay.
                HashMap<String, ArrayList<String>> map = LocationUtils.parseAreaMap(DKPreferencialPage.getCityPrefs(page).getString(SMapApiApp.getInstance().cityCode, ""));
                if(null!=map){
                    DKPreferencialPage.setAreaList(page, map.get("arealist"));
                    DKPreferencialPage.setAreaIdList(page, map.get("idlist"));
                }
            }

            // Shops are requested even when no city code was found, so the request then runs with
            // an empty cityCode.
            DKPreferencialPage.requestShops(page,true,false,false);//请求该地区的门店信息
        } else {

            AppLog.logError("baidu-map-info", "DKPreferencialPage - 无法定位 --- ");
            DKPreferencialPage.setLatitude(page, 0d);
            DKPreferencialPage.setLongitude(page, 0d);
            page.dismissLoadingDialog(page.loadingDialog);
            page.locationClient.stop();
            AppLog.logError("baidu-map-info", "停止定位服务");
            DKPreferencialPage.setGpsCity(page, "无法定位当前城市");

            // The fallback order is the city saved on the last successful fix, then a stored
            // default, then one loaded from assets.
            String lastCity = DKPreferencialPage.getCityPrefs(page).getString("last_city", "");

            if (!StringUtils.isEmpty(lastCity)) {
                AppLog.logError("info", "选择当前城市为上一次城市 ： " + lastCity);
                DKPreferencialPage.onCitySelected(page, lastCity);
            } else {
                String defaultCity = DKPreferencialPage.getCityPrefs(page).getString("default_city", "");

                if (!StringUtils.isEmpty(defaultCity)) {
                    AppLog.logError("info", "选择当前城市为默认城市 ： " + defaultCity);
                    DKPreferencialPage.onCitySelected(page, defaultCity);
                } else {
                    try {
                        // saveDefaultCity parses the asset text into default_city, which is
                        // re-read just below; if nothing is written, no city is selected.
                        LocationUtils.saveDefaultCity(new String(new FileReadUtils().readStream(page.getAssets().open("localxml/cityList.txt"))), DKPreferencialPage.getCityPrefs(page));

                        String loadedCity = DKPreferencialPage.getCityPrefs(page).getString("default_city", "");

                        if (!StringUtils.isEmpty(loadedCity)) {
                            AppLog.logError("info", "选择当前城市为默认城市 ： " + loadedCity);
                            DKPreferencialPage.onCitySelected(page, loadedCity);
                        }
                    } catch (IOException e) {
                        // A failed asset read is only printed, and the page is left with no
                        // selected city.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onReceivePoi(BDLocation poiLocation) {

    }
}
