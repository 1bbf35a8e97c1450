/*
 * Binds ArticleList entries to CommonItemView rows that show each article's picture, title and
 * description. refreshData can swap in a new list later; it replaces the reference and asks the
 * list view to redraw.
 */
package com.evvovio.appplatform.news.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CommonItemView;
import com.evvovio.appplatform.news.bean.ArticleList;

import java.util.List;

public class ArticleAdapter extends BaseListAdapter<ArticleList> {

	private Context context;
	private List<ArticleList> aritcleList;
	private ImageLoader imageLoader;

	/**
	 * Leaves every field null, so getCount reports 0, and getView cannot build rows without the
	 * context and image loader that the other constructor sets.
	 */
	public ArticleAdapter() {
	}

	public ArticleAdapter(Context context, List<ArticleList> aritcleList) {
		this.context = context;
		this.aritcleList = aritcleList;
		imageLoader = BaseApplication.getInstance().getImageLoader();
	}

	@Override
	public int getCount() {
		if (aritcleList != null) {
			return aritcleList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return aritcleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new CommonItemView(context);
			// The view is its own tag, so getTag below returns the same CommonItemView for both
			// new and recycled rows.
			convertView.setTag(convertView);
		}

		ArticleList article = aritcleList.get(position);
		CommonItemView item = (CommonItemView) convertView.getTag();
		// The picture URL is built from the article's litpic and the screen width held by the
		// application, not from the row's own size.
		imageLoader.displayImage(
				Utils.creatImageUrl(article.getLitpic(),
						BaseApplication.getInstance().getScreenWidth()),
				item.getImageView());
        item.setTitleText(article.getTitle());
        item.setDescText(article.getDesc());
		return convertView;
	}

	@Override
	public void refreshData(List<ArticleList> datas) {
		// The new list is kept by reference; passing null makes getCount return 0.
		this.aritcleList = datas;
		notifyDataSetChanged();
	}
}
