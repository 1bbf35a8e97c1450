/*
 * Shows a driving route from the device's current position to a target coordinate passed in the
 * Intent extras "lat" and "log". onCreate makes sure a shared map manager exists, themes the title
 * bar and builds the map view, the location client and the route search. Each onResume calls
 * setLocation, which asks for a fix. The location listener turns that fix and the target into plan
 * nodes and starts a driving search. The search listener then draws the returned route, and
 * onDestroy releases the location client and the map view.
 */
package com.evvovio.appplatform.common.map;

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

public class CommonMapNavigationActivity extends Activity {

	private LocationClient locClient;
	private BDLocationListener locationlistener;
	private MapView mapView;
	private BMapManager mMapManager = null;
	private double companyLat;
	private double companyLog;
	private MKSearch searchModel;
	private Button back;
	private TextView title;
	private RelativeLayout mTopLayout;
	private ThemeStyle themeStyle;

	/**
	 * Called on every resume, so the listener is unregistered before it is registered again; this
	 * keeps repeated resumes from stacking a second registration. The fix arrives later in
	 * onReceiveLocation.
	 */
	private void setLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度，默认值gcj02
		option.setPriority(2); // 设置定位优先级
		option.setProdName("GlobalInterCloud"); // 设置产品线名称。
		locClient.setLocOption(option);
		locClient.unRegisterLocationListener(locationlistener);
		locClient.registerLocationListener(locationlistener);
		locClient.start();
		// A location is requested only if the client reports it started; otherwise the attempt is
		// just logged and no route search happens.
		if (locClient != null && locClient.isStarted()) {
			locClient.requestLocation();
		} else
			Log.d("LocSDK_2.0_Demo1", "locClient is null or not started");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The map manager is kept on the application object, so only the first activity that finds
		// none builds and initialises one with the key from resources; later activities reuse it.
		mMapManager = BaseApplication.getInstance().getAppMap();
		if (mMapManager == null) {
			String mapKey = getString(R.string.map_key);
			mMapManager = new BMapManager(getApplicationContext());
			mMapManager.init(mapKey, new MyGeneralListener());
			BaseApplication.getInstance().setAppMap(mMapManager);
		}
		setContentView(R.layout.activity_daohang);
		back = (Button) findViewById(R.id.btn_title_left);
		title = (TextView) findViewById(R.id.tv_title);
		mTopLayout = (RelativeLayout) findViewById(R.id.common_title_layout);
		back.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.navigation);
		
		themeStyle = BaseApplication.getInstance().getThemeStyle();
		
		// Each theme colour is applied only when a theme exists and its colour string is
		// non-empty; otherwise the layout's own colours stay.
		if(themeStyle != null && !TextUtils.isEmpty(themeStyle.getTitlebgcolor())){
			mTopLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle.getTitlebgcolor()));	
		}
		if(themeStyle != null && !TextUtils.isEmpty(themeStyle.getTitlefontcolor())){
			title.setTextColor(Utils.getSimpleColor(themeStyle.getTitlefontcolor()));
		}
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mapView = (MapView) findViewById(R.id.bmapsView);
		mapView.setLongClickable(true);
		mapView.setBuiltInZoomControls(true);
		mapView.getController().setZoom(10);
		// 定位
		locClient = new LocationClient(getApplicationContext());
		locationlistener = new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation location) {
			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					double latitude = location.getLatitude();
					double longitude = location.getLongitude();
					// The target is reread from the Intent on every fix; if an extra is absent it
					// defaults to 0.0, giving an end point at latitude 0, longitude 0.
					companyLat = CommonMapNavigationActivity.this.getIntent()
							.getDoubleExtra("lat", 0.0);
					companyLog = CommonMapNavigationActivity.this.getIntent()
							.getDoubleExtra("log", 0.0);
					MKPlanNode startPlanNode = new MKPlanNode();
					// GeoPoint takes integer microdegrees: a latitude of 39.915 becomes 39915000;
					// the cast drops any digits past the sixth decimal place.
					startPlanNode.pt = new GeoPoint((int) (latitude * 1E6),
							(int) (longitude * 1E6));
					MKPlanNode endPlanNode = new MKPlanNode();
					endPlanNode.pt = new GeoPoint(
							(int) (companyLat * 1E6), (int) (companyLog * 1E6));
					// Every fix starts a fresh driving search; its answer comes back
					// asynchronously in onGetDrivingRouteResult.
					searchModel.drivingSearch("中国", startPlanNode, "中国",
							endPlanNode);
				}
			}
		};
		// searchModel is assigned after the location listener above is built. That listener only
		// uses it once a fix arrives, after onResume, by which time this line has run.
		searchModel = new MKSearch();
		searchModel.setDrivingPolicy(1);
		searchModel.init(mMapManager, new MKSearchListener() {

			@Override
			public void onGetAddrResult(MKAddrInfo result, int error) {
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int error) {
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult result,
					int error) {
				// Success means error code 0 and a non-null result; anything else shows the
				// no-data toast instead of changing the map.
				if (error == 0 && result != null) {
					RouteOverlay overlay = new RouteOverlay(
							CommonMapNavigationActivity.this, mapView);
					// Only the first route of the first plan is displayed.
					overlay.setData(result.getPlan(0).getRoute(0));
					// The result can arrive after the user has left, so the map is untouched while
					// the activity is finishing.
					if (!isFinishing()) {
						// Clearing first means a later fix replaces the previous route instead of
						// drawing a second one on top.
						mapView.getOverlays().clear();
						mapView.getOverlays().add(overlay);
						mapView.refresh();
						mapView.getController().animateTo(
								result.getStart().pt);
					}
				} else {
					Toast.makeText(CommonMapNavigationActivity.this,CommonMapNavigationActivity.this.getResources().getString(R.string.net_dataisnull), Toast.LENGTH_SHORT).show();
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
	}

	@Override
	protected void onDestroy() {
		// The listener is detached before the client stops, so no further fix reaches this
		// activity.
		locClient.unRegisterLocationListener(locationlistener);
		locClient.stop();
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	/**
	 * This listener is attached only when this activity creates the shared map manager, so its
	 * toasts use the activity instance that created it.
	 */
	public class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			Log.d("MyGeneralListener", "onGetNetworkState error is " + iError);
			Toast.makeText(CommonMapNavigationActivity.this,
					R.string.weak_net, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onGetPermissionState(int iError) {
			Log.d("MyGeneralListener", "onGetPermissionState error is "
					+ iError);
			// 300: map key rejected
			if (iError == 300) {
				Toast.makeText(CommonMapNavigationActivity.this,
						"baiduMap Key error！", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onResume() {
		// Each resume issues a new location request and, through the listener, a new route search.
		setLocation();
		mapView.onResume();
		super.onResume();
	}

}
