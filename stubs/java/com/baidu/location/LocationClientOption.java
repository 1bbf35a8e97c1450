// 代替百度定位 SDK 的 com.baidu.location.LocationClientOption（定位参数）。
package com.baidu.location;

/**
 * 定位参数
 */
public class LocationClientOption {

	/** GPS 优先 */
	public static final int GpsFirst = 1;

	/** 网络定位优先 */
	public static final int NetWorkFirst = 2;

	private String coorType = "gcj02";

	private int priority = NetWorkFirst;

	private String prodName;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
}
