/*
 * Extends BaseResponse with one Album in the field album, read through getAlbum.
 */
package com.evvovio.appplatform.news.bean;

import com.evvovio.framework.vo.BaseResponse;

/**
 * 相册详情(getTheAlbum)
 */
public class AlbumDetailResult extends BaseResponse {

    private Album album;// 相册

    public Album getAlbum() {
        return album;
    }
}
