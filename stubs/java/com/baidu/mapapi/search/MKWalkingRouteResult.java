// Stand-in for the Baidu search SDK's MKWalkingRouteResult: the answer of MKSearch.walkingSearch.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult extends MKRouteResult<MKRoutePlan> {
	MKWalkingRouteResult(MKPlanNode start, MKRoutePlan plan) {
		super(start, plan);
	}
}
