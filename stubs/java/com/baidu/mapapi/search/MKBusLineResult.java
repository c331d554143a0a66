// Stand-in for the Baidu search SDK (not served): result of a bus line search.
package com.baidu.mapapi.search;

public class MKBusLineResult {
	private MKRoute busRoute;

	public MKRoute getBusRoute() {
		return busRoute;
	}
}
