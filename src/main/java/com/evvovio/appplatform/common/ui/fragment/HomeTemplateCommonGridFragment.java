/*
 * Builds a themed category home screen: a banner pager above a grid of categories. The grid's
 * column count, spacing, background and item adapter all depend on the home style string in the
 * application's theme. onCreateView inflates the layout, and initViews wires the views, applies
 * the style and starts the category request. The fragment receives both the cached and the network
 * result, and both go through paddingData to fill the banner and the grid. The style is read once
 * in initViews and read again by selectAdapter, so the two chains of string comparisons must list
 * the same styles.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.CategoryList;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.ui.adapter.CubeGridAdapter;
import com.evvovio.appplatform.common.ui.adapter.DiagonalAdapter;
import com.evvovio.appplatform.common.ui.adapter.DoubleRowAdapter;
import com.evvovio.appplatform.common.ui.adapter.GraphicMixedAdapter;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapter;
import com.evvovio.appplatform.common.ui.adapter.IntroductionAdapter;
import com.evvovio.appplatform.common.ui.adapter.SlidingAdapter;
import com.evvovio.appplatform.common.ui.adapter.TwoRowGridAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is registered as the cache, success and error listener for its own request, so this
 * instance receives every callback that requestMallHome triggers.
 */
public class HomeTemplateCommonGridFragment extends HomeFragment implements
		Response.CacheListener<Object>, Response.Listener<Object>, Response.ErrorListener {
	private ViewPager viewPager;
	private CirclePageIndicator indicator;
	private TextView imageTitle;
	private GridView grid;
	private LinearLayout homeRootLayout;
	private FrameLayout bannerLayout;
	/**
	 * Grid data is taken from BaseApplication after resolveCategory has processed the raw list,
	 * and it is replaced on every paddingData call.
	 */
	private List<Category> categories;
	private ImageLoader imageLoader;
	private LinearLayout layout;
	/**
	 * Captured in initViews and read again in selectAdapter; it stays null when no theme exists.
	 */
	private String appHomeStyle;
	private ThemeStyle appTheme;
	/**
	 * Created on the first banner load and kept afterwards, which is how addHeadView tells a first
	 * fill from a refresh.
	 */
	private ImageAdapter imageAdapter;
	private List<Banner> bannerList;
	/**
	 * Column count for the two-column styles; the three-column styles pass 3 directly.
	 */
	private final int GRIDVIEW_NUM = 2;

	/**
	 * Spacing and padding are read in pixels up front, even for styles that never use them.
	 */
	private void initViews(View view) {
		
		int gridviewSpacing = mActivity.getResources().getDimensionPixelSize(R.dimen.common_gridview_spacing);
		int gridviewPadding = mActivity.getResources().getDimensionPixelSize(R.dimen.common_gridview_padding);
		int gridviewTwoSpacing = mActivity.getResources().getDimensionPixelSize(R.dimen.common_gridview_two_spacing);
		int gridviewTwoPadding = mActivity.getResources().getDimensionPixelSize(R.dimen.common_gridview_two_padding);

		unexpected = (FrameLayout) view
				.findViewById(R.id.home_unexpected_layout);
		imageLoader = BaseApplication.getInstance().getImageLoader();
		bannerLayout = (FrameLayout) view.findViewById(R.id.fl);
		ScrollView scrollView = (ScrollView) view
				.findViewById(R.id.scrollview);
		layout = (LinearLayout) view.findViewById(R.id.layout);
		homeRootLayout = (LinearLayout) view.findViewById(R.id.home_layout);
		imageTitle = (TextView) view.findViewById(R.id.list_banner_title);
		viewPager = (ViewPager) view.findViewById(R.id.list_banner_viewpager);
		indicator = (CirclePageIndicator) view
				.findViewById(R.id.list_banner_viewpager_indicator);
		grid = (GridView) view.findViewById(R.id.gridView);

		scrollView.requestChildFocus(viewPager, null);

		// Without a theme, the fallback view is shown and the method returns before the style, the
		// click listener and the request are set up, so nothing loads.
		appTheme = BaseApplication.getInstance().getThemeStyle();
        if (null == appTheme) {
        	unexpected.setVisibility(View.VISIBLE);
            return;
        }
            
		appHomeStyle = appTheme.getHomeStyle();

		// Each style sets its own background and column count. Styles 10935, 10939 and 10958 add
		// the common spacing and padding on all four sides, while new25 uses the separate
		// two-column spacing and padding. A style matching none of these leaves the grid as it was
		// inflated.
		if ("home_modlue_10931".equals(appHomeStyle)) {
			layout.setBackgroundColor(getResources().getColor(R.color.black));
			grid.setNumColumns(GRIDVIEW_NUM);
		} else if ("home_modlue_10935".equals(appHomeStyle)) {
			layout.setBackgroundColor(getResources().getColor(R.color.white));
			grid.setNumColumns(GRIDVIEW_NUM);
			grid.setHorizontalSpacing(gridviewSpacing);
			grid.setVerticalSpacing(gridviewSpacing);
			grid.setPadding(gridviewPadding, gridviewPadding, gridviewPadding,
					gridviewPadding);
		} else if ("home_modlue_10933".equals(appHomeStyle)) {
			layout.setBackgroundColor(getResources().getColor(R.color.black));
			grid.setNumColumns(3);
		} else if ("home_modlue_10937".equals(appHomeStyle)) {
			layout.setBackgroundColor(getResources().getColor(R.color.brown_grid));
			grid.setNumColumns(GRIDVIEW_NUM);
		} else if ("home_modlue_10939".equals(appHomeStyle)) {
			layout.setBackgroundColor(getResources().getColor(R.color.white));
			grid.setNumColumns(3);
			grid.setHorizontalSpacing(gridviewSpacing);
			grid.setVerticalSpacing(gridviewSpacing);
			grid.setPadding(gridviewPadding, gridviewPadding, gridviewPadding,
					gridviewPadding);
		} else if ("home_modlue_10958".equals(appHomeStyle)) {
			layout.setBackgroundColor(getResources().getColor(R.color.gray_e1e0de));
			grid.setNumColumns(3);
			grid.setHorizontalSpacing(gridviewSpacing);
			grid.setVerticalSpacing(gridviewSpacing);
			grid.setPadding(gridviewPadding, gridviewPadding, gridviewPadding,
					gridviewPadding);
		}else if ("home_modlue_new25".equals(appHomeStyle)) {
			layout.setBackgroundColor(getResources().getColor(R.color.gray_e1e0de));
			grid.setNumColumns(GRIDVIEW_NUM);
			grid.setHorizontalSpacing(gridviewTwoSpacing);
			grid.setVerticalSpacing(gridviewTwoSpacing);
			grid.setPadding(gridviewTwoPadding, gridviewTwoPadding, gridviewTwoPadding,
					gridviewTwoPadding);
		}

		// The clicked item comes from the adapter through getItemAtPosition, so every adapter that
		// selectAdapter can install must return Category items.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Category _item = (Category) parent
						.getItemAtPosition(position);
				mActivity.itemSwitchTag(_item);
			}
		});
		// Runs last so that every view field is assigned before a response can reach paddingData.
		requestMallHome();

	}

	/**
	 * On the first call this sets the title from banner 0 and installs the adapter, the indicator
	 * and a page listener that keeps the title in step. Later calls only pass the new list to the
	 * existing adapter. The caller must ensure bannerList is non-empty; paddingData checks this
	 * first.
	 */
	public void addHeadView() {
		if (null == imageAdapter) {
			imageTitle.setText(bannerList.get(0).getName());
			imageAdapter = new ImageAdapter(mActivity, bannerList, viewPager);

			viewPager.setAdapter(imageAdapter);
			// 设置页面缓存视图的个数
			viewPager.setOffscreenPageLimit(bannerList.size());

			indicator.setViewPager(viewPager);
			indicator.setCurrentItem(0);
			indicator
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageScrollStateChanged(int state) {
						}

						@Override
						public void onPageScrolled(int position,
								float positionOffset, int positionOffsetPixels) {
						}

						@Override
						public void onPageSelected(int position) {
							// Reads the bannerList field when a page is selected, so after a
							// refresh the titles come from the newest list.
							imageTitle.setText(bannerList.get(position)
									.getName());
						}
					});
		} else {
			imageAdapter.refreshDatas(bannerList);
		}
	}

	/**
	 * Cached data is stored and drawn at once, and hasCache is set. Unlike onResponse, this path
	 * does not call notifyActivityChange.
	 */
	@Override
	public void onCacheResponse(Object response) {
		mActivity.cancelProgress();

		hasCache = true;
		
		CategoryList result = (CategoryList) response;
		BaseApplication.getInstance().setCategoryList(
				result);
		BaseApplication.getInstance().setBanner(
				result.getSlides());
		paddingData(response);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.activity_common_home_template_commongridview,
				container, false);

		initViews(view);

		return view;
	}

	@Override
	public void onResponse(Object response) {
		mActivity.cancelProgress();
		
		CategoryList result = (CategoryList) response;
		BaseApplication.getInstance().setCategoryList(
				result);
		BaseApplication.getInstance().setBanner(
				result.getSlides());
		paddingData(response);
		notifyActivityChange();
	}

	/**
	 * Makes the root layout visible and fills the banner and the grid from a CategoryList. The
	 * grid shows getGeneralCates, not the raw list, so it depends on how resolveCategory processes
	 * getCateList.
	 */
	public void paddingData(Object response) {
		homeRootLayout.setVisibility(View.VISIBLE);
		
		CategoryList responseResult = (CategoryList) response;
		bannerList = responseResult.getSlides();

		BaseApplication.getInstance().resolveCategory(
				responseResult.getCateList());
		
		categories = BaseApplication.getInstance().getGeneralCates();
		
		// With no slides the banner frame is hidden and addHeadView is skipped, because it reads
		// element 0.
		if (bannerList.size() > 0) {
			bannerLayout.setVisibility(View.VISIBLE);
			addHeadView();
		} else {
			bannerLayout.setVisibility(View.GONE);
		}

		// Runs on every load, so the grid gets a fresh adapter each time rather than an updated
		// one.
		selectAdapter();
	}

	/*******************************
	 * 获取商城分类
	 * 
	 * @return void
	 ********************************/
	public void requestMallHome() {
		// Requests the top-level categories (parentId 0) with the token from the string resources.
		// The progress dialog is shown before the call and dismissed in the cache and success
		// callbacks.
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=WapIndex&a=getCategorys");

		Map<String, String> params = new HashMap<String, String>();
		params.put("parentId", String.valueOf(0));
		params.put("token", getString(R.string.Token));

		VolleyHttpClient volley = BaseApplication.getInstance().getVolleyHttpClient();
		mActivity.showProgress(true);
		volley.get(url, CategoryList.class, this, this, this, params);
	}

	/**
	 * Each branch pairs with a layout branch in initViews. An unknown or null style sets no
	 * adapter, so the grid stays empty.
	 */
	public void selectAdapter() {
		if ("home_modlue_10931".equals(appHomeStyle)) {
			grid.setAdapter(new DoubleRowAdapter(mActivity, categories,
					imageLoader));
		} else if ("home_modlue_10935".equals(appHomeStyle)) {
			grid.setAdapter(new DiagonalAdapter(mActivity, categories,
					imageLoader));
		} else if ("home_modlue_10933".equals(appHomeStyle)) {
			grid.setAdapter(new GraphicMixedAdapter(mActivity, categories,
					imageLoader));
		} else if ("home_modlue_10937".equals(appHomeStyle)) {
			grid.setAdapter(new IntroductionAdapter(mActivity, categories,
					imageLoader));
		} else if ("home_modlue_10939".equals(appHomeStyle)) {
			grid.setAdapter(new SlidingAdapter(mActivity, categories,
					imageLoader));
		} else if ("home_modlue_10958".equals(appHomeStyle)) {
			grid.setAdapter(new CubeGridAdapter(mActivity, categories,
					imageLoader));
		}else if ("home_modlue_new25".equals(appHomeStyle)) {
			grid.setAdapter(new TwoRowGridAdapter(mActivity, categories,
					imageLoader));
		}
	}

}
