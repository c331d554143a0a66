// Stand-in for the Baidu map SDK (not served): base of everything drawn over a MapView.
package com.baidu.mapapi.map;

public class Overlay {
}
