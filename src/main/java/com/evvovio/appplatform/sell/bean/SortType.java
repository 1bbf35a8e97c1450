package com.evvovio.appplatform.sell.bean;

/**
 * 活动商品的排序(sorttype、sort 参数)
 */
public enum SortType {
	popularity, // 人气
	releasetime, // 发布时间
	sales, // 销量
	desc // 降序
}
