/*
 * Extends BaseResponse with one page of MSGItem messages and its PageInfo, each read through its
 * own getter.
 */
package com.evvovio.appplatform.news.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 在线留言列表(getOnlineMsgList)
 */
public class MessageResult extends BaseResponse {

    private List<MSGItem> listItem;// 留言
    private PageInfo pageinfo;// 分页

    public List<MSGItem> getListItem() {
        return listItem;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }
}
