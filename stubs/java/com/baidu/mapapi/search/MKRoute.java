// 代替百度地图 SDK 的 com.baidu.mapapi.search.MKRoute（一条路线的坐标点）。
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Arrays;
import java.util.List;

/**
 * 路线
 */
public class MKRoute {

	private final List<GeoPoint> points;

	MKRoute(GeoPoint... points) {
		this.points = Arrays.asList(points);
	}

	public List<GeoPoint> getPoints() {
		return points;
	}
}
