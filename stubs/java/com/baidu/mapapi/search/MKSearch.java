// Stand-in for the Baidu search SDK (not served): route and address search. The answers would come
// from the SDK's service, so each search reports "no result" (a null result with
// ERROR_RESULT_NOT_FOUND) to the listener, later on the main thread as the SDK does.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {
	public static final int ERROR_RESULT_NOT_FOUND = 100;

	private MKSearchListener listener;
	private int drivingPolicy;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int setDrivingPolicy(int policy) {
		drivingPolicy = policy;
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		return post(new Runnable() {
			public void run() {
				listener.onGetDrivingRouteResult(null, ERROR_RESULT_NOT_FOUND);
			}
		});
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		return post(new Runnable() {
			public void run() {
				listener.onGetWalkingRouteResult(null, ERROR_RESULT_NOT_FOUND);
			}
		});
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		return post(new Runnable() {
			public void run() {
				listener.onGetTransitRouteResult(null, ERROR_RESULT_NOT_FOUND);
			}
		});
	}

	public int reverseGeocode(GeoPoint point) {
		return post(new Runnable() {
			public void run() {
				listener.onGetAddrResult(null, ERROR_RESULT_NOT_FOUND);
			}
		});
	}

	public void destory() {
		listener = null;
	}

	/** Returns 0 (request taken), or -1 when init was not called. */
	private int post(final Runnable answer) {
		if (listener == null)
			return -1;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					answer.run();
			}
		});
		return 0;
	}
}
