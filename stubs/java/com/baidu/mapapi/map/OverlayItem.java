// 代替百度地图 SDK 的 com.baidu.mapapi.map.OverlayItem（标注覆盖物中的一个标注：坐标与标题）。
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 标注
 */
public class OverlayItem {

	private final GeoPoint point;

	private final String title;

	/**
	 * The snippet is dropped in this stub.
	 */
	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}
}
