/*
 * Adapts a list of Album entries to rows that show a cover image, title, description and image
 * count. The image loader and theme are read from the application singleton once, when the adapter
 * is built. getView recycles rows through a ViewHolder tag, applies theme colours where set, and
 * asks the common Utils for a cover URL sized to the screen width. refreshData swaps the list and
 * redraws.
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
import com.evvovio.appplatform.news.bean.Album;
import com.evvovio.hlspt.R;

import java.util.List;

/**
 * 相册列表适配器（封面、标题、描述、图片张数）
 */
public class PhotoAlbumAdapter extends BaseListAdapter<Album> {

	private final LayoutInflater mInflater;
	private List<Album> datas;
	private final ImageLoader imageLoader;
	private final ThemeStyle themeStyle;

	public PhotoAlbumAdapter(Context context, List<Album> datas) {
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.imageLoader = BaseApplication.getInstance().getImageLoader();
		this.themeStyle = BaseApplication.getInstance().getThemeStyle();
	}

	@Override
	public int getCount() {
		// A null list shows as empty; getItem expects a valid position.
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Album getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Album album = getItem(position);
		ViewHolder mHolder;
		// Child views are looked up only for newly inflated rows; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.news_item_photo_album, null);
			mHolder.photoLayout = (LinearLayout) convertView.findViewById(R.id.item_photo_layout);
			mHolder.photoImage = (ImageView) convertView.findViewById(R.id.item_photo_image);
			mHolder.photoTitle = (TextView) convertView.findViewById(R.id.item_photo_title);
			mHolder.photoDesc = (TextView) convertView.findViewById(R.id.item_photo_desc);
			mHolder.photoCount = (TextView) convertView.findViewById(R.id.item_photo_count);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// A colour applies only when the theme defines it, so empty entries keep the layout's
		// defaults.
		if (themeStyle != null) {
			if (!TextUtils.isEmpty(themeStyle.getListitembgcolor())) {
				mHolder.photoLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle.getListitembgcolor()));
			}
			if (!TextUtils.isEmpty(themeStyle.getListitemtitlecolor())) {
				mHolder.photoTitle.setTextColor(Utils.getSimpleColor(themeStyle.getListitemtitlecolor()));
			}
			if (!TextUtils.isEmpty(themeStyle.getListitemdesccolor())) {
				mHolder.photoDesc.setTextColor(Utils.getSimpleColor(themeStyle.getListitemdesccolor()));
			}
		}

		// The cover URL comes from the album's thumbnail path and the screen width, both passed to
		// the shared Utils helper.
		imageLoader.displayImage(
				Utils.creatImageUrl(album.getLitpic(), BaseApplication.getInstance().getScreenWidth()),
				mHolder.photoImage);
		mHolder.photoTitle.setText(album.getTitle());
		mHolder.photoDesc.setText(album.getDesc());
		// Converted to a string because setText with an int is read as a resource id; an album
		// with three images shows "3", and a null image list shows "0".
		mHolder.photoCount.setText(String.valueOf(album.getAlbumImgs() != null ? album.getAlbumImgs().size() : 0));
		return convertView;
	}

	@Override
	public void refreshData(List<Album> list) {
		// The caller's list is kept by reference, and notifyDataSetChanged makes the view rebind
		// every visible row.
		this.datas = list;
		notifyDataSetChanged();
	}

	class ViewHolder {
		private ImageView photoImage;
		private TextView photoTitle;
		private LinearLayout photoLayout;
		private TextView photoDesc;
		private TextView photoCount;
	}
}
