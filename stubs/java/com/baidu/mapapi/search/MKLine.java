// Stand-in for the Baidu search SDK (not served): one bus or subway ride of a transit plan.
package com.baidu.mapapi.search;

public class MKLine {
	private String tip;

	public String getTip() {
		return tip;
	}
}
