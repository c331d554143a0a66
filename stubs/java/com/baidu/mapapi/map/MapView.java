// Stand-in for the Baidu map SDK (not served): the map view. It has no map tiles (they would come
// from the SDK's service), so it draws a plain ground and, over it, its overlays (markers, routes)
// where their coordinates fall: the controller's centre is the middle of the view, and a degree is
// 256 * 2^zoom / 360 pixels. A tap goes to the overlays, the top one first.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
	}

	/** Pixels per degree at the controller's zoom. */
	double scale() {
		return 256 * Math.pow(2, controller.zoom) / 360;
	}

	/** Where the point falls in this view. */
	Point toPixels(GeoPoint point) {
		GeoPoint center = controller.center != null ? controller.center : point;
		double s = scale();
		return new Point((int) (getWidth() / 2 + (point.getLongitudeE6() - center.getLongitudeE6()) / 1e6 * s),
				(int) (getHeight() / 2 - (point.getLatitudeE6() - center.getLatitudeE6()) / 1e6 * s));
	}

	/** The point under the pixel. */
	GeoPoint fromPixels(float x, float y) {
		GeoPoint center = controller.center != null ? controller.center : new GeoPoint(0, 0);
		double s = scale();
		return new GeoPoint((int) (center.getLatitudeE6() - (y - getHeight() / 2) / s * 1e6),
				(int) (center.getLongitudeE6() + (x - getWidth() / 2) / s * 1e6));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFEDE8DC);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).tap(event.getX(), event.getY(), this))
					return true;
			}
		}
		return true;
	}
}
