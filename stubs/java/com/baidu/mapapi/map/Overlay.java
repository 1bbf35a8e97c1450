// 代替百度地图 SDK 的 com.baidu.mapapi.map.Overlay（地图覆盖物基类）。
package com.baidu.mapapi.map;

/**
 * 地图覆盖物
 */
public abstract class Overlay {
}
