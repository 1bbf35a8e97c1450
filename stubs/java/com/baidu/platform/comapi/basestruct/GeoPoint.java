// 代替百度地图 SDK 的 com.baidu.platform.comapi.basestruct.GeoPoint（经纬度 ×1E6 的坐标点）。
package com.baidu.platform.comapi.basestruct;

/**
 * 地理坐标点
 */
public class GeoPoint {

	private final int latitudeE6;

	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
