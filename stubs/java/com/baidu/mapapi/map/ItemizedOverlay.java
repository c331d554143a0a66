// Stand-in for the Baidu map SDK (not served): an overlay of markers, each drawn with its bottom
// centre on its point; a tap on a marker goes to onTap(index), elsewhere to onTap(point, view).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final List<Item> items = new ArrayList<Item>();
	private final Drawable defaultMarker;

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}

	/** The marker's place in the view: 32 dp square (or the drawable's size) above its point. */
	private Rect bounds(Item item, MapView mapView) {
		Drawable marker = item.marker != null ? item.marker : defaultMarker;
		int side = (int) (32 * mapView.getResources().getDisplayMetrics().density);
		int width = marker != null && marker.getIntrinsicWidth() > side ? marker.getIntrinsicWidth() : side;
		int height = marker != null && marker.getIntrinsicHeight() > side ? marker.getIntrinsicHeight() : side;
		Point at = mapView.toPixels(item.mPoint);
		return new Rect(at.x - width / 2, at.y - height, at.x + width / 2, at.y);
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		for (Item item : items) {
			Drawable marker = item.marker != null ? item.marker : defaultMarker;
			if (marker != null && item.mPoint != null) {
				marker.setBounds(bounds(item, mapView));
				marker.draw(canvas);
			}
		}
	}

	@Override
	boolean tap(float x, float y, MapView mapView) {
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i).mPoint != null && bounds(items.get(i), mapView).contains((int) x, (int) y))
				return onTap(i);
		}
		return onTap(mapView.fromPixels(x, y), mapView);
	}
}
