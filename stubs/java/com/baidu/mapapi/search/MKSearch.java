// 代替百度地图 SDK 的 com.baidu.mapapi.search.MKSearch：没有百度服务器，驾车路线取起点到终点的直线，
// 终点只有地名（无法解析坐标）时以“未找到结果”回复。
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;

/**
 * 地图检索
 */
public class MKSearch {

	/** 驾车策略：距离优先 */
	public static final int ECAR_DIS_FIRST = 1;

	/** 检索无结果 */
	private static final int ERROR_RESULT_NOT_FOUND = 100;

	private int drivingPolicy;

	private MKSearchListener listener;

	public int setDrivingPolicy(int policy) {
		this.drivingPolicy = policy;
		return 0;
	}

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	/**
	 * 驾车路线检索，结果在主线程回调 onGetDrivingRouteResult
	 */
	public int drivingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (start == null || start.pt == null || end == null || end.pt == null) {
					listener.onGetDrivingRouteResult(null, ERROR_RESULT_NOT_FOUND);
				} else {
					listener.onGetDrivingRouteResult(new MKDrivingRouteResult(start,
							new MKRoutePlan(new MKRoute(start.pt, end.pt))), 0);
				}
			}
		});
		return 0;
	}
}
