// Stand-in for the Baidu search SDK (not served): the parts of an address found by reverse
// geocoding.
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {
	public String city;
}
