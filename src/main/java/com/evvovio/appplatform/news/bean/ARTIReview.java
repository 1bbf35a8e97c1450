/*
 * Holds one comment on an article as read-only strings: article id and title, comment text,
 * commenter and time.
 */
package com.evvovio.appplatform.news.bean;

/**
 * 文章评论
 */
public class ARTIReview {

    private String articleId;// 文章id
    private String articleTitle;// 文章标题
    private String reviewMsg;// 评论内容
    private String userName;// 评论人
    private String reviewTime;// 评论时间

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getReviewMsg() {
        return reviewMsg;
    }

    public String getUserName() {
        return userName;
    }

    public String getReviewTime() {
        return reviewTime;
    }
}
