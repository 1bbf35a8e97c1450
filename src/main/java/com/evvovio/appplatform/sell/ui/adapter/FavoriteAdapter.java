/*
 * Shows a list of favourite goods and, in edit mode, lets the user delete one through a server
 * request. getView binds each GoodsItem into a recycled row holder. When edit mode is on, a row's
 * delete button stores that row's position in del and posts a delete request. The adapter is its
 * own reply listener: onResponse removes the item at del and redraws, and onErrorResponse shows a
 * failure message. setListViewMode does not redraw rows, so buttons appear or disappear only when
 * rows are next bound.
 */
package com.evvovio.appplatform.sell.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteAdapter extends BaseListAdapter<GoodsItem> implements
		Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener {
	private List<GoodsItem> reviewList;
	private List<GoodsItem> favoriteList;
	private final ImageLoader imageLoader;
	private final Context context;
	private boolean editMode = false;
	private final VolleyHttpClient volleyHttpClient;
	/**
	 * Position of the row whose delete request is in flight; set by the click handler just before
	 * the request and read in onResponse.
	 */
	private int del;

	public FavoriteAdapter(Context context, List<GoodsItem> reviewList) {
		super();
		this.context = context;
		this.favoriteList = reviewList;
		imageLoader = BaseApplication.getInstance().getImageLoader();
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
	}

	/**
	 * Sends user id, token, operation and goods id as headers of a POST. This adapter is passed as
	 * success, cache and error listener, so the progress shown here is cancelled in onResponse or
	 * onErrorResponse.
	 */
	public void deleteGood(String goodId) {
		showProgress(R.string.delete_now, context);
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_usedFavorites");
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("user_id", BaseApplication.getInstance().getUser_2()
				.getUserid());
		headers.put("token", BaseApplication.getInstance().getmToken());
		headers.put("operating", "delete");
		headers.put("goodsId", goodId);
		volleyHttpClient.post(url, BaseResponse.class, null, headers, this,
				this, this, false);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return favoriteList == null ? 0 : favoriteList.size();
	}

	@Override
	public Object getItem(int position) {
		return favoriteList == null ? null : favoriteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift after a row is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoler viewHoler = null;
		final GoodsItem item;
		if (convertView == null) {
			viewHoler = new ViewHoler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myfavorite_list_item, null);
			viewHoler.pictrue = (ImageView) convertView
					.findViewById(R.id.type_product_list_imageview);
			viewHoler.title = (TextView) convertView
					.findViewById(R.id.type_product_list_name_textview);
			viewHoler.price = (TextView) convertView
					.findViewById(R.id.type_product_list_price_textview);
			viewHoler.marketPrice = (TextView) convertView
					.findViewById(R.id.type_product_list_market_price_textview);
			viewHoler.delete = (Button) convertView
					.findViewById(R.id.favorite_delete_btn);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}
		item = favoriteList.get(position);
		viewHoler.title.setText(item.getName());
		imageLoader.displayImage(Utils.appendUrl(item.getImgUrl()),
				viewHoler.pictrue);
		viewHoler.price.setText(String.format(
				context.getString(R.string.group_good_price),
				item.getNowPrice()));
		// A market price of 0 hides that view entirely, leaving only the current price.
		if (item.getMarketPrice() == 0) {
			viewHoler.marketPrice.setVisibility(View.GONE);
		} else {
			viewHoler.marketPrice.setVisibility(View.VISIBLE);
			viewHoler.marketPrice
					.setText(String.format(
							context.getString(R.string.group_good_price),
							item.getMarketPrice()));
			// setFlags replaces the paint's whole flag set with strike-through, and the flag stays
			// on the recycled view for later rows.
			viewHoler.marketPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
		}
		if (editMode) {
			viewHoler.delete.setVisibility(View.VISIBLE);
			// Tag joins id and position, e.g. id "42" at position 3 gives "42_3".
			viewHoler.delete.setTag(item.getId() + "_" + position);
			viewHoler.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is final and captured, so each click refers to the row as it was
					// bound.
					del = position;
					deleteGood(item.getId());
				}
			});
		} else {
			viewHoler.delete.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void onCacheResponse(Object response) {

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		// A duration of 0 is Toast.LENGTH_SHORT; the status and the failure text both go to
		// Utils.error to build the message.
		Toast.makeText(
				context,
				Utils.error(error.mStatus, context, context.getResources()
						.getString(R.string.delete_failure)), 0).show();
	}

	@Override
	public void onResponse(Object response) {
		cancelProgress();
		// Removal is by stored position, then notifyDataSetChanged rebinds the remaining rows.
		favoriteList.remove(del);
		notifyDataSetChanged();
		Toast.makeText(context,
				context.getResources().getString(R.string.delete_success), 0)
				.show();
	}

	@Override
	public void refreshData(List<GoodsItem> data) {
		// Both fields reference the caller's list itself, so later deletions also shrink that
		// list.
		this.reviewList = data;
		this.favoriteList = data;
		notifyDataSetChanged();
	}

	class ViewHoler {
		private ImageView pictrue;
		private TextView title;
		private TextView price;
		private TextView marketPrice;
		private Button delete;
	}

	/**
	 * Only stores the flag; callers refresh the list to apply it.
	 */
	public void setListViewMode(boolean isEdit) {
		this.editMode = isEdit;
	}
}
