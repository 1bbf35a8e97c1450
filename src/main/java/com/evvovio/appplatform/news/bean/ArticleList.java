/*
 * Serializable holder for one entry of a news article list, with each field a plain string written
 * through setters and read back through getters.
 */
package com.evvovio.appplatform.news.bean;

import java.io.Serializable;

/**
 * 新闻列表
 *          序号             编号         类型            说明

  *<p>     1           articleId       string          文章ID
  ** 2          title           string          标题
  * 3           desc            string          介绍
  * 4           litpic          string          缩略图
  * 5           pubdate         string          发布日期
 */
public class ArticleList implements Serializable
{
    /**
     * Fixed version id, so adding a field does not by itself make earlier serialized entries
     * unreadable.
     */
    private static final long serialVersionUID = 1L;
    
    private String articleId;//文章id
    private String title;
    private String desc;
    private String pubdate;
    private String litpic;
    
    
    /**
     * No accessor checks its value: fields start null, and any string, including null or empty, is
     * stored as given.
     */
    public String getArticleId()
    {
        return articleId;
    }
    public String getDesc()
    {
        return desc;
    }

    public String getLitpic()
    {
        return litpic;
    }
    public String getPubdate()
    {
        return pubdate;
    }
    public String getTitle()
    {
        return title;
    }
    public void setArticleId(String articleId)
    {
        this.articleId = articleId;
    }
    public void setDesc(String desc)
    {
        this.desc = desc;
    }
    public void setLitpic(String litpic)
    {
        this.litpic = litpic;
    }
    public void setPubdate(String pubdate)
    {
        this.pubdate = pubdate;
    }
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    
}
