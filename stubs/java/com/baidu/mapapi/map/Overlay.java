// Stand-in for the Baidu map SDK (not served): base of everything drawn over a MapView.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public class Overlay {
	/** Draws this overlay; the base draws nothing. */
	void draw(Canvas canvas, MapView mapView) {
	}

	/** Takes a tap at the pixel; false when it is not this overlay's. */
	boolean tap(float x, float y, MapView mapView) {
		return false;
	}
}
