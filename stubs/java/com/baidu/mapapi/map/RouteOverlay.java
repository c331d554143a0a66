// Stand-in for the Baidu map SDK (not served): draws one driving, walking or bus route. The stand-
// in routes carry no points, so the span is 0.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	public int getLatSpanE6() {
		return 0;
	}

	public int getLonSpanE6() {
		return 0;
	}
}
