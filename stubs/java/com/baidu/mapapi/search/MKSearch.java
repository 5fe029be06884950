// Stand-in for the Baidu search SDK's MKSearch. No route or geocoding service here: a route search
// answers with one plan of one route straight from the start node to the end node (error 0), or
// with null and error 1 when either node has no point; reverseGeocode answers the point's
// coordinates as the address text ("纬度24.479800 经度118.089400"). Answers reach the listener on
// the main looper. The BMapManager may be null.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Locale;

public class MKSearch {
	private static final int ERROR_NOT_FOUND = 1;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MKSearchListener mListener;
	private int mTransitPolicy;

	public void init(BMapManager manager, MKSearchListener listener) {
		mListener = listener;
	}

	public void setTransitPolicy(int policy) {
		mTransitPolicy = policy;
	}

	public void drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKDrivingRouteResult result = hasPoints(start, end)
				? new MKDrivingRouteResult(start, new MKRoutePlan(new MKRoute(start.pt, end.pt))) : null;
		post(new Runnable() {
			@Override
			public void run() {
				mListener.onGetDrivingRouteResult(result, result != null ? 0 : ERROR_NOT_FOUND);
			}
		});
	}

	public void walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKWalkingRouteResult result = hasPoints(start, end)
				? new MKWalkingRouteResult(start, new MKRoutePlan(new MKRoute(start.pt, end.pt))) : null;
		post(new Runnable() {
			@Override
			public void run() {
				mListener.onGetWalkingRouteResult(result, result != null ? 0 : ERROR_NOT_FOUND);
			}
		});
	}

	public void transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		final MKTransitRouteResult result = hasPoints(start, end)
				? new MKTransitRouteResult(start, new MKTransitRoutePlan(start.pt, end.pt, mTransitPolicy)) : null;
		post(new Runnable() {
			@Override
			public void run() {
				mListener.onGetTransitRouteResult(result, result != null ? 0 : ERROR_NOT_FOUND);
			}
		});
	}

	public void reverseGeocode(GeoPoint point) {
		final MKAddrInfo info;
		if (point != null) {
			info = new MKAddrInfo();
			info.strAddr = String.format(Locale.US, "纬度%.6f 经度%.6f",
					point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
		} else {
			info = null;
		}
		post(new Runnable() {
			@Override
			public void run() {
				mListener.onGetAddrResult(info, info != null ? 0 : ERROR_NOT_FOUND);
			}
		});
	}

	private static boolean hasPoints(MKPlanNode start, MKPlanNode end) {
		return start != null && start.pt != null && end != null && end.pt != null;
	}

	private void post(Runnable answer) {
		if (mListener != null) {
			mHandler.post(answer);
		}
	}
}
