/*
 * Response holding the top-level ShopCategory list, each of which may nest children.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 商品分类(mall_getcategorylist)
 */
public class CategoryResult extends BaseResponse {

	private List<ShopCategory> cateslist;// 一级分类

	public List<ShopCategory> getCateslist() {
		return cateslist;
	}
}
