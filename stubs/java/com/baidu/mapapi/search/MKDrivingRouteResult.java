// 代替百度地图 SDK 的 com.baidu.mapapi.search.MKDrivingRouteResult（驾车路线检索结果）。
package com.baidu.mapapi.search;

/**
 * 驾车路线检索结果
 */
public class MKDrivingRouteResult {

	private final MKPlanNode start;

	private final MKRoutePlan plan;

	MKDrivingRouteResult(MKPlanNode start, MKRoutePlan plan) {
		this.start = start;
		this.plan = plan;
	}

	public MKPlanNode getStart() {
		return start;
	}

	/**
	 * Any index returns the one plan, whereas the SDK result can hold several.
	 */
	public MKRoutePlan getPlan(int index) {
		return plan;
	}
}
