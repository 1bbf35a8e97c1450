package com.evvovio.appplatform.sell.ui;

/**
 * 团购/抢购商品购买视图(GrouponBuyView)的数据来源
 */
public interface IGetDataFromGrouponVo {

	/** 已购买人数 */
	String getSellNum();

	/** 是否为可售商品(有库存)，可售时可选规格购买 */
	boolean isSerialGood();

	/** 规格描述 */
	String getSerialGood();

	/** 活动是否可购买 */
	boolean isCanBuy();

	/** 最小购买数量，0为不限 */
	int getBuyMinNum();

	/** 活动价 */
	double getCurrentPrice();

	/** 原价 */
	double getOrigPrice();

	/** 折扣，无折扣返回空 */
	String getProductDiscount();

	/** 是否免运费 */
	boolean getFree();
}
