// Stand-in for the Baidu map SDK's ItemizedOverlay: an overlay that MapView tells of each tap.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
	public ItemizedOverlay(Drawable marker, MapView mapView) {
	}

	/** Called with the tapped point; true means the tap was used. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
