// Stand-in for the Baidu location SDK (not served): receives location fixes; the stand-in client
// reports none.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
