// Stand-in for the Baidu location SDK (not served): the client keeps its listeners and started
// state but never gets a fix, since the SDK would ask its service for one; so no listener is ever
// called.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setAccessKey(String key) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** 0 when the request is taken, 1 when the client is not started. */
	public int requestLocation() {
		return started ? 0 : 1;
	}
}
