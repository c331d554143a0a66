// Stand-in for the Baidu search SDK (not served): route and address search. It has no road or bus
// network, so each route search computes one plan between the two points from their coordinates:
// a straight route of their great-circle distance for driving and walking; for transit a walk of up
// to 500 m at each end (at 5 km/h) to and from a bus ridden at 20 km/h with a stop every 800 m,
// and the time that takes. A reverse geocode
// asks the device's Geocoder. Answers reach the listener later on the main thread, as the SDK's do;
// a node without a point gets ERROR_RESULT_NOT_FOUND.
package com.baidu.mapapi.search;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;
import java.util.Locale;

public class MKSearch {
	public static final int ERROR_RESULT_NOT_FOUND = 100;
	static final double WALK = 5 / 3.6, BUS = 20 / 3.6;

	private MKSearchListener listener;
	private Context context;
	private int drivingPolicy;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		this.context = manager.getContext();
		return true;
	}

	public int setDrivingPolicy(int policy) {
		drivingPolicy = policy;
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKDrivingRouteResult result = new MKDrivingRouteResult();
		if (start.pt != null && end.pt != null)
			result.plans.add(plan(start.pt, end.pt, "驾车"));
		return post(new Runnable() {
			public void run() {
				boolean found = !result.plans.isEmpty();
				listener.onGetDrivingRouteResult(found ? result : null, found ? 0 : ERROR_RESULT_NOT_FOUND);
			}
		});
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKWalkingRouteResult result = new MKWalkingRouteResult();
		if (start.pt != null && end.pt != null)
			result.plans.add(plan(start.pt, end.pt, "步行"));
		return post(new Runnable() {
			public void run() {
				boolean found = !result.plans.isEmpty();
				listener.onGetWalkingRouteResult(found ? result : null, found ? 0 : ERROR_RESULT_NOT_FOUND);
			}
		});
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		final MKTransitRouteResult result = new MKTransitRouteResult();
		result.start = start;
		result.end = end;
		if (start.pt != null && end.pt != null)
			result.plans.add(transitPlan(start.pt, end.pt));
		return post(new Runnable() {
			public void run() {
				boolean found = !result.plans.isEmpty();
				listener.onGetTransitRouteResult(found ? result : null, found ? 0 : ERROR_RESULT_NOT_FOUND);
			}
		});
	}

	public int reverseGeocode(final GeoPoint point) {
		if (listener == null)
			return -1;
		new Thread(new Runnable() {
			public void run() {
				MKAddrInfo info = null;
				try {
					List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(point.getLatitudeE6() / 1e6,
							point.getLongitudeE6() / 1e6, 1);
					if (found != null && !found.isEmpty()) {
						info = new MKAddrInfo();
						info.addressComponents = new MKGeocoderAddressComponent();
						info.addressComponents.city = found.get(0).getLocality();
					}
				} catch (Exception e) {
					// no geocoder or no answer
				}
				final MKAddrInfo answer = info;
				post(new Runnable() {
					public void run() {
						listener.onGetAddrResult(answer, answer != null ? 0 : ERROR_RESULT_NOT_FOUND);
					}
				});
			}
		}).start();
		return 0;
	}

	public void destory() {
		listener = null;
	}

	/** A plan of one straight route. */
	private static MKRoutePlan plan(GeoPoint from, GeoPoint to, String mode) {
		MKRoutePlan plan = new MKRoutePlan();
		plan.distance = distance(from, to);
		plan.routes.add(new MKRoute(-1, mode + "约" + plan.distance + "米到达终点", from, to));
		return plan;
	}

	/** Walk to a stop, ride, walk from the stop to the end. */
	private static MKTransitRoutePlan transitPlan(GeoPoint from, GeoPoint to) {
		int total = distance(from, to);
		int walk = Math.min(500, total / 4);
		double f = total == 0 ? 0 : (double) walk / total;
		GeoPoint board = between(from, to, f), alight = between(from, to, 1 - f);
		int ride = total - 2 * walk, stops = Math.max(1, (ride + 799) / 800);
		MKTransitRoutePlan plan = new MKTransitRoutePlan();
		plan.distance = total;
		plan.time = (int) (2 * walk / WALK + ride / BUS);
		plan.content = "公交" + stops + "站";
		plan.routes.add(new MKRoute(-1, "步行约" + walk + "米到达上车站", from, board));
		plan.lines.add(new MKLine("乘坐公交" + stops + "站(约" + ride + "米)到达下车站"));
		plan.routes.add(new MKRoute(1, "步行约" + walk + "米到达终点", alight, to));
		return plan;
	}

	private static GeoPoint between(GeoPoint a, GeoPoint b, double f) {
		return new GeoPoint((int) (a.getLatitudeE6() + (b.getLatitudeE6() - a.getLatitudeE6()) * f),
				(int) (a.getLongitudeE6() + (b.getLongitudeE6() - a.getLongitudeE6()) * f));
	}

	/** Great-circle distance in metres. */
	static int distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1e6), lat2 = Math.toRadians(b.getLatitudeE6() / 1e6);
		double dLat = lat2 - lat1, dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1e6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	/** Returns 0 (request taken), or -1 when init was not called. */
	private int post(final Runnable answer) {
		if (listener == null)
			return -1;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					answer.run();
			}
		});
		return 0;
	}
}
