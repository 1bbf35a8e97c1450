/*
 * Holds one goods entry as a Serializable value object, with a plain getter and setter per field
 * and no validation or derived values. It carries prices as doubles, counts and flags as ints, an
 * optional GoodSpac and a list of GoodsTag. It is the element type for the goods lists in
 * GoodsItemList and OrderDetail.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so the JVM computes one from the class shape, and adding or
 * removing a field changes it.
 */
public class GoodsItem  implements Serializable{
    private double actPrice;
    /**
     * An int, so fractional averages cannot be stored here, unlike the float average in
     * GoodDetail.
     */
    private int average;
    private String desc;
    private int goodsNum;
    private int haveSpec;
    private String id;
    private String imgUrl;
    private int integration;
    private int isEvaluation;
    /**
     * Int flag named like the one GoodDetail tests for free shipping; this class has no helper for
     * it, so callers read the raw value.
     */
    private int is_shopping;
    private double marketPrice;
    private String name;
    private double nowPrice;
    private int num;
    private String spec_id;
    /**
     * Reference to a GoodSpac set through setSpecs; it stays null until set, and getSpecs returns
     * the same object without copying it.
     */
    private GoodSpac specs;
    private int state;
    /**
     * setTags stores the caller's list object itself and getTags returns it; it is null when never
     * set.
     */
    private List<GoodsTag> tags;

    public double getActPrice() {
        return this.actPrice;
    }

    public int getAverage() {
        return this.average;
    }

    public String getDesc() {
        return this.desc;
    }

    public int getGoodsNum() {
        return this.goodsNum;
    }

    public int getHaveSpec() {
        return this.haveSpec;
    }

    public String getId() {
        return this.id;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public int getIntegration() {
        return this.integration;
    }

    public int getIsEvaluation() {
        return this.isEvaluation;
    }

    public int getIs_shopping() {
        return this.is_shopping;
    }

    public double getMarketPrice() {
        return this.marketPrice;
    }

    public String getName() {
        return this.name;
    }

    public double getNowPrice() {
        return this.nowPrice;
    }

    public int getNum() {
        return this.num;
    }

    public String getSpec_id() {
        return this.spec_id;
    }

    public GoodSpac getSpecs() {
        return this.specs;
    }

    public int getState() {
        return this.state;
    }

    public List<GoodsTag> getTags() {
        return this.tags;
    }

    public void setActPrice(double actPrice) {
        this.actPrice = actPrice;
    }

    public void setAverage(int average) {
        this.average = average;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setHaveSpec(int haveSpec) {
        this.haveSpec = haveSpec;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIntegration(int integration) {
        this.integration = integration;
    }

    public void setIsEvaluation(int isEvaluation) {
        this.isEvaluation = isEvaluation;
    }

    public void setIs_shopping(int is_shopping) {
        this.is_shopping = is_shopping;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNowPrice(double nowPrice) {
        this.nowPrice = nowPrice;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public void setSpecs(GoodSpac goodSpac) {
        this.specs = goodSpac;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTags(List<GoodsTag> list) {
        this.tags = list;
    }
}
