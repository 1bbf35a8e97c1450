// 代替百度地图 SDK 的 com.baidu.mapapi.BMapManager：没有百度服务器，init 只保存 key 并视为校验通过。
package com.baidu.mapapi;

import android.content.Context;

/**
 * 地图引擎管理
 */
public class BMapManager {

	private String key;

	private MKGeneralListener listener;

	public BMapManager(Context context) {
	}

	/**
	 * The listener is never called here; Baidu reports the key check through onGetPermissionState.
	 */
	public boolean init(String key, MKGeneralListener listener) {
		this.key = key;
		this.listener = listener;
		return true;
	}
}
