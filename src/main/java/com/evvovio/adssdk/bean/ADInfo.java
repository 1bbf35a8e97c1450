/*
 * Ad entry that Gson fills from each ad-list item, read-only through getters.
 */
package com.evvovio.adssdk.bean;

/**
 * 广告
 */
public class ADInfo {

	private String path;// 图片地址
	private String url;// 点击打开的地址

	public String getPath() {
		return path;
	}

	public String getUrl() {
		return url;
	}
}
