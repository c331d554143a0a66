// Stand-in for the Baidu search SDK (not served): one route (or one walking leg of a transit plan).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {
	private int index;
	private String tip;
	private GeoPoint start;

	public int getIndex() {
		return index;
	}

	public String getTip() {
		return tip;
	}

	public GeoPoint getStart() {
		return start;
	}
}
