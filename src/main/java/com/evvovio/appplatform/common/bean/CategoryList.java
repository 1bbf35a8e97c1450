/*
 * Response type pairing the category list with the slide banners for the category screen.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 分类列表(getCategorys)
 */
public class CategoryList extends BaseResponse {

	private List<Category> cateList;// 分类
	private List<Banner> slides;// 幻灯片

	public List<Category> getCateList() {
		return cateList;
	}

	public List<Banner> getSlides() {
		return slides;
	}
}
