/*
 * Wraps one page of goods results as a response that extends BaseResponse: a list of GoodsItem, a
 * page count, a PageInfo and a token, each with a plain getter and setter. The setters store
 * references directly; the int page count defaults to 0 and the other fields to null.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

public class GoodsItemList extends BaseResponse{
    private List<GoodsItem> goodsList;
    private int pagecount;
    private PageInfo pageinfo;
    private String token;

    public List<GoodsItem> getGoodsList() {
        return this.goodsList;
    }

    public int getPagecount() {
        return this.pagecount;
    }

    public PageInfo getPageinfo() {
        return this.pageinfo;
    }

    public String getToken() {
        return this.token;
    }

    public void setGoodsList(List<GoodsItem> list) {
        this.goodsList = list;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public void setPageinfo(PageInfo pageInfo) {
        this.pageinfo = pageInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
