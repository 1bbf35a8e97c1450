/*
 * Builds a home screen from the server's category list: a banner pager at the top, a first grid,
 * and either a second grid, a single image block, or both for any categories past the first nine.
 * onCreateView inflates the layout and initViews binds the views, attaches the click handlers and
 * starts the request. requestMallHome shows the progress indicator and registers this fragment as
 * the cache, success and error listener. The cache and network callbacks both close the progress,
 * store the list in BaseApplication and pass it to paddingData, which fills the banner through
 * addHeadView and splits the categories across the grids.
 */
package com.evvovio.appplatform.common.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.CategoryList;
import com.evvovio.appplatform.common.ui.adapter.GridViewAdapter;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapter;
import com.evvovio.appplatform.common.ui.adapter.ShowGridOneAdapter;
import com.evvovio.appplatform.common.ui.adapter.ShowGridTwoAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.hlspt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 功能：瀑布子Fragment
 * 
 */
public class HomeTemplateMashupFragment extends HomeFragment implements
		Response.CacheListener<Object>, Response.Listener<Object>, Response.ErrorListener, View.OnClickListener {
	/**
	 * Count of categories that fit in the top grid. Up to this many, the top grid shows them all;
	 * past it, the rest go to the lower grid or the single image block.
	 */
	private static final int ONE_COLUMN = 9;
	/**
	 * Divisor for the parity test in paddingData that decides whether the last category gets the
	 * single image block.
	 */
	private static final int TWO_COLUMN = 2;
	private static final int SET_ZERO = 0;
	private GridView showOne;
	private GridView showTwo;
	private LinearLayout onlyLayout;
	private LinearLayout homeRootLayout;
	private ImageView img;
	private FrameLayout bannerLayout;
	private TextView imageTitle;
	private ViewPager viewPager;
	private CirclePageIndicator indicator;
	private ImageLoader imageLoader;
	private ImageAdapter imageAdapter;
	private List<Banner> bannerList;
	/**
	 * Set by paddingData from BaseApplication's general categories. onClick reads its last
	 * element, so the click handler on onlyLayout is only attached after this is filled.
	 */
	private List<Category> categories;
	private TextView imgTitle;

	/**
	 * 初始化函数
	 */
	private void initViews(View v) {
		// 无网与无数据
		unexpected = (FrameLayout) v.findViewById(R.id.home_unexpected_layout);
		// 获取ImageLoader的实例
		imageLoader = BaseApplication.getInstance().getImageLoader();
		// banner容器
		bannerLayout = (FrameLayout) v.findViewById(R.id.fl);
		// 整个内容容器
		homeRootLayout = (LinearLayout) v.findViewById(R.id.home_layout);
		// 图片标题
		imageTitle = (TextView) v.findViewById(R.id.list_banner_title);
		// 获取ViewPager
		viewPager = (ViewPager) v.findViewById(R.id.list_banner_viewpager);
		// 获取ViewPager下面标注Indicator
		indicator = (CirclePageIndicator) v.findViewById(R.id.list_banner_viewpager_indicator);
		// 获取GridView
		showOne = (GridView) v.findViewById(R.id.category_grid_one);
		showTwo = (GridView) v.findViewById(R.id.category_grid_two);
		onlyLayout = (LinearLayout) v.findViewById(R.id.only);
		// 获取只显示图片的容器
		img = (ImageView) v.findViewById(R.id.img);
		imgTitle = (TextView) v.findViewById(R.id.tv_title);
		// GridView的Item点击事件
		showOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid's adapter holds Category items, so the clicked item is cast and handed
				// to the activity to switch to that category.
				Category category = (Category) parent.getItemAtPosition(position);
				mActivity.itemSwitchTag(category);
			}
		});
		// GridView的Item点击事件
		showTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Category category = (Category) parent.getItemAtPosition(position);
				mActivity.itemSwitchTag(category);
			}
		});
		// 初始化数据
		requestMallHome();
	}
	
	/**
	 * 填充顶部banner
	 */
	public void addHeadView() {
		// Only the first call builds the pager. Later calls, such as a network response after a
		// cache hit, just refresh the existing adapter. The caller must ensure bannerList is
		// non-empty because the title reads index 0.
		if ( null == imageAdapter) {
			// 设置banner的标题
			imageTitle.setText(bannerList.get(0).getName());
			// 获取图片 的适配器
			imageAdapter = new ImageAdapter(mActivity, bannerList, viewPager);
			// 设置适配器
			viewPager.setAdapter(imageAdapter);
			// 预加载的页面的数量
			viewPager.setOffscreenPageLimit(bannerList.size());
			// The indicator is bound after the adapter is set, so it sees the full page count.
			indicator.setViewPager(viewPager);
			indicator.setCurrentItem(0);
			// ViewPager的监听事件
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {
					// The page index is used directly as an index into bannerList. This is the
					// field, so it always reads the list from the latest paddingData call.
					imageTitle.setText(bannerList.get(arg0).getName());
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
		} else {
			// The page-change listener from the first call stays in place and keeps reading the
			// updated bannerList field.
			imageAdapter.refreshDatas(bannerList);
		}
	}

	@Override
	public void onCacheResponse(Object cacheData) {
		// 缓关闭进度条
		mActivity.cancelProgress();
		// Records that cached data was shown. Only this path sets the flag.
		hasCache = true;
		CategoryList categoryList = (CategoryList) cacheData;
		BaseApplication.getInstance().setCategoryList(categoryList);
		BaseApplication.getInstance().setBanner(categoryList.getSlides());
		// 填充数据
		paddingData(cacheData);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.only:
			// The last category is the one shown in the single image block in both cases that make
			// onlyLayout visible.
			mActivity.itemSwitchTag(categories.get(categories.size() - 1));
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
						Bundle savedInstanceState) {
		View v = LayoutInflater.from(mActivity).inflate(R.layout.activity_common_home_template_mashup, container, false);
		// initViews also fires the network request, so data loading starts as soon as the view
		// exists.
		initViews(v);
		return v;
	}
	
	@Override
	public void onResponse(Object response) {
		//关闭进度条
		mActivity.cancelProgress();
		//填充数据
		CategoryList categoryList = (CategoryList) response;
		BaseApplication.getInstance().setCategoryList(categoryList);
		BaseApplication.getInstance().setBanner(categoryList.getSlides());
		paddingData(response);
		// Only the network path notifies the activity; the cache path does not.
		super.notifyActivityChange();
	}
	
	/**
	 * 填充数据
	 * 
	 * @param response
	 */
	public void paddingData(Object response) {
		// 显示栏目的内容布局
		homeRootLayout.setVisibility(View.VISIBLE);
		CategoryList categoryList = (CategoryList) response;
		bannerList = categoryList.getSlides();
		BaseApplication.getInstance().resolveCategory(categoryList.getCateList());
		// resolveCategory must run first, because the grids are filled from the general categories
		// it produces rather than the raw server list.
		categories = BaseApplication.getInstance().getGeneralCates();
		int count = categories.size();
		// 上边的布局的Adapter数据源
		List<Category> one_data = new ArrayList<Category>();
		// 下边的布局的Adapter数据源
		List<Category> two_data = new ArrayList<Category>();
		// With no slides, the banner container is hidden and no pager is built.
		if (bannerList.size() > SET_ZERO) {
			addHeadView();
		} else {
			bannerLayout.setVisibility(View.GONE);
		}
		// 前ONE_COLUMN个栏目放上边的网格，其余放下边的网格或单独的图片
		if (count <= ONE_COLUMN) {
			showOne.setAdapter(new GridViewAdapter(mActivity, categories, imageLoader));
		} else {
			// Example with count 12: indices 0 to 8 go to the top grid, and indices 9 to 11 are
			// handled below.
			for (int i = 0; i < ONE_COLUMN; i++) {
				one_data.add(categories.get(i));
			}
			// 上边网格的适配器
			showOne.setAdapter(new ShowGridOneAdapter(mActivity, one_data, imageLoader));
			// Exactly ten categories: the tenth (index 9) appears alone in the image block and no
			// lower grid is shown.
			if (count == ONE_COLUMN + 1) {
				onlyLayout.setVisibility(View.VISIBLE);
				onlyLayout.setOnClickListener(this);
				img.setVisibility(View.VISIBLE);
				imgTitle.setVisibility(View.VISIBLE);
				imageLoader.displayImage(categories.get(ONE_COLUMN).getImageUrl(), img);
				imgTitle.setText(categories.get(ONE_COLUMN).getCateName());
			} else {
				// Even count, for example 12: indices 9 and 10 fill the lower grid, because the
				// loop stops before count - 1. Index 11 goes to the image block.
				if (count % TWO_COLUMN == 0) {
					for (int i = ONE_COLUMN; i < count - 1; i++) {
						two_data.add(categories.get(i));
					}
					showTwo.setVisibility(View.VISIBLE);
					showTwo.setAdapter(new ShowGridTwoAdapter(mActivity, two_data, imageLoader));
					onlyLayout.setVisibility(View.VISIBLE);
					imageLoader.displayImage(categories.get(count - 1).getImageUrl(), img);
					imgTitle.setText(categories.get(count - 1).getCateName());
					// 点击事件
					onlyLayout.setOnClickListener(this);
				} else {
					// Odd count, for example 13: indices 9 to 12 all go to the lower grid and the
					// image block is left as it was.
					for (int i = ONE_COLUMN; i < count; i++) {
						two_data.add(categories.get(i));
					}
					showTwo.setVisibility(View.VISIBLE);
					showTwo.setAdapter(new ShowGridTwoAdapter(mActivity, two_data, imageLoader));
				}
			}
		}
	}

	/**
	 * 初始化栏目数据
	 */
	public void requestMallHome() {
		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getCategorys");
		// 封装请求参数
		Map<String, String> map = new HashMap<String, String>();
		// Top-level categories are requested with a parent id of 0, along with the token from
		// string resources.
		map.put("parentId", String.valueOf(0));
		String token = getString(R.string.Token);
		map.put("token", token);

		VolleyHttpClient client = BaseApplication.getInstance().getVolleyHttpClient();
		mActivity.showProgress(true);
		// The progress shown just above is closed in onCacheResponse or onResponse. This object
		// serves as all three listeners.
		client.get(url, CategoryList.class, this, this, this, map);
	}
}
