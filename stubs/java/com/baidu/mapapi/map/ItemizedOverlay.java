// 代替百度地图 SDK 的 com.baidu.mapapi.map.ItemizedOverlay（一组标注的覆盖物）：保存加入的标注，画出各自的标记图与标题。
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 标注覆盖物
 */
public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable marker;

	private final List<Item> items = new ArrayList<Item>();

	private final List<GeoPoint> points = new ArrayList<GeoPoint>();

	/**
	 * The map view argument is not kept in this stub, and every item is drawn with this one
	 * default marker.
	 */
	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.marker = defaultMarker;
	}

	public void addItem(Item item) {
		items.add(item);
		points.add(item.getPoint());
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	/** 所有标注所占范围的中心 */
	public GeoPoint getCenter() {
		int[] b = bounds(points);
		return new GeoPoint((b[0] + b[1]) / 2, (b[2] + b[3]) / 2);
	}

	/**
	 * 没有地图瓦片：把所有标注缩放到控件内，每个标注画出标记图（下端对准坐标）与其下的标题
	 */
	@Override
	void draw(Canvas canvas, MapView mapView) {
		if (items.isEmpty()) {
			return;
		}
		float[] xy = fit(points, mapView, 100);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(28);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < items.size(); i++) {
			int x = (int) xy[2 * i], y = (int) xy[2 * i + 1];
			marker.setBounds(x - marker.getIntrinsicWidth() / 2, y - marker.getIntrinsicHeight(), x + marker.getIntrinsicWidth() / 2, y);
			marker.draw(canvas);
			canvas.drawText(items.get(i).getTitle(), x, y + 32, paint);
		}
	}
}
