// 代替百度地图 SDK 的 com.baidu.mapapi.map.MapController（地图缩放级别与中心点）。
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 地图控制器
 */
public class MapController {

	private float zoom = 12;

	private GeoPoint center;

	/**
	 * Zoom and center are only stored, because drawing in this stub ignores both.
	 */
	public boolean setZoom(float zoom) {
		this.zoom = zoom;
		return true;
	}

	public void animateTo(GeoPoint point) {
		this.center = point;
	}
}
