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

	/**
	 * Both arguments are ignored in this stub, and nothing is drawn until setData supplies a
	 * route.
	 */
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
		float[] xy = fit(points, mapView, 40);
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
