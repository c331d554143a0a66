// Stand-in for the Baidu search SDK (not served): result of a driving route search, a list of
// plans.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKDrivingRouteResult {
	final ArrayList<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();

	public MKRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
