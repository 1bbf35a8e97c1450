// 代替百度地图 SDK 的 com.baidu.mapapi.map.RouteOverlay（显示一条路线的覆盖物）。
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.baidu.mapapi.search.MKRoute;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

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

	/**
	 * 没有地图瓦片：把路线缩放到控件内画成折线，起点绿色、终点红色
	 */
	@Override
	void draw(Canvas canvas, MapView mapView) {
		List<GeoPoint> points = route == null ? null : route.getPoints();
		if (points == null || points.isEmpty()) {
			return;
		}
		int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE, minLng = Integer.MAX_VALUE, maxLng = Integer.MIN_VALUE;
		for (GeoPoint p : points) {
			minLat = Math.min(minLat, p.getLatitudeE6());
			maxLat = Math.max(maxLat, p.getLatitudeE6());
			minLng = Math.min(minLng, p.getLongitudeE6());
			maxLng = Math.max(maxLng, p.getLongitudeE6());
		}
		float margin = 40, w = mapView.getWidth() - 2 * margin, h = mapView.getHeight() - 2 * margin;
		float scale = Math.min(w / Math.max(1, maxLng - minLng), h / Math.max(1, maxLat - minLat));
		float[] xy = new float[points.size() * 2];
		for (int i = 0; i < points.size(); i++) {
			xy[2 * i] = margin + (w - scale * (maxLng - minLng)) / 2 + scale * (points.get(i).getLongitudeE6() - minLng);
			xy[2 * i + 1] = margin + (h - scale * (maxLat - minLat)) / 2 + scale * (maxLat - points.get(i).getLatitudeE6());
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(8);
		paint.setColor(Color.rgb(58, 130, 240));
		for (int i = 0; i + 3 < xy.length; i += 2) {
			canvas.drawLine(xy[i], xy[i + 1], xy[i + 2], xy[i + 3], paint);
		}
		paint.setColor(Color.rgb(40, 170, 70));
		canvas.drawCircle(xy[0], xy[1], 14, paint);
		paint.setColor(Color.rgb(220, 50, 50));
		canvas.drawCircle(xy[xy.length - 2], xy[xy.length - 1], 14, paint);
	}
}
