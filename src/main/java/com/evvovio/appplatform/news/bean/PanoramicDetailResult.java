/*
 * Extends BaseResponse with one Panoramic in the field panora, read through getPanora.
 */
package com.evvovio.appplatform.news.bean;

import com.evvovio.framework.vo.BaseResponse;

/**
 * 360全景详情(getThePanorama)
 */
public class PanoramicDetailResult extends BaseResponse {

    private Panoramic panora;// 全景

    public Panoramic getPanora() {
        return panora;
    }
}
