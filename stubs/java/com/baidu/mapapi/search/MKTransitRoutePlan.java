// Stand-in for the Baidu search SDK (not served): one transit plan: walking routes and the rides
// (lines) between them.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKTransitRoutePlan {
	final ArrayList<MKRoute> routes = new ArrayList<MKRoute>();
	final ArrayList<MKLine> lines = new ArrayList<MKLine>();
	String content;
	int time;
	int distance;

	/** The plan's lines joined by "_". */
	public String getContent() {
		return content;
	}

	/** Travel time in seconds. */
	public int getTime() {
		return time;
	}

	/** Distance in metres. */
	public int getDistance() {
		return distance;
	}

	public int getNumRoute() {
		return routes.size();
	}

	public int getNumLines() {
		return lines.size();
	}

	public MKRoute getRoute(int index) {
		return routes.get(index);
	}

	public MKLine getLine(int index) {
		return lines.get(index);
	}
}
