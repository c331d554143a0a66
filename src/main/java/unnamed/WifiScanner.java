/*
 * Collects Wi-Fi access points as WifiTower entries for GoogleLocationClient: the current
 * connection first, then each scan result with a non-empty BSSID. Any exception stops collection
 * and returns what has been gathered so far.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public class WifiScanner {
	
	WifiManager wifiManager ;
	
	public ArrayList<WifiTower> scanWifi(Context context){
		
		
		ArrayList<WifiTower> list = new ArrayList<WifiTower>();
		
		try {
			this.wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			
			wifiManager.getConfiguredNetworks();
			
			WifiTower tower = new WifiTower();
			WifiInfo info = wifiManager.getConnectionInfo();
			// The connection entry is added whenever info is non-null, even with a null BSSID.
			// GoogleLocationClient checks only this first entry's MAC before sending any Wi-Fi
			// data.
			if(info != null){
				tower.macAddress = info.getBSSID();
				tower.ssid = info.getSSID();
				tower.signalStrength = info.getRssi();
				
				list.add(tower);
			}
			
			List<ScanResult> results = wifiManager.getScanResults();
			if(results != null){
				int length = results.size();
				for(int i =0;i<length;i++){
					String macAddress = results.get(i).BSSID;
					String ssid = results.get(i).SSID;
					
					if(macAddress == null || macAddress.length() == 0 )
						continue;
					WifiTower e_tower = new WifiTower();
					e_tower.macAddress = macAddress;
					e_tower.ssid = ssid;
					// level is the scan result's RSSI in dBm.
					e_tower.signalStrength = results.get(i).level;
					
					list.add(e_tower);
				}
			}
			
		} catch (Exception e) {e.printStackTrace();}
		
		
		return list;
		
	}

}
