// 代替百度地图 SDK 的 com.baidu.mapapi.map.MapView：没有地图瓦片，是一块保存控制器与覆盖物的底色区域，只画出覆盖物（如路线折线）。
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图控件
 */
public class MapView extends FrameLayout {

	private final MapController controller = new MapController();

	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/**
	 * This is empty in this stub, so no zoom controls appear, unlike the SDK.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public void refresh() {
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.drawColor(0xFFEDEAE2);
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this);
		}
		super.dispatchDraw(canvas);
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
	}
}
