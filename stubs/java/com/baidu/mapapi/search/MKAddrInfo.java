// 代替百度地图 SDK 的 com.baidu.mapapi.search.MKAddrInfo（本应用只在 MKSearchListener 的参数中用到）。
package com.baidu.mapapi.search;

/**
 * 地址解析结果
 */
public class MKAddrInfo {
}
