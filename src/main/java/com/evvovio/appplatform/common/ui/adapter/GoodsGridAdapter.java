/*
 * Grid adapter for GoodsItem rows that inherits the progress dialog from BaseListAdapter and also
 * acts as a Volley success, cache and error listener. Rows show an image whose URL goes through
 * Utils.appendUrl, a title, the current price and a struck-through market price, both built from
 * the same format string. Data grows through appends or is replaced through refreshData, and both
 * notify the view. A network success or error closes the dialog and shows a toast, while cached
 * responses are ignored. The image loader and HTTP client come from the application singleton at
 * construction.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品网格适配器
 * */
public class GoodsGridAdapter extends BaseListAdapter<GoodsItem> implements Response.Listener<Object> , Response.CacheListener<Object> , Response.ErrorListener{

    private final int num = 1;
    private final int specEmpty = 0;
    
	private final ImageLoader imageLoader;
	private final VolleyHttpClient volleyHttpClient;
	
	private List<GoodsItem> list;
	private final Context mContext;
	
	/**
	 * The caller's list is kept by reference, so appends adds to that same list.
	 */
	public GoodsGridAdapter(Context context ,List<GoodsItem> list){
		this.mContext = context;
		this.list = list;
		
		imageLoader = BaseApplication.getInstance().getImageLoader();
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
	}
	
	/**
	 * Creates a backing list if none exists; the argument must not be null, because addAll would
	 * throw.
	 */
	public void appends(List<GoodsItem> list){
		if(this.list == null){
			this.list = new ArrayList<GoodsItem>();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		private ImageView goodImg;
		private TextView goodPrice;
		private TextView goodTitle;
		private TextView marketPrice; // 市场价
	}

	@Override
	public int getCount() {
		return (null != list? list.size():0 );
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end return null instead of throwing.
		if (list.size() <= position) {
			return null;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.product_item_three, null);
			holder.goodImg = (ImageView) convertView.findViewById(R.id.product_picture);
			holder.goodTitle = (TextView) convertView.findViewById(R.id.product_title);
			holder.goodPrice = (TextView) convertView.findViewById(R.id.product_price);
			holder.marketPrice = (TextView) convertView.findViewById(R.id.price_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		GoodsItem item = list.get(position);
		imageLoader.displayImage(Utils.appendUrl(item.getImgUrl()), holder.goodImg);

		holder.goodTitle.setText(item.getName());
		holder.goodPrice.setText(String.format(mContext.getString(R.string.group_good_price), item.getNowPrice()));
		// setFlags replaces the paint's whole flag set with strike-through alone; it is applied on
		// every bind so recycled rows keep it.
		holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// The market price uses the same format resource as the current price, so both are shown
		// the same way.
		holder.marketPrice.setText(String.format(mContext.getString(R.string.group_good_price), item.getMarketPrice()));

		return convertView;
	}
	
	@Override
	public void refreshData(List<GoodsItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public void onCacheResponse(Object response) {}

	@Override
	public void onResponse(Object response) {
		// The dialog is closed before the toast so it doesn't stay over the success message.
		cancelProgress();
		Toast.makeText(mContext, mContext.getString(R.string.productdetail_buy_success), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		// Utils.error turns the status and server message into the text shown.
		Toast.makeText(mContext, Utils.error(error.mStatus, mContext, error.message), Toast.LENGTH_SHORT).show();
	}
}
