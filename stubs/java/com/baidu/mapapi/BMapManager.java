// Stand-in for the Baidu map SDK (not served): the map engine. It keeps the listener but runs no
// key check and no engine, since the SDK would talk to its service for both; it holds the context
// that the searches hand to the device's Geocoder (getContext is the stand-in's own).
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private final Context context;
	private MKGeneralListener listener;

	public BMapManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}

	public boolean init(MKGeneralListener listener) {
		this.listener = listener;
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
