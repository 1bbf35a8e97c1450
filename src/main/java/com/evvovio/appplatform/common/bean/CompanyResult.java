/*
 * Response for the enterprise portal home page, bundling categories, slides, home sections and a
 * nested base-info object that carries only the logo address.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 企业门户首页(getEPortalHomeInfo)
 */
public class CompanyResult extends BaseResponse {

	private List<Category> cateList;// 分类
	private EPortalBaseInfo eportalBaseInfo;// 门户基本信息
	private List<Banner> slides;// 幻灯片
	private List<EPortalHomeInfo> eportalHomeInfo;// 首页栏目

	public List<Category> getCateList() {
		return cateList;
	}

	public EPortalBaseInfo getEportalBaseInfo() {
		return eportalBaseInfo;
	}

	public List<Banner> getSlides() {
		return slides;
	}

	public List<EPortalHomeInfo> getEportalHomeInfo() {
		return eportalHomeInfo;
	}

	/**
	 * 门户基本信息
	 */
	public static class EPortalBaseInfo {

		private String eportalLogo;// logo 地址

		public String getEportalLogo() {
			return eportalLogo;
		}
	}
}
