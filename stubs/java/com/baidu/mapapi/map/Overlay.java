// 代替百度地图 SDK 的 com.baidu.mapapi.map.Overlay（地图覆盖物基类）。
package com.baidu.mapapi.map;

import android.graphics.Canvas;

/**
 * 地图覆盖物
 */
public abstract class Overlay {

	/** 在地图控件上画出覆盖物 */
	void draw(Canvas canvas, MapView mapView) {
	}
}
