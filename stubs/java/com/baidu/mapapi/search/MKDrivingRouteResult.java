// Stand-in for the Baidu search SDK's MKDrivingRouteResult: the answer of MKSearch.drivingSearch.
package com.baidu.mapapi.search;

public class MKDrivingRouteResult extends MKRouteResult<MKRoutePlan> {
	MKDrivingRouteResult(MKPlanNode start, MKRoutePlan plan) {
		super(start, plan);
	}
}
