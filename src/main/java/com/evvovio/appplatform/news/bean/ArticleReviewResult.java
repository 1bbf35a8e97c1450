/*
 * Extends BaseResponse with one page of ARTIReview comments and its PageInfo; the same shape
 * serves two comment-list requests.
 */
package com.evvovio.appplatform.news.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 文章评论列表(getArticleReview、reviewArticleList)
 */
public class ArticleReviewResult extends BaseResponse {

    private List<ARTIReview> reviewList;// 评论
    private PageInfo pageInfo;// 分页

    public List<ARTIReview> getReviewList() {
        return reviewList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
