/*
 * Exposes a permission name string as a compile-time constant, grouped in a nested class.
 */
package com.evvovio.hlspt;

/**
 * app的权限管理类
 */
public final class Manifest {

    /**
     * Static holder, so callers refer to Manifest.permission.NAME.
     */
    public static final class permission{
        /**百度LBS权限配置*/
        public final static String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
    }
}
