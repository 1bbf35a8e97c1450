/*
 * Extends BaseResponse with one Article in the field articleinfo, read through getArticleinfo.
 */
package com.evvovio.appplatform.news.bean;

import com.evvovio.framework.vo.BaseResponse;

/**
 * 文章详情(getArticleDetail)
 */
public class ArticleDetail extends BaseResponse {

    private Article articleinfo;// 文章

    public Article getArticleinfo() {
        return articleinfo;
    }
}
