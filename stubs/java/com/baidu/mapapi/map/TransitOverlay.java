// Stand-in for the Baidu map SDK (not served): draws one transit plan: its walking routes in green
// and the rides between them in blue.
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class TransitOverlay extends Overlay {
	private MKTransitRoutePlan plan;

	public TransitOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKTransitRoutePlan plan) {
		this.plan = plan;
	}

	public int getLatSpanE6() {
		return span(true);
	}

	public int getLonSpanE6() {
		return span(false);
	}

	private int span(boolean latitude) {
		int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
		for (int i = 0; plan != null && i < plan.getNumRoute(); i++) {
			for (GeoPoint p : new GeoPoint[] { plan.getRoute(i).getStart(), plan.getRoute(i).getEnd() }) {
				int v = latitude ? p.getLatitudeE6() : p.getLongitudeE6();
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
		}
		return max < min ? 0 : max - min;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		for (int i = 0; plan != null && i < plan.getNumRoute(); i++) {
			MKRoute walk = plan.getRoute(i);
			if (i > 0)
				leg(canvas, mapView, plan.getRoute(i - 1).getEnd(), walk.getStart(), 0xFF1E6FD9, false);
			leg(canvas, mapView, walk.getStart(), walk.getEnd(), 0xFF2E9E3E, i == 0 || i == plan.getNumRoute() - 1);
		}
	}

	/** A line between two points; with ends, a dot on each. */
	static void leg(Canvas canvas, MapView mapView, GeoPoint from, GeoPoint to, int color, boolean ends) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStrokeWidth(6 * mapView.getResources().getDisplayMetrics().density);
		Point a = mapView.toPixels(from), b = mapView.toPixels(to);
		canvas.drawLine(a.x, a.y, b.x, b.y, paint);
		if (ends) {
			canvas.drawCircle(a.x, a.y, paint.getStrokeWidth(), paint);
			canvas.drawCircle(b.x, b.y, paint.getStrokeWidth(), paint);
		}
	}
}
