/*
 * Extends the shared response type with three fields describing a version check result: a
 * latest-version flag, a description and a download address.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.framework.vo.BaseResponse;

public class Version extends BaseResponse {

	/**
	 * Being an int, the flag reads 0 when the response never set it.
	 */
	private int newVersion;//是否最新版本
	private String desc;//版本描述
	private String downloadurl;//apk 下载地址
	
	public String getDesc() {
		return desc;
	}
	public String getDownloadurl() {
		return downloadurl;
	}
	public int getNewVersion() {
		return newVersion;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}
	public void setNewVersion(int newVersion) {
		this.newVersion = newVersion;
	}
	
}
