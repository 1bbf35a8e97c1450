/*
 * Adapts a list of HotelAddressBean to rows that each show the city name in a single TextView.
 * refreshData swaps the whole list and notifies the view, which then asks getCount and getView
 * again.
 */
package com.evvovio.appplatform.hotel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.hotel.bean.HotelAddressBean;
import com.evvovio.hlspt.R;

import java.util.List;

/**
 * 酒店城市选择列表
 */
public class AddressAdapter extends BaseListAdapter<HotelAddressBean> {

	private final Context context;
	private List<HotelAddressBean> list;

	public AddressAdapter(Context context, List<HotelAddressBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as empty rather than failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row layout's root must be a TextView, because recycled and newly inflated views are
		// both cast to one.
		TextView name = (TextView) convertView;
		if (name == null) {
			name = (TextView) LayoutInflater.from(context).inflate(R.layout.hotel_address_item, parent, false);
		}
		name.setText(list.get(position).getName());
		return name;
	}

	@Override
	public void refreshData(List<HotelAddressBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}
}
