/*
 * Holds one 360-degree panorama: title, description, an image count and the paths of its six cube
 * faces. It is Serializable, so the whole object can travel inside an Intent or Bundle. The face
 * paths are relative, and callers prefix a host URL before loading.
 */
package com.evvovio.appplatform.news.bean;

import java.io.Serializable;

/**
 * 360全景：六个面的图片路径
 */
public class Panoramic implements Serializable {

    private String title;// 标题
    private String describe;// 描述
    /**
     * An int, unlike the string fields around it; nothing here checks it against how many face
     * paths are present.
     */
    private int imageNum;// 图片数量
    private String front;// 前
    private String behind;// 后
    private String left;// 左
    private String right;// 右
    private String top;// 上
    private String bottom;// 下

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public int getImageNum() {
        return imageNum;
    }

    public String getFront() {
        return front;
    }

    public String getBehind() {
        return behind;
    }

    public String getLeft() {
        return left;
    }

    public String getRight() {
        return right;
    }

    public String getTop() {
        return top;
    }

    public String getBottom() {
        return bottom;
    }
}
