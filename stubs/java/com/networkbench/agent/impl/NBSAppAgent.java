// Stand-in for the Tingyun (networkbench) APM agent (not served): the builder calls the app makes;
// start does nothing, since the agent would only report to its service.
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {
	public static NBSAppAgent setLicenseKey(String licenseKey) {
		return new NBSAppAgent();
	}

	public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
		return this;
	}

	public void start(Context context) {
	}
}
