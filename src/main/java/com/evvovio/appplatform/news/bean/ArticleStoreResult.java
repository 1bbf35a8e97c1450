/*
 * Extends BaseResponse with one page of saved articles and its PageInfo. The list field has a
 * different name from the one in ArticleResult, so the two cannot be read through one shared
 * getter.
 */
package com.evvovio.appplatform.news.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 收藏的文章(collectArticleList)
 */
public class ArticleStoreResult extends BaseResponse {

    private List<ArticleList> acticleList;// 文章
    private PageInfo pageinfo;// 分页

    public List<ArticleList> getActicleList() {
        return acticleList;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }
}
