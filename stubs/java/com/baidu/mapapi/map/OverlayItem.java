// Stand-in for the Baidu map SDK (not served): one marker of an ItemizedOverlay.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
	protected GeoPoint mPoint;
	protected String mTitle;
	protected String mSnippet;
	Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public void setTitle(String title) {
		mTitle = title;
	}
}
