/*
 * Turns a width:height ratio into pixel sizes that span the full screen width.
 */
package com.evvovio.adssdk.view;

import android.content.Context;

/**
 * 广告尺寸(宽高比)，按屏幕宽度缩放
 */
public class AdSize {

    /** 底部横幅 320x50 */
    public static final AdSize DEFAULT_BOTTOM = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 缩放后的宽度(像素)：屏幕宽度
     */
    public int resizeWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 缩放后的高度(像素)：按宽高比
     */
    public int resizeHeight(Context context) {
        // Integer math truncates: on a 1080-pixel-wide screen DEFAULT_BOTTOM gives 1080*50/320 =
        // 168.
        return resizeWidth(context) * height / width;
    }
}
