// 代替百度地图 SDK 的 com.baidu.mapapi.map.RouteOverlay（显示一条路线的覆盖物）。
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

/**
 * 路线覆盖物
 */
public class RouteOverlay extends Overlay {

	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		this.route = route;
	}
}
