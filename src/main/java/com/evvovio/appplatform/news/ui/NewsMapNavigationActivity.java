/*
 * Shows a driving route on a Baidu map from the device's current position to a destination that
 * the server supplies. onCreate reuses or creates the shared map manager, sets up the MapView and
 * requests the map info. onResponse stores that info and calls showMap, which builds the location
 * client, its listener and the route search, then starts locating. When a fix arrives, the
 * listener turns both points into plan nodes and runs a driving search, and the search callback
 * draws the first route. mapInfo is always set before any fix is handled, because locating starts
 * only after the response.
 */
package com.evvovio.appplatform.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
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
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.news.bean.MapInfoResult;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 导航
 * 
 */
public class NewsMapNavigationActivity extends Activity implements
		Response.Listener<Object>, Response.ErrorListener {

	private MapView mapView;// 百度地图view
	private BMapManager mMapManager;// 地图
	private LocationClient locClient;
	private BDLocationListener locationlistener;
	private MKSearch searchModel;

	/**
	 * Filled in onResponse and read by the location listener to get the route's end point.
	 */
	private MapInfoResult mapInfo;// 地图数据

	/**
	 * 定位设置
	 */
	private void setLocation() {

		LocationClientOption option = new LocationClientOption();
		// The fix comes back as latitude and longitude in degrees, which onReceiveLocation scales
		// to the integer microdegrees that GeoPoint takes.
		option.setCoorType("bd09ll"); // 设置定位结果类型为bd09ll
		option.setPriority(LocationClientOption.NetWorkFirst); // 设置定位优先级为网络定位优先
		option.setProdName("GlobalInterCloud");
		locClient.setLocOption(option);
		// 注册位置监听器
		locClient.registerLocationListener(locationlistener);
		locClient.start();
		// A location is requested only if the client reports that it has started; otherwise the
		// failure is just logged.
		if (locClient != null && locClient.isStarted()) {
			locClient.requestLocation();
		} else
			Log.d("LocSDK_2.0_Demo1", "locClient is null or not started");

	}

	/**
	 * 获取地图
	 */
	public void getMap() {
		VolleyHttpClient client = BaseApplication.getInstance()
				.getVolleyHttpClient();
		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=lbs");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApplication.getInstance().getmToken());
		// The activity handles both outcomes: success goes to onResponse with a MapInfoResult, and
		// failure goes to onErrorResponse.
		client.get(url, MapInfoResult.class, this, null, this, params);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The manager lives on the application, so it is created and initialised only on first use
		// and stored there for later use; this happens before setContentView inflates the MapView.
		mMapManager = BaseApplication.getInstance().getAppMap();
		if (mMapManager == null) {
			String mapKey = getString(R.string.map_key);
			mMapManager = new BMapManager(getApplicationContext());
			mMapManager.init(mapKey, new MyGeneralListener());
			BaseApplication.getInstance().setAppMap(mMapManager);
		}
		setContentView(R.layout.activity_daohang);
		// 百度地图相关
		mapView = (MapView) findViewById(R.id.bmapsView);
		mapView.setLongClickable(true);
		mapView.setBuiltInZoomControls(true);
		mapView.getController().setZoom(10);
		// 得到地图信息并显示
		getMap();
	}

	@Override
	protected void onDestroy() {
		// locClient stays null if the map info never arrived, since only showMap creates it.
		if (locClient != null) {
			locClient.unRegisterLocationListener(locationlistener);
			locClient.stop();
		}
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(this,
				Utils.error(error.mStatus, this, error.message),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onResponse(Object response) {
		// The cast relies on getMap having asked for MapInfoResult.class.
		mapInfo = (MapInfoResult) response;
		showMap();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	// 显示地图
	public void showMap() {
		// 定位
		locClient = new LocationClient(getApplicationContext());
		locationlistener = new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation location) {
			}

			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				if (bdLocation != null) {
					double dLatitude = bdLocation.getLatitude();
					double dLongitude = bdLocation.getLongitude();

					MKPlanNode start = new MKPlanNode();

					// Degrees become microdegrees with the cast truncating, e.g. latitude
					// 39.9151234 gives 39915123.
					GeoPoint geoPoint = new GeoPoint(
							(int) (dLatitude * 1000000),
							(int) (dLongitude * 1000000));

					start.pt = geoPoint;
					MKPlanNode end = new MKPlanNode();
					// The destination coordinates are strings, and Double.valueOf throws
					// NumberFormatException if either one is not numeric.
					GeoPoint geoEndPoint = new GeoPoint(
							(int) (Double.valueOf(mapInfo.getInfo()
									.getLatitude()) * 1E6),
							(int) (Double.valueOf(mapInfo.getInfo()
									.getLongitude()) * 1E6));
					end.pt = geoEndPoint;
					// Both city names are empty, so the search places the nodes only by their
					// points.
					searchModel.drivingSearch("", start, "", end);
				}
			}
		};
		// 搜索
		searchModel = new MKSearch();
		searchModel.setDrivingPolicy(1);
		searchModel.init(mMapManager, new MKSearchListener() {

			@Override
			public void onGetAddrResult(MKAddrInfo info, int error) {

			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int error) {

			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {
				// An error code of 0 with a non-null result is the only case that draws; anything
				// else shows the no-data toast.
				if (error == 0 && res != null) {
					RouteOverlay routeOverlay = new RouteOverlay(
							NewsMapNavigationActivity.this, mapView);
					// 此处仅展示一个方案作为示例
					routeOverlay.setData(res.getPlan(0).getRoute(0));
					// Drawing is skipped once the activity is finishing, because onDestroy
					// destroys the map view.
					if (!NewsMapNavigationActivity.this.isFinishing()) {
						// Clearing first means the map shows only this route and never stacks it
						// on an earlier overlay.
						mapView.getOverlays().clear();
						mapView.getOverlays().add(routeOverlay);
						mapView.refresh();
						// The map is centred on the route's start, which is the device's own
						// position.
						mapView.getController().animateTo(res.getStart().pt);
					}
				} else {
					Toast.makeText(
							NewsMapNavigationActivity.this,
							NewsMapNavigationActivity.this.getResources()
									.getString(R.string.net_dataisnull),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {

			}

			@Override
			public void onGetPoiResult(MKPoiResult result, int type, int error) {

			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult result, int error) {
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult result,
					int error) {
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult result,
					int error) {
			}
		});
		// 开始定位
		setLocation();
	}

	public class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
			Log.d("MyGeneralListener", "onGetNetworkState error is " + iError);
			// Any network-state callback shows the weak-network message, whatever the error code.
			Toast.makeText(NewsMapNavigationActivity.this, R.string.weak_net,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onGetPermissionState(int iError) {
			Log.d("MyGeneralListener", "onGetPermissionState error is "
					+ iError);
			// 300: 地图key授权失败
			if (iError == 300) {
				Toast.makeText(NewsMapNavigationActivity.this,
						"baiduMap Key error！", Toast.LENGTH_LONG).show();
			}
		}
	}
}
