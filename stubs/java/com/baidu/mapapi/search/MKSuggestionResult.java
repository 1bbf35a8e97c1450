// 代替百度地图 SDK 的 com.baidu.mapapi.search.MKSuggestionResult（本应用只在 MKSearchListener 的参数中用到）。
package com.baidu.mapapi.search;

/**
 * 联想词检索结果
 */
public class MKSuggestionResult {
}
