// Part of the Baidu search SDK stand-ins: what the driving, walking and transit results share, a
// start node and one plan.
package com.baidu.mapapi.search;

abstract class MKRouteResult<P> {
	private final MKPlanNode mStart;
	private final P mPlan;

	MKRouteResult(MKPlanNode start, P plan) {
		mStart = start;
		mPlan = plan;
	}

	public MKPlanNode getStart() {
		return mStart;
	}

	/** The plan at index, or null when there is none. */
	public P getPlan(int index) {
		return index == 0 ? mPlan : null;
	}
}
