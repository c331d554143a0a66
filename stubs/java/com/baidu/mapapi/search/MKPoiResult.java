// Stand-in for the Baidu search SDK (not served): result of a POI search (the app reads nothing
// from it).
package com.baidu.mapapi.search;

public class MKPoiResult {
}
