/*
 * Request body for submitting an order: one ProductDetailCondition with the order-level fields
 * plus a list of GoodsCondition lines, filled through setters.
 */
package com.evvovio.appplatform.sell.bean;

import java.util.List;

/**
 * 提交订单的参数，由 Utils.createOrderBeanToJson 转成 JSON
 */
public class AddOrderConditionBean {

	private ProductDetailCondition detail;// 订单信息
	private List<GoodsCondition> goods;// 商品

	public ProductDetailCondition getDetail() {
		return detail;
	}

	public void setDetail(ProductDetailCondition detail) {
		this.detail = detail;
	}

	public List<GoodsCondition> getGoods() {
		return goods;
	}

	public void setGoods(List<GoodsCondition> goods) {
		this.goods = goods;
	}
}
