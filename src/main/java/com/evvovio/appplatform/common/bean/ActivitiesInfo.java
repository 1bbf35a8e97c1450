/*
 * Read-only lottery activity state: any prize already won, the draws remaining and the address of
 * the activity page.
 */
package com.evvovio.appplatform.common.bean;

/**
 * 抽奖活动信息
 */
public class ActivitiesInfo {

	private String sn;// 已中奖的序号，空：未中奖
	private String prizesInfo;// 奖品
	private int againCount;// 剩余次数
	private String activityInfo;// 活动说明
	private String activityUrl;// 活动页面路径

	public String getSn() {
		return sn;
	}

	public String getPrizesInfo() {
		return prizesInfo;
	}

	public int getAgainCount() {
		return againCount;
	}

	public String getActivityInfo() {
		return activityInfo;
	}

	public String getActivityUrl() {
		return activityUrl;
	}
}
