/*
 * Extends BaseResponse with one page of albums and its PageInfo, read through separate getters.
 */
package com.evvovio.appplatform.news.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 相册列表(getAlbumList)
 */
public class PhotoAlbumResult extends BaseResponse {

    private List<Album> albumList;// 相册
    private PageInfo pageinfo;// 分页

    public List<Album> getAlbumList() {
        return albumList;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }
}
