/*
 * Extends BaseResponse with one page of panoramas, its PageInfo and slideshow banners, each of
 * which may be null when absent.
 */
package com.evvovio.appplatform.news.bean;

import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 360全景列表(getPanoramaList)
 */
public class PanoramicResult extends BaseResponse {

    private List<Panoramic> listItem;// 全景
    private PageInfo pageinfo;// 分页
    private List<Banner> slides;// 幻灯片

    public List<Panoramic> getListItem() {
        return listItem;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public List<Banner> getSlides() {
        return slides;
    }
}
