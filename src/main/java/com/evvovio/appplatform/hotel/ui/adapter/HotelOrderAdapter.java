/*
 * Binds hotel orders into rows of hotel_order_detail_item. getView fetches the order through
 * getItem and builds or reuses a row whose views are cached in a ViewHolder tag. It fills in the
 * order id, deal price, integral, creation time and house image, and shows the cancel text only
 * for unpaid orders. A null list counts as empty, and refreshData swaps in a new list and triggers
 * a redraw.
 */
package com.evvovio.appplatform.hotel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.hotel.bean.ListOrderInfoGroup;
import com.evvovio.hlspt.R;

import java.text.NumberFormat;
import java.util.List;

/**
 * 酒店订单适配器
 */
public class HotelOrderAdapter extends BaseListAdapter<ListOrderInfoGroup> {

	private List<ListOrderInfoGroup> orderList;// 订单列表
	private final Context context;// 上下文
	private final ImageLoader imageLoader;
	private final NumberFormat format = NumberFormat.getInstance();

	public HotelOrderAdapter(Context context, List<ListOrderInfoGroup> orderList) {
		this.context = context;
		this.orderList = orderList;
		format.setGroupingUsed(false);
		imageLoader = BaseApplication.getInstance().getImageLoader();
	}

	@Override
	public int getCount() {
		// With a null list the adapter reports zero rows, so no row is requested until refreshData
		// supplies data.
		return orderList == null ? 0 : orderList.size();
	}

	@Override
	public ListOrderInfoGroup getItem(int position) {
		return orderList == null ? null : orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// 装载订单信息
		final ListOrderInfoGroup order = getItem(position);
		// Inflation and view lookup happen only for a fresh row; a recycled row already carries
		// its holder in the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hotel_order_detail_item, null);
			holder.orderName = (TextView) convertView
					.findViewById(R.id.tv_order_id);
			holder.orderMoney = (TextView) convertView
					.findViewById(R.id.tv_order_pirce);
			holder.orderScroe = (TextView) convertView
					.findViewById(R.id.tv_order_scroe);
			holder.orderTime = (TextView) convertView
					.findViewById(R.id.tv_order_time);
			holder.orderImage = (ImageView) convertView
					.findViewById(R.id.iv_good_image);
			holder.ordercancle = (TextView) convertView
					.findViewById(R.id.tv_cancle_book);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 填充值数据
		holder.orderName.setText(order.getOrder_id());
		holder.orderMoney.setText(order.getDeal_price());
		holder.orderScroe.setText(order.getIntegral());
		holder.orderTime.setText(order.getCreatetime());

		// The stored house image path is passed through Utils.appendUrl first, and the loader
		// fetches whatever that call returns.
		imageLoader.displayImage(Utils.appendUrl(order.getHouse_img()),
				holder.orderImage);
		// A new listener is set on every bind, replacing any listener left on a recycled row by an
		// earlier position.
		holder.ordercancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// 仅未付款的订单显示取消按钮
		if (order.getTrade_status().equals("未付款")) {
			// This branch runs only when the status equals that literal exactly; getTrade_status
			// must not return null, or equals throws before either branch runs.
			holder.ordercancle.setVisibility(View.VISIBLE);
		} else {
			// GONE is set explicitly because a recycled row may still show the button from an
			// earlier unpaid order, and unlike INVISIBLE it also releases the button's space.
			holder.ordercancle.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 刷新
	 *
	 * @param orderList
	 *            通过请求获得
	 */
	@Override
	public void refreshData(List<ListOrderInfoGroup> orderList) {
		// The given list replaces the old one as is, and a null list leaves the adapter empty
		// rather than failing.
		this.orderList = orderList;
		this.notifyDataSetChanged();
	}

	// 内部类，将需要显示的内容保存到Holder
	class ViewHolder {
		private  TextView ordercancle;
		private ImageView orderImage;
		private TextView orderName;
		private TextView orderTime;
		private TextView orderMoney;
		private TextView orderTimeTwo;
		private TextView orderScroe;

	}

}
