package com.evvovio.appplatform.news.bean;

import java.util.List;

/**
 * 相册
 *          序号       编号               类型    说明
  * <p>    1        goodsId         string  商品或相册ID
  *<p>     2        title           string  标题
  *<p>     3        desc            string  介绍
  * <p>    4        litpic          string  缩略图
  * <p>    5        albumImgs         array   相册图集
       * title          string  标题
       * desc           string  介绍
       * picUrl           string  图片地址
 */
public class Album
{
    private String albumId;
    
    private String goodsId;
    
    private String title;
    
    private String desc;
    
    private String litpic;
    
    private List<Photo> albumImgs;

    public String getAlbumId()
    {
        return albumId;
    }

    public List<Photo> getAlbumImgs()
    {
        return albumImgs;
    }

    public String getDesc()
    {
        return desc;
    }

    public String getGoodsId()
    {
        return goodsId;
    }

    public String getLitpic()
    {
        return litpic;
    }

    public String getTitle()
    {
        return title;
    }

    public void setAlbumId(String albumId)
    {
        this.albumId = albumId;
    }

    public void setAlbumImgs(List<Photo> albumImgs)
    {
        this.albumImgs = albumImgs;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public void setGoodsId(String goodsId)
    {
        this.goodsId = goodsId;
    }

    public void setLitpic(String litpic)
    {
        this.litpic = litpic;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
