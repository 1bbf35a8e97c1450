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

	private int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE, minLng = Integer.MAX_VALUE, maxLng = Integer.MIN_VALUE;

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.marker = defaultMarker;
	}

	public void addItem(Item item) {
		items.add(item);
		minLat = Math.min(minLat, item.getPoint().getLatitudeE6());
		maxLat = Math.max(maxLat, item.getPoint().getLatitudeE6());
		minLng = Math.min(minLng, item.getPoint().getLongitudeE6());
		maxLng = Math.max(maxLng, item.getPoint().getLongitudeE6());
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	/** 所有标注所占范围的中心 */
	public GeoPoint getCenter() {
		return new GeoPoint((minLat + maxLat) / 2, (minLng + maxLng) / 2);
	}

	/**
	 * 没有地图瓦片：把所有标注缩放到控件内，每个标注画出标记图（下端对准坐标）与其下的标题
	 */
	@Override
	void draw(Canvas canvas, MapView mapView) {
		if (items.isEmpty()) {
			return;
		}
		float margin = 100, w = mapView.getWidth() - 2 * margin, h = mapView.getHeight() - 2 * margin;
		float scale = Math.min(w / Math.max(1, maxLng - minLng), h / Math.max(1, maxLat - minLat));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(28);
		paint.setTextAlign(Paint.Align.CENTER);
		for (Item item : items) {
			int x = (int) (margin + (w - scale * (maxLng - minLng)) / 2 + scale * (item.getPoint().getLongitudeE6() - minLng));
			int y = (int) (margin + (h - scale * (maxLat - minLat)) / 2 + scale * (maxLat - item.getPoint().getLatitudeE6()));
			marker.setBounds(x - marker.getIntrinsicWidth() / 2, y - marker.getIntrinsicHeight(), x + marker.getIntrinsicWidth() / 2, y);
			marker.draw(canvas);
			canvas.drawText(item.getTitle(), x, y + 32, paint);
		}
	}
}
