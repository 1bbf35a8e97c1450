// 代替百度地图 SDK 的 com.baidu.mapapi.map.Overlay（地图覆盖物基类）。
package com.baidu.mapapi.map;

import android.graphics.Canvas;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

/**
 * 地图覆盖物
 */
public abstract class Overlay {

	/** 在地图控件上画出覆盖物 */
	void draw(Canvas canvas, MapView mapView) {
	}

	/** 各点所占范围：最小纬度、最大纬度、最小经度、最大经度 */
	static int[] bounds(List<GeoPoint> points) {
		int[] b = { Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE };
		for (GeoPoint p : points) {
			b[0] = Math.min(b[0], p.getLatitudeE6());
			b[1] = Math.max(b[1], p.getLatitudeE6());
			b[2] = Math.min(b[2], p.getLongitudeE6());
			b[3] = Math.max(b[3], p.getLongitudeE6());
		}
		return b;
	}

	/** 没有地图瓦片：把各点按比例缩放到控件内 (四周留 margin)，返回 x0, y0, x1, y1... */
	static float[] fit(List<GeoPoint> points, MapView mapView, float margin) {
		int[] b = bounds(points);
		int minLat = b[0], maxLat = b[1], minLng = b[2], maxLng = b[3];
		float w = mapView.getWidth() - 2 * margin, h = mapView.getHeight() - 2 * margin;
		// Unlike the SDK's map projection, this maps E6 degrees linearly with one scale for both
		// axes and ignores zoom and center; Math.max(1, ...) keeps a single point from dividing by
		// zero.
		float scale = Math.min(w / Math.max(1, maxLng - minLng), h / Math.max(1, maxLat - minLat));
		float[] xy = new float[points.size() * 2];
		for (int i = 0; i < points.size(); i++) {
			xy[2 * i] = margin + (w - scale * (maxLng - minLng)) / 2 + scale * (points.get(i).getLongitudeE6() - minLng);
			xy[2 * i + 1] = margin + (h - scale * (maxLat - minLat)) / 2 + scale * (maxLat - points.get(i).getLatitudeE6());
		}
		return xy;
	}
}
