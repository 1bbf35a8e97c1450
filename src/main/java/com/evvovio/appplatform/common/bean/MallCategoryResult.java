/*
 * Response for the mall category home, wrapping one template object that holds the slides, the
 * function shortcuts and the categories.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 商城分类首页(getMallCategoryListHome)
 */
public class MallCategoryResult extends BaseResponse {

	private MallCategoryTelemplate mallCategoryTelemplate;// 模板数据

	public MallCategoryTelemplate getMallCategoryTelemplate() {
		return mallCategoryTelemplate;
	}

	/**
	 * 商城分类首页模板数据
	 */
	public static class MallCategoryTelemplate {

		private List<Banner> slides;// 幻灯片
		/**
		 * funcList reuses Category, the same type as categoryList.
		 */
		private List<Category> funcList;// 功能入口
		private List<Category> categoryList;// 分类

		public List<Banner> getSlides() {
			return slides;
		}

		public List<Category> getFuncList() {
			return funcList;
		}

		public List<Category> getCategoryList() {
			return categoryList;
		}
	}
}
