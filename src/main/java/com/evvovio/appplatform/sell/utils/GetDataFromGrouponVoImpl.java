/*
 * Adapts a group-buy activity bean and a goods detail, both fixed at construction, into the values
 * a group-buy purchase view reads. Sales count and prices come from the activity, while stock,
 * spec names, the minimum purchase and free shipping come from the detail. isCanBuy combines the
 * activity state with the stock check in isSerialGood.
 */
package com.evvovio.appplatform.sell.utils;

import android.text.TextUtils;

import com.evvovio.appplatform.sell.bean.BenefitActivities;
import com.evvovio.appplatform.sell.bean.GoodDetail;
import com.evvovio.appplatform.sell.ui.IGetDataFromGrouponVo;

import java.text.DecimalFormat;

/**
 * 由活动(BenefitActivities)和商品详情(GoodDetail)取得团购购买视图的数据
 */
public class GetDataFromGrouponVoImpl implements IGetDataFromGrouponVo {

	private final BenefitActivities bean;
	private final GoodDetail detail;

	public GetDataFromGrouponVoImpl(BenefitActivities bean, GoodDetail detail) {
		this.bean = bean;
		this.detail = detail;
	}

	@Override
	public String getSellNum() {
		return String.valueOf(bean.getSoldAmount());
	}

	/**
	 * 库存不为0(-1为不限)即可售
	 */
	@Override
	public boolean isSerialGood() {
		return detail.getGoods_number() != 0;
	}

	/**
	 * 规格名称，以空格分隔
	 */
	@Override
	public String getSerialGood() {
		StringBuilder builder = new StringBuilder();
		// Null or empty spec names are skipped, and a space goes only between kept names, so
		// "Red", "", "XL", null gives "Red XL".
		for (String name : new String[] { detail.getSpecName1(), detail.getSpecName2(),
				detail.getSpecName3(), detail.getSpecName4() }) {
			if (!TextUtils.isEmpty(name)) {
				if (builder.length() > 0) {
					builder.append(" ");
				}
				builder.append(name);
			}
		}
		return builder.toString();
	}

	/**
	 * 活动有效(state不为0)且有库存
	 */
	@Override
	public boolean isCanBuy() {
		return bean.getState() != 0 && isSerialGood();
	}

	@Override
	public int getBuyMinNum() {
		return detail.getLimitLower();
	}

	@Override
	public double getCurrentPrice() {
		return bean.getActivityPrice();
	}

	@Override
	public double getOrigPrice() {
		return bean.getLocalPrice();
	}

	/**
	 * 折扣：活动价/原价×10（“折”），原价为0或不打折时为空
	 */
	@Override
	public String getProductDiscount() {
		// This guard keeps the division below off a zero price and gives an empty string when
		// there is no real markdown.
		if (bean.getLocalPrice() <= 0 || bean.getActivityPrice() >= bean.getLocalPrice()) {
			return "";
		}
		// For example, 68 against 80 gives 68*10/80=8.5, shown as "8.5", and 72 against 80 gives
		// 9.0, shown as "9" because the fraction digit is optional.
		return new DecimalFormat("##0.#").format(bean.getActivityPrice() * 10 / bean.getLocalPrice());
	}

	@Override
	public boolean getFree() {
		return detail.isFreeShipping();
	}
}
