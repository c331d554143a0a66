// Stand-in for the Baidu location SDK (not served): one location fix (degrees and the city name).
// A failed fix has no position (0, 0) and no city.
package com.baidu.location;

public class BDLocation {
	private double latitude;
	private double longitude;
	private String city;

	BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}
}
