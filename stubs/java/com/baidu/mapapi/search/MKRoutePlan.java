// Stand-in for the Baidu search SDK (not served): one driving or walking plan, made of routes.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKRoutePlan {
	final ArrayList<MKRoute> routes = new ArrayList<MKRoute>();
	int distance;

	public MKRoute getRoute(int index) {
		return routes.get(index);
	}

	/** Distance in metres. */
	public int getDistance() {
		return distance;
	}
}
