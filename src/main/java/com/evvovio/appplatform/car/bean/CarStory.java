/*
 * Read-only holder for a 4S store's contact and service details, exposed through getters.
 */
package com.evvovio.appplatform.car.bean;

/**
 * 4S店信息
 */
public class CarStory {

	private String storyLogo;// logo
	private String violationQueries;// 违章查询地址
	private String driveTel;// 试乘试驾电话
	private String maintainTel;// 保养预约电话
	private String storyTel;// 店铺电话
	private String storyAddr;// 店铺地址
	/**
	 * Numeric id of the notice column, unlike the other fields, which are strings.
	 */
	private int noticeCategory;// 公告栏目id

	public String getStoryLogo() {
		return storyLogo;
	}

	public String getViolationQueries() {
		return violationQueries;
	}

	public String getDriveTel() {
		return driveTel;
	}

	public String getMaintainTel() {
		return maintainTel;
	}

	public String getStoryTel() {
		return storyTel;
	}

	public String getStoryAddr() {
		return storyAddr;
	}

	public int getNoticeCategory() {
		return noticeCategory;
	}
}
