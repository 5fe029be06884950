// Stand-in for the Baidu search SDK's MKRoutePlan: a driving or walking plan, here of one route.
package com.baidu.mapapi.search;

public class MKRoutePlan {
	private final MKRoute mRoute;

	MKRoutePlan(MKRoute route) {
		mRoute = route;
	}

	/** The route at index, or null when there is none. */
	public MKRoute getRoute(int index) {
		return index == 0 ? mRoute : null;
	}
}
