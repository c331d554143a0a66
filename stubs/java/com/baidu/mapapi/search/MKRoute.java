// Stand-in for the Baidu search SDK (not served): one route, or one walking leg of a transit plan.
// The stand-in has no road network, so a route is the straight leg from its start to its end
// (getEnd is the stand-in's own, for the overlays that draw it).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {
	private final int index;
	private final String tip;
	private final GeoPoint start;
	private final GeoPoint end;

	MKRoute(int index, String tip, GeoPoint start, GeoPoint end) {
		this.index = index;
		this.tip = tip;
		this.start = start;
		this.end = end;
	}

	/** -1 for the first leg of a plan, else its place in the plan. */
	public int getIndex() {
		return index;
	}

	public String getTip() {
		return tip;
	}

	public GeoPoint getStart() {
		return start;
	}

	public GeoPoint getEnd() {
		return end;
	}
}
