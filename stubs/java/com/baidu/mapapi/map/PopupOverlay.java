// Stand-in for the Baidu map SDK's PopupOverlay: shows a view over the map at a point. The view is
// a live child of the MapView (its own buttons work); a tap elsewhere on the popup calls
// onClickedPopup(0).
package com.baidu.mapapi.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
	private final MapView mMapView;
	private final FrameLayout mFrame;

	public PopupOverlay(MapView mapView, final PopupClickListener listener) {
		mMapView = mapView;
		mFrame = new FrameLayout(mapView.getContext());
		mFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickedPopup(0);
				}
			}
		});
	}

	/** Shows view with its bottom centre yOffset pixels above point. */
	public void showPopup(View view, GeoPoint point, int yOffset) {
		if (view.getParent() != mFrame) {
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			mFrame.removeAllViews();
			mFrame.addView(view);
		}
		mMapView.showPopup(mFrame, point, yOffset);
	}
}
