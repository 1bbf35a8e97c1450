// 代替百度定位 SDK 的 com.baidu.location.BDLocation（一次定位结果）。
package com.baidu.location;

/**
 * 定位结果
 */
public class BDLocation {

	private final double latitude;

	private final double longitude;

	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
