/*
 * Fills a groupon purchase panel from an IGetDataFromGrouponVo source. setData stores the source,
 * then sets the button and quantity, the prices and the sold count in that order, each step
 * reading the stored source. initView looks up the countdown, sold-count, button and
 * countdown-layout views once after inflation, while the price and quantity views are looked up
 * again on each fill. canBuy starts true and is only ever cleared. The owner drives the countdown
 * text and its hiding through setTimeCountDown and setTimeHide.
 */
package com.evvovio.appplatform.sell.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvovio.appplatform.sell.ui.IGetDataFromGrouponVo;
import com.evvovio.appplatform.sell.utils.Utils;
import com.evvovio.hlspt.R;

public class GrouponBuyView extends LinearLayout {

	private IGetDataFromGrouponVo mGetDataFromGrouponVo;// 团购数据来源
	private TextView mRemainTimeTv;
	private TextView localTextView;
	private TextView buyView;// 购买按钮
	private boolean canBuy = true;// 是否能够购买
	private LinearLayout remainTimeLayout;
	/**
	 * These are fixed bounds exposed only through the getters, and nothing in this class checks a
	 * quantity against them.
	 */
	private final int mMaxBuyNum = 999;// 最大购买数量
	private final int mMinBuyNum = 1;// 最小购买数量

	public GrouponBuyView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.groupon_buy_view, this);
		initView();
	}

	public GrouponBuyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.groupon_buy_view, this);
		initView();
	}

	private void initView() {
		mRemainTimeTv = (TextView) findViewById(R.id.buy_view_remain_time_tv);
		localTextView = (TextView) findViewById(R.id.buy_view_people_num_tv);
		buyView = ((TextView) findViewById(R.id.buy_view_text));
		remainTimeLayout = ((LinearLayout) findViewById(R.id.ll_remain_time));
	}

	/**
	 * 是否能继续购买
	 */
	public boolean isBuy() {
		return canBuy;
	}

	/**
	 * 最大购买数量
	 */
	public int getMaxBuyNum() {
		return mMaxBuyNum;
	}

	/**
	 * 最小购买数量
	 */
	public int getMiuBuyNum() {
		return mMinBuyNum;
	}

	/**
	 * 设置购买多少人（已抢购）
	 */
	private void setBuyNumData() {
		String desStr = mGetDataFromGrouponVo.getSellNum();
		localTextView.setText(getResources().getString(R.string.good_buy_people_num, desStr));
	}

	/**
	 * 设置购买按钮状态
	 */
	private void setBuyTvData() {

		// Only a non-serial item that the source marks as not buyable changes the button text and
		// clears canBuy. The quantity field then shows the source's minimum, with 0 shown as 1.
		if (!mGetDataFromGrouponVo.isSerialGood() && !mGetDataFromGrouponVo.isCanBuy()) {
			buyView.setText(R.string.group_good_can_not_buy);
			canBuy = false;
		}
		((TextView)findViewById(R.id.buy_number_tv)).setText(""
				+ (mGetDataFromGrouponVo.getBuyMinNum() == 0 ? 1
                        : mGetDataFromGrouponVo.getBuyMinNum()));
	}

	/**
	 * 设置价钱
	 */
	private void setPriceData() {
		TextView pricetextview = (TextView) findViewById(R.id.buy_view_orgin_price_tv);
		TextView nowPricetextview = (TextView) findViewById(R.id.buy_view_price_tv);
		TextView productDiscount = (TextView) findViewById(R.id.buy_view_discount_tv);
		TextView freightFree = (TextView)findViewById(R.id.freight_free);
		
		double price = mGetDataFromGrouponVo.getCurrentPrice();// 当前价格
		String descPriceStr = getResources().getString(R.string.group_good_price,Utils.objectFormat(price));
		
		nowPricetextview.setText(descPriceStr);
		
		double originalPrice = mGetDataFromGrouponVo.getOrigPrice();// 原价
		
		// A zero or negative original price blanks the field and makes it INVISIBLE, so it keeps
		// its layout space. A positive price, such as 59.0, is formatted and drawn with a
		// strike-through line.
		if (originalPrice > 0) {
			Utils.setFocus(pricetextview);
			Object[] priceArgs = new Object[1];
			priceArgs[0] = Utils.objectFormat(originalPrice);
			pricetextview.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			pricetextview.setText(Utils.replaceString(this, priceArgs));
		} else {
			pricetextview.setText(Utils.getString(this, R.string.blank));
			pricetextview.setVisibility(View.INVISIBLE);
		}
		
		String dis = mGetDataFromGrouponVo.getProductDiscount();
		// The discount and free-freight labels are only ever made visible here and are never
		// hidden, so the layout decides how they start.
		if (!TextUtils.isEmpty(dis) ) {
			Log.d("GrouponBuyView", dis);
			productDiscount.setText(getResources().getString(
					R.string.discount_text, dis));
			productDiscount.setVisibility(View.VISIBLE);
		}

		if (mGetDataFromGrouponVo.getFree()) {// 是否免运费
			freightFree.setVisibility(View.VISIBLE);
		}
	}
	
	public void setData(IGetDataFromGrouponVo getvo) {
		mGetDataFromGrouponVo = getvo;
		// A null source is stored but fills nothing, leaving the earlier content in place.
		if (mGetDataFromGrouponVo != null) {			
			setBuyTvData();
			setPriceData();
			setBuyNumData();
		}
	}
	
	public void setTimeCountDown(String timestr) {
		mRemainTimeTv.setText(timestr);
	}
	
	/**
	 * 隐藏倒计时布局
	 */
	public void setTimeHide() {
		remainTimeLayout.setVisibility(View.GONE);
	}
}
