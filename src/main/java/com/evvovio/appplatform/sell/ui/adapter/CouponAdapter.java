/*
 * Renders a list of StoreCoupon objects as coupon rows for an Android list. Each row is inflated
 * once and then recycled, with its child views cached in a holder stored as the view's tag. When
 * the adapter is built with isPersonal true, each row also shows a status icon chosen from the
 * coupon's state. refreshData replaces the backing list and redraws.
 */
package com.evvovio.appplatform.sell.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.sell.bean.StoreCoupon;
import com.evvovio.hlspt.R;

import java.util.List;

/**
 * 优惠券适配器
 * 
 */
public class CouponAdapter extends BaseListAdapter<StoreCoupon> {
	private final Context context;
	private List<StoreCoupon> couponList;
	private List<StoreCoupon> reviewList;
	/**
	 * These codes are matched against coupon.getState() in getView, and they must stay
	 * compile-time constants to be valid case labels.
	 */
	private final static int statusCanuse = 0;
	private final static int statusOverdue = 1;
	private final static int statusBeenused = 2;
	/**
	 * Only the three-argument constructor can set this; when it is false, getView never touches
	 * the status image.
	 */
	private boolean isPersonal = false;

	public CouponAdapter(Context context, List<StoreCoupon> coupons) {
		this.context = context;
		this.couponList = coupons;
		isPersonal = false;
	}

	public CouponAdapter(Context context, List<StoreCoupon> coupons,
			boolean isPersonal) {
		this.context = context;
		this.couponList = coupons;
		this.isPersonal = isPersonal;
	}

	/**
	 * A null list reports zero rows, so the adapter can be attached before any data arrives.
	 */
	public int getCount() {
		return couponList == null ? 0 : couponList.size();
	}

	public Object getItem(int position) {
		return couponList == null ? null : couponList.get(position);
	}

	/**
	 * The ID is simply the row position, so it does not follow a coupon across refreshData.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewCouponHoler holer;
		// Only new rows pay for inflation and findViewById; recycled rows reuse the holder from
		// their tag.
		if (view == null) {
			holer = new ViewCouponHoler();
			view = LayoutInflater.from(context).inflate(
					R.layout.coupon_history_item, null);
			holer.pictrue = (ImageView) view
					.findViewById(R.id.my_coupon_status);
			holer.amountTv = (TextView) view
					.findViewById(R.id.coupon_amount_tv);
			holer.couponName = (TextView) view
					.findViewById(R.id.my_coupon_name_tv);
			holer.couponDesc = (TextView) view
					.findViewById(R.id.my_coupon_desc_tv);
			holer.couponTime = (TextView) view
					.findViewById(R.id.my_coupon_time_tv);
			view.setTag(holer);
		} else {
			holer = (ViewCouponHoler) view.getTag();
		}
		// This reads couponList directly and relies on it being non-null whenever getCount
		// reported rows.
		StoreCoupon coupon = couponList.get(position);
		holer.amountTv.setText(String.valueOf(coupon.getAmount()));
		holer.couponName.setText(coupon.getCouponSn());
		// 优惠券限制使用多少元
		holer.couponDesc.setText(context.getString(
				R.string.coupon_restrictions, coupon.getMin_amount()));
		// 优惠券过期时间
		holer.couponTime.setText(context.getString(R.string.coupon_term,
				coupon.getLastuseDate()));
		if (isPersonal) {// 如果是个人详情需要显示使用状态，0：可用；1：已过期;2：已使用
			switch (coupon.getState()) {
			case statusCanuse:
				holer.pictrue.setImageResource(R.drawable.coupon_canuse_icon);
				break;
			case statusOverdue:
				holer.pictrue.setImageResource(R.drawable.coupon_due_icon);
				break;
			case statusBeenused:
				holer.pictrue.setImageResource(R.drawable.coupon_beanused_icon);
				break;
			}
		}
		return view;
	}

	/**
	 * The list reference is kept as given, and passing null empties the view.
	 */
	public void refreshData(List<StoreCoupon> list) {
		couponList = list;
		notifyDataSetChanged();
	}

	/**
	 * Caches a row's child views so getView can rebind without looking them up again.
	 */
	class ViewCouponHoler {
		private ImageView pictrue;
		private TextView amountTv;// 优惠券金额
		private TextView couponName;// 优惠券名称
		private TextView couponDesc;// 优惠券描述
		private TextView couponTime;// 优惠券时间
	}

}
