/*
 * Receives general callbacks from the Baidu map SDK. It logs network errors for codes 2 and 3. It
 * records on the SMapApiApp singleton whether the key check passed: 0 counts as granted and any
 * other code as denied.
 */
package unnamed;

import com.baidu.mapapi.MKGeneralListener;
import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

public class MapKeyListener implements MKGeneralListener{

	@Override
	public void onGetNetworkState(int iError) {
		// Network codes other than 2 and 3 are not logged.
		if (iError == 2) {
			AppLog.logDebug("baidu-map-info", "ERROR_NETWORK_CONNECT");
		}
		else if (iError == 3) {
			AppLog.logDebug("baidu-map-info", "ERROR_NETWORK_DATA");
		}
	}

	@Override
	public void onGetPermissionState(int iError) {
		if (iError != 0) {
			SMapApiApp.getInstance().permissionGranted=false;
			AppLog.logDebug("baidu-map-info", "请在 DemoApplication.java文件输入正确的授权Key,并检查您的网络连接是否正常！error: "+iError);
	
		}
		else{
			SMapApiApp.getInstance().permissionGranted=true;
			AppLog.logDebug("baidu-map-info", "key认证成功");
		}
	}

}
