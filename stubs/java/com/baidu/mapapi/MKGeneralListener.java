// Stand-in for the Baidu map SDK (not served): reports network and key-check state of
// BMapManager; the stand-in manager reports neither.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
