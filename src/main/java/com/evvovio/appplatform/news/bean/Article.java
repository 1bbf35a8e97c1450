/*
 * Holds one article's detail: id, title, date, HTML body and a favourite flag. The flag, 1 for
 * saved and 0 for not, is the only field with a setter, so a screen can update it after saving or
 * removing without reloading.
 */
package com.evvovio.appplatform.news.bean;

/**
 * 文章详情
 */
public class Article {

    private String articleId;// 文章id
    private String title;// 标题
    private String pubdate;// 发布日期
    private String body;// 内容(HTML)
    private int isCollet;// 是否已收藏：1 已收藏，0 未收藏

    public String getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getPubdate() {
        return pubdate;
    }

    public String getBody() {
        return body;
    }

    public int getIsCollet() {
        return isCollet;
    }

    public void setIsCollet(int isCollet) {
        this.isCollet = isCollet;
    }
}
