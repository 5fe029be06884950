// Stand-in for the Baidu map SDK's MapController: the centre and zoom level of a MapView.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mMapView;
	private GeoPoint mCenter = new GeoPoint(0, 0);
	private float mZoom = 12;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	/** Moves the centre to point; null is ignored. */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	/** Sets the centre; null is ignored. */
	public void setCenter(GeoPoint point) {
		if (point != null) {
			mCenter = point;
			mMapView.requestLayout();
		}
	}

	public void setZoom(float zoom) {
		mZoom = zoom;
		mMapView.requestLayout();
	}

	GeoPoint getCenter() {
		return mCenter;
	}

	float getZoom() {
		return mZoom;
	}
}
