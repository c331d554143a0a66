// Stand-in for the Baidu map SDK (not served): draws one transit plan. The stand-in plans carry no
// points, so the span is 0.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKTransitRoutePlan;

public class TransitOverlay extends Overlay {
	private MKTransitRoutePlan plan;

	public TransitOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKTransitRoutePlan plan) {
		this.plan = plan;
	}

	public int getLatSpanE6() {
		return 0;
	}

	public int getLonSpanE6() {
		return 0;
	}
}
