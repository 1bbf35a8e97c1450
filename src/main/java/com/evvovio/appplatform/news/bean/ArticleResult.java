/*
 * Extends BaseResponse with one page of article rows, its PageInfo and a list of slideshow
 * banners, each of which may be null when absent.
 */
package com.evvovio.appplatform.news.bean;

import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 文章列表(getArticleList)
 */
public class ArticleResult extends BaseResponse {

    /**
     * The field name keeps its spelling, and the getter name follows from it.
     */
    private List<ArticleList> aritcleList;// 文章
    private PageInfo pageinfo;// 分页
    private List<Banner> slides;// 幻灯片

    public List<ArticleList> getAritcleList() {
        return aritcleList;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public List<Banner> getSlides() {
        return slides;
    }
}
