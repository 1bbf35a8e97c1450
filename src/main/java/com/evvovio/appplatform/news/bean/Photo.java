/*
 * Serializable description of one album photo: an id, title, text and picture address, all
 * strings, passed around in lists to the album screens.
 */
package com.evvovio.appplatform.news.bean;

import java.io.Serializable;

/**
 * 相片
 *          序号    编号    类型    说明

       * title          string  标题
       * desc           string  介绍
       * picUrl           string  图片地址
 */
public class Photo implements Serializable
{
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and changing the
     * fields changes that id.
     */
    private String photoId;
    
    private String title;
    
    private String desc;
    
    private String picUrl;

    public String getDesc()
    {
        return desc;
    }

    public String getPhotoId()
    {
        return photoId;
    }

    public String getPicUrl()
    {
        return picUrl;
    }

    public String getTitle()
    {
        return title;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public void setPhotoId(String photoId)
    {
        this.photoId = photoId;
    }

    public void setPicUrl(String picUrl)
    {
        this.picUrl = picUrl;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
