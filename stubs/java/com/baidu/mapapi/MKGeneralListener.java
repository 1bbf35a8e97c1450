// 代替百度地图 SDK 的 com.baidu.mapapi.MKGeneralListener（网络与授权状态回调）。
package com.baidu.mapapi;

/**
 * 地图引擎状态回调
 */
public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
