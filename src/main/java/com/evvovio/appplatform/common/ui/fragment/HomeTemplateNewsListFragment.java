/*
 * Shows the home page as a grid of category blocks. The view is inflated, then a category request
 * goes out through the shared Volley client, with this fragment passed as cache, success and error
 * listener. A cached reply and a network reply are handled the same way: the progress indicator is
 * closed, the category and slide lists are given to BaseApplication, and the general categories it
 * then returns are drawn as blocks. Only the network reply calls notifyActivityChange. Tapping a
 * block's item passes its tagged Category to the activity.
 */
package com.evvovio.appplatform.common.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.CategoryList;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：新闻列表子Fragment
 * 
 */
public class HomeTemplateNewsListFragment extends HomeFragment implements
		Response.CacheListener<Object>, Response.Listener<Object>, Response.ErrorListener, View.OnClickListener {
	/**
	 * Shared loader taken from BaseApplication in initViews; buildCustomNewsList uses it to load
	 * each block's top image.
	 */
	private ImageLoader imageLoader;
	private LinearLayout homeRootLayout;
	/**
	 * Holds one inflated block for every four categories, in order; it is emptied at the start of
	 * each build.
	 */
	private LinearLayout cubeColorList;

	/**
	 * Uses four categories per block: the first fills the top card (colour, name, image,
	 * description) and the next three fill the bottom items. Each view that can be tapped gets its
	 * Category as a tag and this fragment as its click listener.
	 */
	private void buildCustomNewsList(List<Category> categories) {
		homeRootLayout.setVisibility(View.VISIBLE);
		// A cached reply and then a network reply can both call this method, so old blocks are
		// removed first to avoid drawing them twice.
		if (cubeColorList.getChildCount() > 0) {
			cubeColorList.removeAllViews();
		}
		// Null or one-element lists give no blocks, and so do lists of two or three, because the
		// loop needs four. Any remainder after the last full group of four is not shown.
		if (categories != null && categories.size() > 1) {
			int categoriesSize = categories.size();
			int i = 0;
			int k = 0;
			// j counts the categories not yet used. For example, with 10 categories: block 0 takes
			// 0–3 (j becomes 6), block 1 takes 4–7 (j becomes 2), and the loop stops, leaving 8
			// and 9 out.
			int j = categoriesSize;
			// 每4个栏目一组，左右布局交替
			while ((j-4) >= 0) {
				View convertView = null;
				// Even block indexes use the left-hand layout and odd ones the right-hand layout,
				// so the two layouts alternate down the list.
				if (i%2 == 0) {
					convertView = LayoutInflater.from(mActivity).inflate(R.layout.custom_leftnew_adapter,null);
				}else {
					convertView = LayoutInflater.from(mActivity).inflate(R.layout.custom_rightnew_adapter,null);
				}
				RelativeLayout topLeft = (RelativeLayout) convertView.findViewById(R.id.top_left);
				LinearLayout leftTopItem = (LinearLayout) convertView.findViewById(R.id.left_top_item);
				Category category = categories.get(k++);
				leftTopItem.setTag(category);
				leftTopItem.setOnClickListener(this);
				String color = category.getBgcolor();
				if (!TextUtils.isEmpty(color)) {
					topLeft.setBackgroundColor(Utils.getSimpleColor(color));
				}
				TextView catName = (TextView) convertView.findViewById(R.id.cate_name);
				catName.setText(category.getCateName());
				ImageView catImage = (ImageView) convertView.findViewById(R.id.cate_img);
				imageLoader.displayImage(category.getImageUrl(), catImage);
				TextView newsTitle = (TextView) convertView.findViewById(R.id.news_title);
				// Drawable alpha runs from 0 to 255, so 100 makes the title's background partly
				// transparent over the image.
				newsTitle.getBackground().setAlpha(100);
				newsTitle.setText(category.getDes());
				category = categories.get(k++);
				TextView bottomLeftItem = (TextView) convertView.findViewById(R.id.bottom_left_item);
				bottomLeftItem.setText(category.getCateName());
				bottomLeftItem.setTag(category);
				bottomLeftItem.setOnClickListener(this);
				category = categories.get(k++);
				TextView bottomCenterItem = (TextView) convertView.findViewById(R.id.bottom_center_item);
				bottomCenterItem.setText(category.getCateName());
				bottomCenterItem.setTag(category);
				bottomCenterItem.setOnClickListener(this);
				category = categories.get(k++);
				TextView bottomRightItem = (TextView) convertView.findViewById(R.id.bottom_right_item);
				bottomRightItem.setText(category.getCateName());
				bottomRightItem.setTag(category);
				bottomRightItem.setOnClickListener(this);
				// i is both the insertion index and the parity counter, so blocks are added in
				// category order.
				cubeColorList.addView(convertView, i++);
				j -= 4;
			}
		}
	}
	
	private void initViews(View v) {
		// 无网与无数据
		unexpected = (FrameLayout) v.findViewById(R.id.home_unexpected_layout);
		// 获取ImageLoader的实例
		imageLoader = BaseApplication.getInstance().getImageLoader();
		// 整个内容容器
		homeRootLayout = (LinearLayout) v.findViewById(R.id.home_layout);
		cubeColorList = (LinearLayout) v.findViewById(R.id.cube_color_list);
		//请求数据
		requestMallHome();
	}
	
	/**
	 * 初始化栏目数据
	 */
	private void requestMallHome() {
		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getCategorys");
		// 封装请求参数
		Map<String, String> map = new HashMap<String, String>();
		// parentId is sent as the string "0", together with the token string resource.
		map.put("parentId", String.valueOf(0));
		String token = getString(R.string.Token);
		map.put("token", token);
		//创建请求
		VolleyHttpClient client = BaseApplication.getInstance().getVolleyHttpClient();
		// One of the two response callbacks closes this indicator.
		mActivity.showProgress(true);
		client.get(url, CategoryList.class, this, this, this, map);
	}

	@Override
	public void onCacheResponse(Object cacheData) {
		// 缓关闭进度条
		mActivity.cancelProgress();
		// Only the cache path sets this flag; it is a field inherited from HomeFragment.
		hasCache = true;
		CategoryList categoryList = (CategoryList) cacheData;
		// resolveCategory must run before getGeneralCates, which reads its list back from the
		// application.
		BaseApplication.getInstance().resolveCategory(categoryList.getCateList());
		BaseApplication.getInstance().setBanner(categoryList.getSlides());
		List<Category> categories = BaseApplication.getInstance().getGeneralCates();
		buildCustomNewsList(categories);
	}

	@Override
	public void onClick(View v) {
		// All four block item ids take the same action; views with any other id are ignored.
		switch (v.getId()) {
		case R.id.left_top_item:
			Category category = (Category) v.getTag();
			mActivity.itemSwitchTag(category);
			break;
		case R.id.bottom_left_item:
			category = (Category) v.getTag();
			mActivity.itemSwitchTag(category);
			break;
		case R.id.bottom_center_item:
			category = (Category) v.getTag();
			mActivity.itemSwitchTag(category);
			break;
		case R.id.bottom_right_item:
			category = (Category) v.getTag();
			mActivity.itemSwitchTag(category);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
						Bundle savedInstanceState) {
		View v = LayoutInflater.from(mActivity).inflate(R.layout.activity_common_home_template_newslistview, 
				container, false);
		//初始化
		initViews(v);
		//返回视图
		return v;
	}

	@Override
	public void onResponse(Object response) {
		//关闭进度条
		mActivity.cancelProgress();
		CategoryList categoryList = (CategoryList) response;
		BaseApplication.getInstance().resolveCategory(categoryList.getCateList());
		BaseApplication.getInstance().setBanner(categoryList.getSlides());
		List<Category> categories = BaseApplication.getInstance().getGeneralCates();
		// Only a network reply tells the activity to switch fragments; a cached reply only
		// redraws.
		buildCustomNewsList(categories);
		//通知Acticity切换Fragment
		super.notifyActivityChange();
	}
}
