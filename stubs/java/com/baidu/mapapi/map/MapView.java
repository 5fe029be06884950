// Stand-in for the Baidu map SDK's MapView. No map tiles: a plain area with a centre and zoom level
// (MapController), a list of overlays, and a flat projection (at zoom z one pixel is
// 360 / (256 * 2^z) degrees). A tap (touch down and up without moving) is turned into a GeoPoint and
// passed to each ItemizedOverlay's onTap, last added first; a PopupOverlay's view is shown as a
// child placed at its point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private final MapController mController = new MapController(this);
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final int mTouchSlop;
	private boolean mBuiltInZoomControls;
	private boolean mDoubleClickZooming;
	private float mDownX;
	private float mDownY;
	private View mPopup;
	private GeoPoint mPopupPoint;
	private int mPopupOffset;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		if (getBackground() == null) {
			setBackgroundColor(0xFFEDEAE2);
		}
	}

	public void setBuiltInZoomControls(boolean on) {
		mBuiltInZoomControls = on;
	}

	public void setDoubleClickZooming(boolean on) {
		mDoubleClickZooming = on;
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	/** Redraws the map after its overlays changed. */
	public void refresh() {
		requestLayout();
		invalidate();
	}

	void showPopup(View popup, GeoPoint point, int yOffset) {
		if (mPopup != null && mPopup != popup) {
			removeView(mPopup);
		}
		if (popup.getParent() == null) {
			addView(popup, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		mPopup = popup;
		mPopupPoint = point;
		mPopupOffset = yOffset;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mPopup != null && mPopupPoint != null) {
			int w = mPopup.getMeasuredWidth();
			int h = mPopup.getMeasuredHeight();
			int x = getWidth() / 2 + Math.round((mPopupPoint.getLongitudeE6() - mController.getCenter().getLongitudeE6()) / microDegreesPerPixel());
			int y = getHeight() / 2 - Math.round((mPopupPoint.getLatitudeE6() - mController.getCenter().getLatitudeE6()) / microDegreesPerPixel());
			mPopup.layout(x - w / 2, y - h - mPopupOffset, x - w / 2 + w, y - mPopupOffset);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getX() - mDownX) <= mTouchSlop && Math.abs(event.getY() - mDownY) <= mTouchSlop) {
				onMapTap(event.getX(), event.getY());
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void onMapTap(float x, float y) {
		GeoPoint center = mController.getCenter();
		int lat = center.getLatitudeE6() - Math.round((y - getHeight() / 2f) * microDegreesPerPixel());
		int lon = center.getLongitudeE6() + Math.round((x - getWidth() / 2f) * microDegreesPerPixel());
		GeoPoint point = new GeoPoint(lat, lon);
		for (int i = mOverlays.size() - 1; i >= 0; i--) {
			Overlay overlay = mOverlays.get(i);
			if (overlay instanceof ItemizedOverlay && ((ItemizedOverlay<?>) overlay).onTap(point, this)) {
				return;
			}
		}
	}

	private float microDegreesPerPixel() {
		return (float) (360e6 / (256 * Math.pow(2, mController.getZoom())));
	}
}
