// Stand-in for the Baidu map SDK (not served): moves and zooms a MapView (zoom levels 3 to 19).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView view;
	GeoPoint center;
	int zoom = 12;

	MapController(MapView view) {
		this.view = view;
	}

	public void setCenter(GeoPoint point) {
		center = point;
		view.refresh();
	}

	public void setZoom(int level) {
		zoom = Math.max(3, Math.min(19, level));
		view.refresh();
	}

	/** The closest zoom at which the span fits in the view. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
		int height = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
		int level = 19;
		while (level > 3 && (lonSpanE6 / 1e6 * 256 * Math.pow(2, level) / 360 > width
				|| latSpanE6 / 1e6 * 256 * Math.pow(2, level) / 360 > height))
			level--;
		setZoom(level);
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}
}
