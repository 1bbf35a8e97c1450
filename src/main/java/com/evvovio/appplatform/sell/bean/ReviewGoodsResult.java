/*
 * Paged response for the user's reviews: ReviewGoods entries plus PageInfo, on top of
 * BaseResponse.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 我的商品评价列表
 */
public class ReviewGoodsResult extends BaseResponse {

	private List<ReviewGoods> reviewList;// 评价
	private PageInfo pageInfo;// 分页

	public List<ReviewGoods> getReviewList() {
		return reviewList;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}
}
