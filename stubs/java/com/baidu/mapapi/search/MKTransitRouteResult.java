// Stand-in for the Baidu search SDK's MKTransitRouteResult: the answer of MKSearch.transitSearch.
package com.baidu.mapapi.search;

public class MKTransitRouteResult extends MKRouteResult<MKTransitRoutePlan> {
	MKTransitRouteResult(MKPlanNode start, MKTransitRoutePlan plan) {
		super(start, plan);
	}
}
