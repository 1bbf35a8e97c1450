// 代替百度地图 SDK 的 com.baidu.mapapi.search.MKRoutePlan（一个路线方案）。
package com.baidu.mapapi.search;

/**
 * 路线方案
 */
public class MKRoutePlan {

	private final MKRoute route;

	MKRoutePlan(MKRoute route) {
		this.route = route;
	}

	/**
	 * Any index returns the single route.
	 */
	public MKRoute getRoute(int index) {
		return route;
	}
}
