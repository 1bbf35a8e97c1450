// 代替百度定位 SDK 的 com.baidu.location.LocationClient：没有定位服务，位置取自系统属性 baidu.location
// （"纬度,经度"，默认北京天安门的 bd09ll 坐标）。
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位客户端：requestLocation 在主线程把位置交给已注册的监听器
 */
public class LocationClient {

	private static final String DEFAULT_LOCATION = "39.915119,116.403963";

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	private LocationClientOption option;

	private boolean started;

	public LocationClient(Context context) {
	}

	/**
	 * The option is only stored; coordinates come back as given whatever coordinate type it asks
	 * for, where Baidu's client converts them.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		String[] latLng = System.getProperty("baidu.location", DEFAULT_LOCATION).split(",");
		final BDLocation location = new BDLocation(Double.parseDouble(latLng[0].trim()),
				Double.parseDouble(latLng[1].trim()));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}
}
