/*
 * Supplies the Base64 text of the close button image that AdRotateManager decodes for its
 * full-screen dialog; the context argument is not read.
 */
package com.evvovio.adssdk.view;

import android.content.Context;

/**
 * 广告关闭按钮图片(24x24 PNG)的Base64字符串
 */
public class CloseDrawString {

    private static final String CLOSE_PNG = "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAYAAADgdz34AAAAb0lEQVR42t2VQQpAIQhEuz/e2TYtCv4fR2oMGnAnb0JNW7ssI0MKT5vYZkjhoYnUYEnyoQgG8vDLfVIEBzm4NAjAPICq/ReIhBvdXP9RptmWNclO010DaYmkTZaO6emPJl8Vb2zTkoNTcjLLjv4RdTpquzBRSHJQAAAAAElFTkSuQmCC";

    public static String getImageString(Context context) {
        return CLOSE_PNG;
    }
}
