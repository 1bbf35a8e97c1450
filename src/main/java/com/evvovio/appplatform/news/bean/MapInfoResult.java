/*
 * Extends BaseResponse with one location whose latitude and longitude are strings, so they need
 * parsing before any map use.
 */
package com.evvovio.appplatform.news.bean;

import com.evvovio.framework.vo.BaseResponse;

/**
 * 地图位置(lbs)
 */
public class MapInfoResult extends BaseResponse {

    private MapInfo info;// 位置

    public MapInfo getInfo() {
        return info;
    }

    /**
     * 位置
     */
    public static class MapInfo {

        private String latitude;// 纬度
        private String longitude;// 经度

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
