// Stand-in for the Baidu map SDK (not served): moves and zooms a MapView; it keeps the centre and
// zoom level it is given.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private GeoPoint center;
	private int zoom;

	public void setCenter(GeoPoint point) {
		center = point;
	}

	public void setZoom(int level) {
		zoom = level;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}
}
