// 代替百度地图 SDK 的 com.baidu.mapapi.search.MKPlanNode（路线检索的起点/终点）。
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 路线节点：坐标或地名
 */
public class MKPlanNode {

	public GeoPoint pt;

	public String name;
}
