// Stand-in for the Baidu search SDK (not served): result of a transit search: the plans between a
// start and an end.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKTransitRouteResult {
	final ArrayList<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>();
	MKPlanNode start;
	MKPlanNode end;

	public int getNumPlan() {
		return plans.size();
	}

	public MKTransitRoutePlan getPlan(int index) {
		return plans.get(index);
	}

	public MKPlanNode getStart() {
		return start;
	}

	public MKPlanNode getEnd() {
		return end;
	}
}
