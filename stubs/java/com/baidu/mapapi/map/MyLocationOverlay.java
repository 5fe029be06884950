// Stand-in for the Baidu map SDK's MyLocationOverlay: holds the user's position for the map.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	private LocationData mData;
	private boolean mCompass;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		mData = data;
	}

	public void enableCompass() {
		mCompass = true;
	}
}
