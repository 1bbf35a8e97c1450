// 代替百度地图 SDK 的 com.baidu.mapapi.search.MKTransitRouteResult（本应用只在 MKSearchListener 的参数中用到）。
package com.baidu.mapapi.search;

/**
 * 公交换乘路线结果
 */
public class MKTransitRouteResult {
}
