// 代替百度地图 SDK 的 com.baidu.mapapi.search.MKPoiResult（本应用只在 MKSearchListener 的参数中用到）。
package com.baidu.mapapi.search;

/**
 * POI检索结果
 */
public class MKPoiResult {
}
