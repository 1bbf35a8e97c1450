/*
 * Shows a Baidu map and draws a driving route from the device's current position to the address of
 * the application's current car store. onCreate reuses or creates the shared map manager, styles
 * the title bar from the application theme, and wires up the location client and the route search.
 * Each onResume starts location updates, and every fix received runs a distance-first driving
 * search whose result replaces any overlay already on the map. onPause stops the location client
 * and detaches the listener, so updates and searches only happen while the screen is in the
 * foreground.
 */
package com.evvovio.appplatform.car.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.hlspt.R;

public class MapNavigationActivity extends Activity {

	private Button back;

	private TextView title;

	private ThemeStyle themeStyle;

	private RelativeLayout mTopLayout;

	private BMapManager mMapManager;

	private MapView mapView;

	private LocationClient locClient;

	private BDLocationListener locationlistener;

	private MKSearch searchModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The map manager is kept on the application object so one instance is shared; only when
		// none exists yet is one created with the key from resources and stored back, and this
		// happens before setContentView so the manager exists when the layout's MapView is built.
		mMapManager = BaseApplication.getInstance().getAppMap();
		if (mMapManager == null) {
			String cutom_key = getString(R.string.map_key);
			mMapManager = new BMapManager(getApplicationContext());
			mMapManager.init(cutom_key, new MyGeneralListener());
			BaseApplication.getInstance().setAppMap(mMapManager);
		}
		setContentView(R.layout.activity_daohang);
		back = (Button) findViewById(R.id.btn_title_left);
		title = (TextView) findViewById(R.id.tv_title);
		mapView = (MapView) findViewById(R.id.bmapsView);
		mTopLayout = (RelativeLayout) findViewById(R.id.common_title_layout);
		back.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.navigation);
		themeStyle = BaseApplication.getInstance().getThemeStyle();
		// Theme colours are optional: each is applied only when a theme exists and its colour
		// string is non-empty, otherwise the layout's defaults stay.
		if (themeStyle != null
				&& !TextUtils.isEmpty(themeStyle.getTitlebgcolor())) {
			mTopLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle
					.getTitlebgcolor()));
		}
		if (themeStyle != null
				&& !TextUtils.isEmpty(themeStyle.getTitlefontcolor())) {
			title.setTextColor(Utils.getSimpleColor(themeStyle
					.getTitlefontcolor()));
		}
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MapNavigationActivity.this.finish();
			}
		});
		mapView.setLongClickable(true);
		mapView.setBuiltInZoomControls(true);
		// Starting zoom level before any route is drawn; the route result later pans the map to
		// the start point but leaves this zoom as it is.
		mapView.getController().setZoom(10);
		locClient = new LocationClient(getApplicationContext());
		// Each location fix triggers a fresh route search; searchModel is assigned further down in
		// onCreate, which works because fixes only arrive after onResume has started the client.
		locationlistener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					double latitude = location.getLatitude();
					double longitude = location.getLongitude();
					MKPlanNode start = new MKPlanNode();
					// Degrees are scaled to integer micro-degrees and truncated, e.g. latitude
					// 39.9152718 becomes 39915271.
					start.pt = new GeoPoint((int) (1e6 * latitude),
							(int) (1e6 * longitude));// 起点
					MKPlanNode destination = new MKPlanNode();
					// The destination is given by address text only, with no coordinates, and both
					// city arguments to the search are empty strings.
					destination.name = BaseApplication.getInstance()
							.getCarStory().getStoryAddr();// 终点
					searchModel.drivingSearch("", start, "", destination);
				}
			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}
		};
		searchModel = new MKSearch();
		// Routes are ranked by shortest distance first.
		searchModel.setDrivingPolicy(MKSearch.ECAR_DIS_FIRST);
		searchModel.init(mMapManager, new MKSearchListener() {

			@Override
			public void onGetAddrResult(MKAddrInfo arg0, int arg1) {

			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
			}

			// 关于搜索结果的处理
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {
				// A non-zero error code or a missing result shows a no-data toast and leaves the
				// current map unchanged.
				if (error != 0 || res == null) {
					Toast.makeText(MapNavigationActivity.this,
							getResources().getString(R.string.net_dataisnull),
							Toast.LENGTH_SHORT).show();
					return;
				}
				RouteOverlay routeOverlay = new RouteOverlay(
						MapNavigationActivity.this, mapView);
				// Only the first route of the first plan is drawn.
				routeOverlay.setData(res.getPlan(0).getRoute(0));
				// Skipped once the activity is finishing, so a late search result does not touch a
				// map that is being closed.
				if (!MapNavigationActivity.this.isFinishing()) {
					// Clearing first means each new fix replaces the previous route instead of
					// stacking overlays.
					mapView.getOverlays().clear();
					mapView.getOverlays().add(routeOverlay);
					mapView.refresh();
					mapView.getController().animateTo(res.getStart().pt); // 移到起点
				}
			}

			@Override
			public void onGetPoiDetailSearchResult(int arg0, int arg1) {
			}

			@Override
			public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult arg0,
					int arg1) {
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult arg0,
					int arg1) {
			}

		});
	}

	@Override
	protected void onDestroy() {
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Paired with the registration in setLocation; unregistering here keeps each resume from
		// adding the same listener a second time.
		locClient.unRegisterLocationListener(locationlistener);
		locClient.stop();
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		setLocation();
		mapView.onResume();
		super.onResume();
	}

	/**
	 * Configures and starts the location client, then asks for a fix; called from every onResume.
	 */
	private void setLocation() {
		LocationClientOption options = new LocationClientOption();
		options.setCoorType("bd09ll");
		options.setPriority(LocationClientOption.NetWorkFirst);
		options.setProdName("GlobalInterCloud");
		locClient.setLocOption(options);
		locClient.registerLocationListener(locationlistener);
		locClient.start();
		// A fix is requested only if the client reports it has started; otherwise only a debug
		// message is logged.
		if (locClient != null && locClient.isStarted()) {
			locClient.requestLocation();
		} else
			Log.d("LocSDK_2.0_Demo1", "locClient is null or not started");
	}

	/**
	 * Receives network and permission callbacks from the map manager created in onCreate; both
	 * only log and show a toast.
	 */
	public class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			Log.d("MyGeneralListener", "onGetNetworkState error is " + iError);
			Toast.makeText(MapNavigationActivity.this, R.string.weak_net,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onGetPermissionState(int iError) {
			Log.d("MyGeneralListener", "onGetPermissionState error is "
					+ iError);
			// 300: 地图key校验失败
			if (iError == 300) {
				Toast.makeText(MapNavigationActivity.this, "baiduMap Key error！",
						Toast.LENGTH_LONG).show();
			}
		}
	}

}
