/*
 * Read-only slide entry: an image, either a bundled drawable or a remote address, plus a target
 * that is a web page or an article.
 */
package com.evvovio.appplatform.common.bean;

/**
 * 幻灯片
 */
public class Banner {

	private String name;// 标题
	private int drwId;// 本地图片资源id，0：取网络图片
	private String imgUrl;// 图片地址
	/**
	 * bannerType picks which of valueHttp or valueLocation is the target.
	 */
	private String bannerType;// 类型：http 网页，Location 文章
	private String valueHttp;// 网页地址
	private String valueLocation;// 文章id

	public String getName() {
		return name;
	}

	public int getDrwId() {
		return drwId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getBannerType() {
		return bannerType;
	}

	public String getValueHttp() {
		return valueHttp;
	}

	public String getValueLocation() {
		return valueLocation;
	}
}
