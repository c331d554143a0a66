// Stand-in for the Baidu map SDK (not served): draws one driving or walking route as a line from
// its start to its end, with a dot at each.
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	public int getLatSpanE6() {
		return route == null ? 0 : Math.abs(route.getEnd().getLatitudeE6() - route.getStart().getLatitudeE6());
	}

	public int getLonSpanE6() {
		return route == null ? 0 : Math.abs(route.getEnd().getLongitudeE6() - route.getStart().getLongitudeE6());
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		if (route != null)
			TransitOverlay.leg(canvas, mapView, route.getStart(), route.getEnd(), 0xFF1E6FD9, true);
	}
}
