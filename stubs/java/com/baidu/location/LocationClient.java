// Stand-in for the Baidu location SDK (not served): hands on to Android's own location service.
// start() asks LocationManager for fixes from its enabled providers (the last known fix at once,
// then updates every scan span) and, when the option asks for an address, the device's Geocoder
// for the city. Each fix reaches the listeners on the main thread as a BDLocation in the device's
// coordinates (no conversion to Baidu's). Without any fix within the scan span (10 s when none is
// set) the listeners get a failed fix: no position, no city.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started = false;
	private Location last;

	private final LocationListener updates = new LocationListener() {
		public void onLocationChanged(Location location) {
			report(location);
		}
	};

	private final Runnable noFix = new Runnable() {
		public void run() {
			if (last == null)
				deliver(new BDLocation(0, 0, null));
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setAccessKey(String key) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** May be called on any thread; the location service is asked on the main thread. */
	public void start() {
		if (started)
			return;
		started = true;
		main.post(new Runnable() {
			public void run() {
				if (!started)
					return;
				int span = option.scanSpan > 0 ? option.scanSpan : 10000;
				LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				Location best = null;
				try {
					for (String provider : manager.getProviders(true)) {
						manager.requestLocationUpdates(provider, span, 0, updates, Looper.getMainLooper());
						Location known = manager.getLastKnownLocation(provider);
						if (known != null && (best == null || known.getTime() > best.getTime()))
							best = known;
					}
				} catch (SecurityException e) {
					// no location permission: no fix
				}
				if (best != null)
					report(best);
				else
					main.postDelayed(noFix, span);
			}
		});
	}

	public void stop() {
		started = false;
		main.removeCallbacks(noFix);
		((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
	}

	public boolean isStarted() {
		return started;
	}

	/** Reports the last fix again; 0 when the request is taken, 1 when the client is not started. */
	public int requestLocation() {
		if (!started)
			return 1;
		main.post(new Runnable() {
			public void run() {
				if (last != null)
					report(last);
			}
		});
		return 0;
	}

	/** Looks the city up off the main thread (the Geocoder may ask a server), then delivers. */
	private void report(final Location location) {
		last = location;
		if (!option.isNeedAddress) {
			deliver(new BDLocation(location.getLatitude(), location.getLongitude(), null));
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				String city = null;
				try {
					List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(),
							location.getLongitude(), 1);
					if (found != null && !found.isEmpty())
						city = found.get(0).getLocality();
				} catch (Exception e) {
					// no geocoder or no answer: a fix without a city
				}
				final BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(), city);
				main.post(new Runnable() {
					public void run() {
						deliver(fix);
					}
				});
			}
		}).start();
	}

	private void deliver(BDLocation fix) {
		if (!started)
			return;
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(fix);
		}
	}
}
