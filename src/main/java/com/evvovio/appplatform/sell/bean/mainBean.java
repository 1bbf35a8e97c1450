/*
 * Holds the three lists a main page is filled from, namely banners, goods items and activities, as
 * a plain bean whose setters store each list reference as given and whose getters return it.
 */
package com.evvovio.appplatform.sell.bean;

import java.util.List;

public class mainBean {
	
	private List<Banner> banners;
	private List<GoodsItem> goodsList;
	private List<ActivityBean> activitys;
	public List<ActivityBean> getActivitys() {
		return activitys;
	}

	

	
	public List<Banner> getBanners() {
		return banners;
	}

	public List<GoodsItem> getGoodsList() {
		return goodsList;
	}

	public void setActivitys(List<ActivityBean> activitys) {
		this.activitys = activitys;
	}



	public void setBanners(List<Banner> banners) {
		this.banners = banners;
	}

	public void setGoodsList(List<GoodsItem> goodsList) {
		this.goodsList = goodsList;
	}


}
