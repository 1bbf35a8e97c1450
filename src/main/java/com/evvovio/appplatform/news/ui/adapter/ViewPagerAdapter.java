/*
 * Pages a photo list for a ViewPager, one ImageView per Photo. instantiateItem inflates a fresh
 * view, asks the application's shared ImageLoader to display the url Utils.creatImageUrl builds
 * from the photo and the screen width, adds the view to the container and returns that view as the
 * page key; destroyItem removes the same view, and isViewFromObject matches pages by identity.
 */
package com.evvovio.appplatform.news.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.news.bean.Photo;
import com.evvovio.hlspt.R;

import java.util.List;

/**
 * 图片浏览（幻灯片）的分页适配器，每页一张相册图片
 */
public class ViewPagerAdapter extends PagerAdapter {

	private final LayoutInflater mInflater;
	private final List<Photo> photos;
	private final ImageLoader imageLoader;

	public ViewPagerAdapter(Context context, List<Photo> photos) {
		this.photos = photos;
		this.mInflater = LayoutInflater.from(context);
		this.imageLoader = BaseApplication.getInstance().getImageLoader();
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, so the pager never asks instantiateItem for a page.
		return photos != null ? photos.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// attachToRoot is false because the view is added to the container explicitly below.
		ImageView imageView = (ImageView) mInflater.inflate(R.layout.news_item_pager_image, container, false);
		imageLoader.displayImage(
				Utils.creatImageUrl(photos.get(position).getPicUrl(), BaseApplication.getInstance().getScreenWidth()),
				imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
