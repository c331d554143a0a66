// Stand-in for the Baidu search SDK (not served): result of a reverse geocoding search.
package com.baidu.mapapi.search;

public class MKAddrInfo {
	public MKGeocoderAddressComponent addressComponents;
}
