/*
 * Builds a mall home screen from one GET request: a banner carousel, a grid of function entries
 * and a list of shop categories. initViews wires the widgets and sends the request, and the
 * fragment itself receives the cached reply, the fresh reply and errors. Both reply paths store
 * the slides on the application object and call paddingData, which fills the carousel and sets new
 * adapters on the grid and the list. Only the fresh reply notifies the activity afterwards. The
 * carousel adapter is created once and then reused, so a cached reply followed by a fresh one
 * updates it in place.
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
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.MallCategoryResult;
import com.evvovio.appplatform.common.ui.adapter.GridViewAdapter;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapter;
import com.evvovio.appplatform.common.ui.adapter.ShopListAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  商城首页 
 * */
public class HomeTemplateShopClassifyFragment extends HomeFragment implements
		Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener {

	private ViewPager viewPager;
	private CirclePageIndicator indicator;
	private FrameLayout bannerLayout;
	private TextView imageTitle;
	private List<Banner> bannerList;
	private List<Category> categories;
	private ImageAdapter imageAdapter;
	private LinearLayout homeRootLayout;
	private GridView showGrid;
	private ListView showList;
	private ImageLoader imageLoader;
	private ImageView img;
	private TextView imgTitle;
	private static final int COLUMN = 4;

	public HomeTemplateShopClassifyFragment() {
	}

	private void initViews(View view) {
		unexpected = (FrameLayout) view
				.findViewById(R.id.home_unexpected_layout);
		imageLoader = BaseApplication.getInstance().getImageLoader();
		bannerLayout = (FrameLayout) view.findViewById(R.id.fl);
		homeRootLayout = (LinearLayout) view.findViewById(R.id.home_layout);

		imageTitle = (TextView) view.findViewById(R.id.list_banner_title);
		viewPager = (ViewPager) view.findViewById(R.id.list_banner_viewpager);
		indicator = (CirclePageIndicator) view
				.findViewById(R.id.list_banner_viewpager_indicator);

		showGrid = (GridView) view.findViewById(R.id.category_grid);
		showList = (ListView) view.findViewById(R.id.category_list);
		img = (ImageView) view.findViewById(R.id.img);
		imgTitle = (TextView) view.findViewById(R.id.tv_title);
		// paddingData later replaces this listener with one that does the same, so a grid tap
		// behaves the same before and after data arrives.
		showGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Category category = (Category) parent
						.getItemAtPosition(position);
				mActivity.itemSwitchTag(category);
			}
		});

		requestMallHome();
	}

	public void addHeadView() {
		// The first non-empty banner list creates the adapter and indicator, and later lists are
		// swapped into it. Index 0 is safe only because paddingData calls this for a non-empty
		// list.
		if (imageAdapter == null) {
			imageTitle.setText(bannerList.get(0).getName());
			imageAdapter = new ImageAdapter(mActivity, bannerList, viewPager);
			viewPager.setAdapter(imageAdapter);
			// Every slide's page stays attached off screen, so with three slides all three stay
			// alive.
			viewPager.setOffscreenPageLimit(bannerList.size());

			indicator.setViewPager(viewPager);
			indicator.setCurrentItem(0);
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					imageTitle.setText(bannerList.get(position).getName());
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		} else {
			imageAdapter.refreshDatas(bannerList);
		}
	}

	@Override
	public void onCacheResponse(Object response) {
		mActivity.cancelProgress();
		// Records that cached data is already shown before the fresh reply.
		hasCache = true;
		// Both callbacks cast to MallCategoryResult, the class passed to httpClient.get in
		// requestMallHome.
		MallCategoryResult result = (MallCategoryResult) response;
		BaseApplication.getInstance().setBanner(
				result.getMallCategoryTelemplate().getSlides());
		paddingData(result);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.activity_common_home_template_shoplist, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onResponse(Object response) {
		mActivity.cancelProgress();
		MallCategoryResult result = (MallCategoryResult) response;
		
		BaseApplication.getInstance().setBanner(
				result.getMallCategoryTelemplate().getSlides());
		paddingData(result);
		super.notifyActivityChange();
	}

	public void paddingData(MallCategoryResult result) {
		homeRootLayout.setVisibility(View.VISIBLE);

		// An empty slide list hides the banner frame and leaves any existing carousel adapter
		// untouched.
		bannerList = result.getMallCategoryTelemplate().getSlides();
		if (bannerList.size() > 0) {
			addHeadView();
		} else {
			bannerLayout.setVisibility(View.GONE);
		}
		// The grid entries come from the template's function list and the list rows from its
		// category list, and both adapters are rebuilt on every call.
		showGrid.setAdapter(new GridViewAdapter(getActivity(), result
				.getMallCategoryTelemplate().getFuncList(), imageLoader));

		showList.setAdapter(new ShopListAdapter(getActivity(), result
				.getMallCategoryTelemplate().getCategoryList(), imageLoader));

		showGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// The cast means each entry of the function list must be a Category.
				Category category = (Category) parent
						.getItemAtPosition(position);
				mActivity.itemSwitchTag(category);
			}

		});
	}

	public void requestMallHome() {
		// Unlike a request by parent id, this one sends only the token from string resources.
		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getMallCategoryListHome");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", getString(R.string.Token));
		VolleyHttpClient httpClient = BaseApplication.getInstance()
				.getVolleyHttpClient();
		// The progress indicator is cancelled in either reply callback.
		mActivity.showProgress(true);
		httpClient.get(url, MallCategoryResult.class, this, this, this, params);
	}
}
