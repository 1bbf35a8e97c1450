/*
 * Binds a list of order records to list rows, reusing each inflated row through a ViewHolder kept
 * in the row's tag. Each row shows the time, the amount, the order number, the discount and a
 * product image loaded through the application's shared ImageLoader. It also shows an action
 * button whose label or visibility depends on the order and shipping status. Tapping the row or
 * the button calls startActivity, which opens the order detail screen for a result. refreshData
 * swaps the backing list and redraws.
 */
package com.evvovio.appplatform.sell.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.OrderItem;
import com.evvovio.appplatform.sell.ui.OrderDetailActivity;
import com.evvovio.hlspt.R;

import java.text.NumberFormat;
import java.util.List;

public class OrderAdapter extends BaseListAdapter<OrderItem> {
	/**
	 * Grouping is switched off in the constructor, so an amount of 12345.5 is formatted as
	 * "12345.5" with no thousands separators.
	 */
	private final  NumberFormat format = NumberFormat.getInstance();
	private List<OrderItem> orderList;
	private final Context context;
	private final ImageLoader imageLoader;

	public OrderAdapter(Context context, List<OrderItem> orderList) {
		this.context = context;
		this.orderList = orderList;
		format.setGroupingUsed(false);
		imageLoader = BaseApplication.getInstance().getImageLoader();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked to bind a missing item.
		return orderList==null?0:orderList.size();
	}

	@Override
	public OrderItem getItem(int position) {
		return orderList==null?null:orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OrderItem item = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.order_detail_item, null);

			holder.orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
			holder.orderMoney = (TextView) convertView.findViewById(R.id.tv_order_money);
			holder.orderImage = (ImageView) convertView.findViewById(R.id.iv_good_image);
			holder.orderNumber = (TextView) convertView.findViewById(R.id.tv_order_number);
			holder.orderDiscount = (TextView)convertView.findViewById(R.id.tv_order_discount);

			holder.orderPay = (Button)convertView.findViewById(R.id.btn_pay);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is rebound on each call because a recycled row still holds the previous
		// order's values.
		holder.orderTime.setText(item.getTime());
		holder.orderMoney.setText(String.format(context.getString(R.string.group_good_price),
				format.format(item.getOrderAmount())));
		holder.orderNumber.setText(item.getOrdersn());
		holder.orderImage.setVisibility(View.VISIBLE);
		holder.orderDiscount.setText(String.format(context.getString(
				R.string.favorable_price),item.getDiscount()));
		imageLoader.displayImage(Utils.appendUrl(item.getGoodImg()), holder.orderImage);

		// a recycled row may have the button hidden
		holder.orderPay.setVisibility(View.VISIBLE);
		if (item.getOrderStatus() == 0) {
			holder.orderPay.setText(context.getString(R.string.now_pay));
		}else if (item.getOrderStatus() == 1) {
			if (item.getShippingStatus() == 2) {
				holder.orderPay.setVisibility(View.GONE);
			}else {
				holder.orderPay.setText(context.getString(R.string.confirm_receipt));
			}
		}else if (item.getOrderStatus() == 2) {
			holder.orderPay.setText(context.getString(R.string.order_cancel));
		}else if (item.getOrderStatus() == 4) {
			holder.orderPay.setText(context.getString(R.string.order_in_vain));
		}else {
			holder.orderPay.setVisibility(View.GONE);
		}

		// Listeners are replaced on every bind so that a reused row opens the order it now shows,
		// captured in the final item.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(item);
			}
		});
		holder.orderPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(item);
			}
		});
		return convertView;
	}
	@Override
	public void refreshData(List<OrderItem> orderList) {
		this.orderList = orderList;
		notifyDataSetChanged();
	}
	/**
	 * trade_status carries shipping status 2 when the order has shipped, otherwise the order
	 * status. For order status 1 with shipping 2 it sends 2; for order status 0 with shipping 0 it
	 * sends 0. The context must be a FragmentActivity, since it is cast to one to start the detail
	 * screen with request code 1001.
	 */
	public void startActivity(OrderItem item){
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("orderId", item.getOrderId());
		if (item.getShippingStatus() == 2) {
			intent.putExtra("trade_status", item.getShippingStatus());
		}else {
			intent.putExtra("trade_status", item.getOrderStatus());
		}
		intent.putExtra("activity_type", "activity_type");
		((FragmentActivity) context).startActivityForResult(intent, 1001);
	}
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		private TextView orderTime;
		private TextView orderMoney;
		private ImageView orderImage;
		private TextView orderNumber;
		private TextView orderDiscount;

		private Button orderPay;
	}
}
