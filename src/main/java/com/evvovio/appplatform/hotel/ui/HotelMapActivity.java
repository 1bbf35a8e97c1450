package com.evvovio.appplatform.hotel.ui;

import android.os.Bundle;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.hlspt.R;

/**
 * 酒店地图：显示搜索结果所在的地图
 */
public class HotelMapActivity extends BaseActivity {

	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (BaseApplication.getInstance().getAppMap() == null) {
			BMapManager mapManager = new BMapManager(getApplicationContext());
			mapManager.init(getString(R.string.map_key), null);
			BaseApplication.getInstance().setAppMap(mapManager);
		}
		setContentView(R.layout.activity_daohang);
		super.onCreate(savedInstanceState);
		super.setTitleText(R.string.map);
		super.setLeftButton();
		mapView = (MapView) findViewById(R.id.bmapsView);
		mapView.setBuiltInZoomControls(true);
		mapView.getController().setZoom(12);
		if (BaseApplication.getInstance().getHotelList() == null
				|| BaseApplication.getInstance().getHotelList().isEmpty()) {
			showToast(R.string.not_hotel_info);
		}
	}

	@Override
	protected void onDestroy() {
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
}
