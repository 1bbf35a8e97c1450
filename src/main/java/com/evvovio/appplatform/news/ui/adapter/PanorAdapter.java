/*
 * Adapts a list of Panoramic entries to rows showing a thumbnail, title and description, with the
 * thumbnail taken from the front face image. The shared image loader and theme are read from the
 * application singleton once, in the constructor, and reused for every row. getView recycles rows
 * through a ViewHolder stored as the view's tag, applies any theme colours, then binds the data;
 * refreshData replaces the list and redraws.
 */
package com.evvovio.appplatform.news.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.news.bean.Panoramic;
import com.evvovio.hlspt.R;

import java.util.List;

/**
 * 360全景列表适配器（缩略图取全景的正面图）
 */
public class PanorAdapter extends BaseListAdapter<Panoramic> {

	private final LayoutInflater mInflater;
	private List<Panoramic> datas;
	private final ImageLoader imageLoader;
	private final ThemeStyle themeStyle;

	public PanorAdapter(Context context, List<Panoramic> datas) {
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		// Captured once, so a theme that changes later reaches this adapter only when a new one is
		// built.
		this.imageLoader = BaseApplication.getInstance().getImageLoader();
		this.themeStyle = BaseApplication.getInstance().getThemeStyle();
	}

	@Override
	public int getCount() {
		// A null list shows as empty; getItem has no such guard and expects a valid position.
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Panoramic getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Panoramic panoramic = getItem(position);
		ViewHolder mHolder;
		// A new row is inflated and its child views are looked up once; recycled rows get them
		// back from the tag without another findViewById.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.news_item_360panoramic, null);
			mHolder.body = (LinearLayout) convertView.findViewById(R.id.panor_listview_body);
			mHolder.litpic = (ImageView) convertView.findViewById(R.id.panor_item_litpic);
			mHolder.title = (TextView) convertView.findViewById(R.id.panor_item_title);
			mHolder.desc = (TextView) convertView.findViewById(R.id.panor_item_des);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// Each theme colour applies only when it is set; an empty value leaves the layout's own
		// colour.
		if (themeStyle != null) {
			if (!TextUtils.isEmpty(themeStyle.getListitembgcolor())) {
				mHolder.body.setBackgroundColor(Utils.getSimpleColor(themeStyle.getListitembgcolor()));
			}
			if (!TextUtils.isEmpty(themeStyle.getListitemtitlecolor())) {
				mHolder.title.setTextColor(Utils.getSimpleColor(themeStyle.getListitemtitlecolor()));
			}
			if (!TextUtils.isEmpty(themeStyle.getListitemdesccolor())) {
				mHolder.desc.setTextColor(Utils.getSimpleColor(themeStyle.getListitemdesccolor()));
			}
		}

		if (!TextUtils.isEmpty(panoramic.getFront())) {
			imageLoader.displayImage(BaseApplication.getInstance().getmHostUrl() + panoramic.getFront(), mHolder.litpic);
		}
		mHolder.title.setText(panoramic.getTitle());
		mHolder.desc.setText(panoramic.getDescribe());
		return convertView;
	}

	@Override
	public void refreshData(List<Panoramic> list) {
		// The caller's list is kept by reference, not copied.
		this.datas = list;
		notifyDataSetChanged();
	}

	class ViewHolder {
		private LinearLayout body;
		private ImageView litpic;
		private TextView title;
		private TextView desc;
	}
}
