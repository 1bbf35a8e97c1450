/*
 * Extends BaseResponse with the introduction text, which is HTML and needs rendering before
 * display.
 */
package com.evvovio.appplatform.news.bean;

import com.evvovio.framework.vo.BaseResponse;

/**
 * 关于我们(getAboutUs)
 */
public class AboutUsResult extends BaseResponse {

    private String introduction;// 介绍(HTML)

    public String getIntroduction() {
        return introduction;
    }
}
