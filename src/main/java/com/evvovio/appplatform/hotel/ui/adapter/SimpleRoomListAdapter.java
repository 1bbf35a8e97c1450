/*
 * Fills each row of a hotel room list from a RoomList entry and starts a booking from the row's
 * button. getView reuses recycled rows through a ViewHolder kept in the row's tag. It formats each
 * room field into a string resource and loads the room image through the application-wide
 * ImageLoader. The book button sends a user who is not logged in to the login screen; otherwise it
 * opens the reserve screen with the room's name, id and attributes. refreshData swaps in a new
 * list and redraws.
 */
package com.evvovio.appplatform.hotel.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.hotel.bean.RoomList;
import com.evvovio.appplatform.hotel.ui.HotelReserveActivity;
import com.evvovio.hlspt.R;

import java.io.Serializable;
import java.util.List;

public class SimpleRoomListAdapter extends BaseListAdapter<RoomList> {

	/**
	 * Not final because refreshData replaces it; getCount, getItem and getView all read whichever
	 * list is current, so a null list would throw on the first getCount.
	 */
	private List<RoomList> list;
	private final Context context;
	private final ImageLoader imageLoader;

	public SimpleRoomListAdapter(Context context, List<RoomList> list) {
		this.context = context;
		this.list = list;
		// Taken once from the application singleton rather than fetched for every row.
		imageLoader = BaseApplication.getInstance().getImageLoader();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int index) {
		return list.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The row position doubles as the id, so ids shift whenever the list changes.
		return index;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LinearLayout layout = null;
		// A null convertView means no recycled row is available: the layout is inflated and its
		// child views are looked up once, then stored in the tag so that later reuse skips
		// findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the layout_ attributes on the row's root in the XML
			// are not applied against the ListView.
			layout = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.activity_hotel_simple_room_list, null);

			holder.roomImg = (ImageView) layout
					.findViewById(R.id.hotel_room_picture);
			holder.roomBed = (TextView) layout.findViewById(R.id.hotel_room_bed);
			holder.roomPriceMem = (TextView) layout
					.findViewById(R.id.hotel_room_price_member);
			holder.roomPrice = (TextView) layout.findViewById(R.id.hotel_room_price);
			holder.roomArea = (TextView) layout.findViewById(R.id.hotel_room_area);
			holder.roomFloor = (TextView) layout.findViewById(R.id.hotel_room_floor);
			holder.bedWidth = (TextView) layout.findViewById(R.id.hotel_room_bed_width);
			holder.breakfast = (TextView) layout.findViewById(R.id.hotel_room_breakfast);
			holder.book = (Button) layout.findViewById(R.id.hotel_room_book);
			holder.hotelScroe = (TextView) layout.findViewById(R.id.hotel_scroe);

			layout.setTag(holder);
			convertView = layout;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// bind data
		RoomList entity = list.get(position);
		// Every field is rebound on each call, including for reused rows, so no value from a
		// previously shown room stays visible; the image path is first passed through
		// Utils.appendUrl.
		imageLoader.displayImage(Utils.appendUrl(entity.getImg()),
				holder.roomImg);
		holder.roomBed.setText(entity.getName());
		holder.roomPriceMem.setText(String.format(
				context.getString(R.string.room_price_mem),
				entity.getUserPrice()));
		holder.roomPrice.setText(String.format(
				context.getString(R.string.room_price), entity.getWebPrice()));
		holder.roomArea.setText(String.format(
				context.getString(R.string.room_area), entity.getArea()));
		holder.roomFloor.setText(String.format(
				context.getString(R.string.room_floor), entity.getFloor()));
		holder.bedWidth.setText(String.format(
				context.getString(R.string.bed_width1), entity.getBedsize()));
		holder.hotelScroe.setText(String.format(
				context.getString(R.string.hotel_scroe), entity.getIntegral()));
		holder.breakfast.setText(String.format(
				context.getString(R.string.break_fast), entity.getBreakfast()));

		// A new listener is set on each bind, so a reused button always captures the current
		// position.
		holder.book.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 未登录先登录
				if (BaseApplication.getInstance().getUser_2() == null) {
					Toast.makeText(context, R.string.fisrt_logon, Toast.LENGTH_SHORT).show();
					context.startActivity(new Intent(context, UserLogin.class));
					return;
				}
				Intent reserveIntent=new Intent(context,HotelReserveActivity.class);
				// The extras are read from the application's shared room info at this row's index,
				// not from this adapter's list.
				reserveIntent.putExtra("roomName", BaseApplication.getInstance().getRoomInfo().getList().get(position).getName());
				reserveIntent.putExtra("roomId", BaseApplication.getInstance().getRoomInfo().getList().get(position).getId());
				// attr is cast to Serializable so it can travel as an Intent extra; a value that
				// is not Serializable throws ClassCastException here.
				reserveIntent.putExtra("attr",(Serializable) BaseApplication.getInstance().getRoomInfo().getList().get(position).getAttr());
				context.startActivity(reserveIntent);
			}
		});
		return convertView;
	}

	@Override
	public void refreshData(List<RoomList> list) {
		// Stores the caller's list itself rather than a copy, then redraws.
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Caches one row's child views so that binding does not search the layout again.
	 */
	class ViewHolder {

		private ImageView roomImg;

		private TextView roomBed;

		private TextView roomPriceMem;

		private TextView roomPrice;

		private TextView roomArea;

		private TextView roomFloor;

		private TextView bedWidth;

		private TextView breakfast;

		private Button book;

		private TextView hotelScroe;

	}

}
