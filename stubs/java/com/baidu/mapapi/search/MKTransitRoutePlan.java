// Stand-in for the Baidu search SDK's MKTransitRoutePlan: one public-transport plan.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKTransitRoutePlan {
	final GeoPoint mStart;
	final GeoPoint mEnd;
	final int mPolicy;

	MKTransitRoutePlan(GeoPoint start, GeoPoint end, int policy) {
		mStart = start;
		mEnd = end;
		mPolicy = policy;
	}
}
