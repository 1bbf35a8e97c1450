// 代替百度地图 SDK 的 com.baidu.mapapi.search.MKBusLineResult（本应用只在 MKSearchListener 的参数中用到）。
package com.baidu.mapapi.search;

/**
 * 公交线路详情
 */
public class MKBusLineResult {
}
