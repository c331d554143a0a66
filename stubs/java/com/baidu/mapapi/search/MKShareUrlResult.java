// Stand-in for the Baidu search SDK (not served): result of a share-URL request (the app reads
// nothing from it).
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
