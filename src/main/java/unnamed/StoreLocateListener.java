/*
 * Records the device location for the store map page as an E6 GeoPoint, stores the city name, and
 * hides the loading dialog only if it is showing.
 */
package unnamed;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import project.PreferencialAround.activity.DKStoreLocatePage;

/**
 * 定位监听器
 *
 */
public class StoreLocateListener implements BDLocationListener {

	final DKStoreLocatePage page;
	
	public StoreLocateListener(DKStoreLocatePage page){
		this.page = page;
	}
	
	@Override
    public void onReceiveLocation(BDLocation location) {
		// Degrees are multiplied by a million and truncated toward zero, e.g. 39.9151238 becomes
		// 39915123.
		page.currentLocation = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
		
		DKStoreLocatePage.setCityName(page,location.getCity());
		
		if(page.loadingDialog != null && page.loadingDialog.isShowing()){
    		page.dismissLoadingDialog(page.loadingDialog);
    	}
    }

    @Override
    public void onReceivePoi(BDLocation poiLocation) {
    	
    }
}
