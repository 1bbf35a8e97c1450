// 代替百度地图 SDK 的 com.baidu.mapapi.search.MKSearch：没有百度服务器，驾车路线取起点到终点的直线。
// 只有地名的节点按地名表解析坐标（代替百度的地点检索）：系统属性 baidu.places（"地名=纬度,经度;..."），
// 默认含种子数据中 4S 店的地址；表中没有的地名以“未找到结果”回复。
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 地图检索
 */
public class MKSearch {

	/** 驾车策略：距离优先 */
	public static final int ECAR_DIS_FIRST = 1;

	/** 检索无结果 */
	private static final int ERROR_RESULT_NOT_FOUND = 100;

	private static final String DEFAULT_PLACES = "北京市朝阳区汽车城8号=39.958,116.482";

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
		// Posting always queues the work, so the listener runs after drivingSearch returns even on
		// the main thread; the driving policy is ignored in this stub.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				GeoPoint from = locate(start), to = locate(end);
				if (from == null || to == null) {
					listener.onGetDrivingRouteResult(null, ERROR_RESULT_NOT_FOUND);
				} else {
					listener.onGetDrivingRouteResult(new MKDrivingRouteResult(start,
							new MKRoutePlan(new MKRoute(from, to))), 0);
				}
			}
		});
		return 0;
	}

	/**
	 * 节点坐标：有坐标用坐标，否则按地名表查找，找不到为null
	 */
	private static GeoPoint locate(MKPlanNode node) {
		if (node == null || node.pt != null || node.name == null) {
			return node == null ? null : node.pt;
		}
		for (String place : System.getProperty("baidu.places", DEFAULT_PLACES).split(";")) {
			String[] nameLatLng = place.split("=");
			if (nameLatLng.length == 2 && nameLatLng[0].trim().equals(node.name.trim())) {
				String[] latLng = nameLatLng[1].split(",");
				return new GeoPoint((int) (1e6 * Double.parseDouble(latLng[0].trim())),
						(int) (1e6 * Double.parseDouble(latLng[1].trim())));
			}
		}
		return null;
	}
}
