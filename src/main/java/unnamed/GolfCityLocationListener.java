package unnamed;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.io.IOException;

import project.common.view.DkkjHeadLayout;
import project.golf.activity.golfListPage;

/**
 * Handles a location fix for the list page. It sets the coordinates and city, updates the header,
 * then loads courses.
 */
public class GolfCityLocationListener implements BDLocationListener {
	final golfListPage listPage;
	
	public GolfCityLocationListener(golfListPage xListPage){
		this.listPage = xListPage;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Coordinates are stored before the city check; when there is no city they are reset to 0
		// below.
		golfListPage.setLatitude(listPage,location.getLatitude());
		golfListPage.setLongitude(listPage,location.getLongitude());
		if (location.getCity() != null) {
			// If the city ends with the suffix character, that character is dropped.
			// setCity's return value also becomes the GPS city.
			golfListPage.setGpsCity(listPage,golfListPage.setCity(listPage, location.getCity().endsWith("市") ? location
					.getCity().substring(0, location.getCity().length() - 1)
					: location.getCity()));
			
			SessionStorage.putValue("currentCity", golfListPage.getCity(listPage));
			DkkjHeadLayout headLayout = (DkkjHeadLayout) listPage.findViewById(R.id.headlayout);
			headLayout.setRightText(golfListPage.getCity(listPage));
			headLayout.setRightClickListener(listPage);
			
			AppLog.logError("baidu-map-info", " - 已定位 --- " + golfListPage.getCity(listPage));

			listPage.dismissLoadingDialog(listPage.loadingDialog);
			// The client is stopped after this callback in both branches.
			listPage.locationClient.stop();
			golfListPage.loadCourseList(listPage);
		} else {
			AppLog.logError("baidu-map-info", "DKPreferencialPage - 无法定位 --- ");
			golfListPage.setLatitude(listPage,0);
			golfListPage.setLongitude(listPage,0);

			listPage.dismissLoadingDialog(listPage.loadingDialog);
			listPage.locationClient.stop();
			golfListPage.setGpsCity(listPage,"无法定位当前城市");
			// Fallback order: last chosen city, then the stored default city, then a default
			// parsed from the bundled city list asset.
			String lastCityName = golfListPage.getPrefs(listPage).getString("golf_lastCity", "");
			if(!StringUtils.isEmpty(lastCityName)){
				golfListPage.setCity(listPage,lastCityName);
			}else{
				String defaultCity = golfListPage.getPrefs(listPage).getString("golf_default_city", "");
				if(!StringUtils.isEmpty(defaultCity)){
					golfListPage.setCity(listPage,defaultCity);
				}else{
					// An IOException leaves the city unchanged; courses are still loaded.
					try{
						String cityList = new String(new FileReadUtils().readStream(listPage.getAssets().open("localxml/golfCityList.txt")));
						GolfDataParser.getInstance();
						GolfDataParser.saveDefaultCity(cityList, golfListPage.getPrefs(listPage));
						defaultCity = golfListPage.getPrefs(listPage).getString("golf_default_city", "");
						if(!StringUtils.isEmpty(defaultCity)){
							golfListPage.setCity(listPage,defaultCity);
						}
					}catch(IOException e){
					}
				}
			}
			// The header is updated only if one of the fallbacks produced a city.
			if(!StringUtils.isEmpty(golfListPage.getCity(listPage))){
				DkkjHeadLayout headLayout = (DkkjHeadLayout) listPage.findViewById(R.id.headlayout);
				headLayout.setRightText(golfListPage.getCity(listPage));
				headLayout.setRightClickListener(listPage);
			}
			golfListPage.loadCourseList(listPage);
		}
	}

	@Override
	public void onReceivePoi(BDLocation arg0) {
		
	}

}
