/*
 * Shows every hotel from the last search result as a marker on a Baidu map. onCreate makes sure
 * the application owns one initialised BMapManager before the layout with the MapView is inflated,
 * then builds an overlay from the shared hotel list and centres the map on it. The pause, resume
 * and destroy callbacks pass the lifecycle on to the MapView.
 */
package com.evvovio.appplatform.hotel.ui;

import android.os.Bundle;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.hotel.bean.HotelList;
import com.evvovio.hlspt.R;

/**
 * 酒店地图：显示搜索结果所在的地图
 */
public class HotelMapActivity extends BaseActivity {

	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The map manager is created only once per application and kept in the singleton, so later
		// visits reuse it instead of initialising again.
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
		// Zoom level 12 is the starting view until animateTo recentres on the markers.
		mapView.getController().setZoom(12);
		// An absent or empty hotel list leaves a blank map with a toast; mapView is already
		// assigned, so the lifecycle callbacks still work.
		if (BaseApplication.getInstance().getHotelList() == null
				|| BaseApplication.getInstance().getHotelList().isEmpty()) {
			showToast(R.string.not_hotel_info);
			return;
		}
		// 每家酒店一个标注，标题为酒店名称
		ItemizedOverlay<OverlayItem> hotelOverlay = new ItemizedOverlay<OverlayItem>(
				getResources().getDrawable(R.drawable.icon_gcoding), mapView);
		for (HotelList hotel : BaseApplication.getInstance().getHotelList()) {
			// GeoPoint takes integer microdegrees, so each coordinate string is scaled by 1E6 and
			// truncated: "39.915" becomes 39915000. A null or non-numeric coordinate makes
			// Double.valueOf throw.
			GeoPoint point = new GeoPoint(
					(int) (Double.valueOf(hotel.getLatitude()) * 1E6),
					(int) (Double.valueOf(hotel.getLongitude()) * 1E6));
			hotelOverlay.addItem(new OverlayItem(point, hotel.getNameCh(), hotel.getAddress()));
		}
		mapView.getOverlays().add(hotelOverlay);
		mapView.refresh();
		// Centres on the middle of the overlay's markers after refresh has drawn them.
		mapView.getController().animateTo(hotelOverlay.getCenter());
	}

	@Override
	protected void onDestroy() {
		// The map view is released before the base class finishes tearing the activity down.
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
