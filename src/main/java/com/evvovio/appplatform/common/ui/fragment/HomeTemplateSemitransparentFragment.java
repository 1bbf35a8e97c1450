/*
 * Builds a home screen with a banner carousel above a two-column category grid, plus a background
 * image sized to fill the screen below the grid. Creating the view inflates the layout, wires the
 * widgets, collects the image paths in the viewflow asset folder and sends one GET request for
 * categories with parentId 0. The fragment is its own listener, so a cached reply and a fresh
 * reply both store the category list and slides on the application object and then run
 * paddingData. Only the fresh reply also refreshes the pager and notifies the activity.
 * paddingData reads viewFlowList, so initViews must fill it before any reply arrives.
 */
package com.evvovio.appplatform.common.ui.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.CategoryList;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapter;
import com.evvovio.appplatform.common.ui.adapter.TemplateSemitransparentAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.hlspt.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTemplateSemitransparentFragment extends HomeFragment implements
		Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener {

	private ViewPager viewPager;
	private CirclePageIndicator indicator;
	private FrameLayout bannerLayout;
	private TextView imageTitle;
	private List<Banner> bannerList;
	private List<Category> categories;
	private ImageAdapter imageAdapter;
	private LinearLayout homeRootLayout;
	private GridView categoryGrid;
	private ImageLoader imageLoader;
	private ImageView img;
	/**
	 * Set to false after the first layout pass resizes the background image, so later layout
	 * passes leave its height alone.
	 */
	private boolean draw = true;

	// viewflow
	private List<String> viewFlowList = null;// viewFlow图片集合

	public HomeTemplateSemitransparentFragment() {

	}

	private void initViews(View view) {
		unexpected = (FrameLayout) view
				.findViewById(R.id.home_unexpected_layout);
		bannerLayout = (FrameLayout) view.findViewById(R.id.fl);
		ScrollView mScrollView = (ScrollView) view
				.findViewById(R.id.scrollview);
		homeRootLayout = (LinearLayout) view.findViewById(R.id.home_layout);

		imageTitle = (TextView) view.findViewById(R.id.list_banner_title);
		viewPager = (ViewPager) view.findViewById(R.id.list_banner_viewpager);
		indicator = (CirclePageIndicator) view
				.findViewById(R.id.list_banner_viewpager_indicator);
		img = (ImageView) view.findViewById(R.id.aaaa);
		imageLoader = BaseApplication.getInstance().getImageLoader();
		categoryGrid = (GridView) view.findViewById(R.id.gridView);
		// Asking the scroll view to focus the pager makes it scroll so the banner is in view.
		mScrollView.requestChildFocus(viewPager, null);

		categoryGrid.setNumColumns(2);
		categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Each grid item is a Category, which is handed to the hosting activity's
				// itemSwitchTag.
				Category category = (Category)parent.getItemAtPosition(position);
				mActivity.itemSwitchTag(category);
			}
		});

		try {
			// Lists the files in the viewflow asset folder and prefixes each with the folder name,
			// so a.jpg becomes viewflow/a.jpg and can be passed to AssetManager.open as it is.
			String[] imgPaths = mActivity.getAssets().list("viewflow");
			if (imgPaths != null) {
				for (int i = 0; i < imgPaths.length; i++) {
					imgPaths[i] = "viewflow" + File.separator + imgPaths[i];
				}
			}
			viewFlowList = Arrays.asList(imgPaths);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The request is sent each time the view is created, and replies come back through
		// onCacheResponse, onResponse or the error listener.
		requestMallHome();
	}

	public void addHeadView() {
		// The adapter is built only for the first banner list. Later replies, such as a fresh
		// reply after a cached one, swap their data into the existing adapter. The caller only
		// gets here with a non-empty list, because the title reads index 0.
		if (imageAdapter == null) {
			imageTitle.setText(bannerList.get(0).getName());
			imageAdapter = new ImageAdapter(mActivity, bannerList, viewPager);
			viewPager.setAdapter(imageAdapter);
			// Keeps every banner page attached off screen, so with five slides all five pages stay
			// alive.
			viewPager.setOffscreenPageLimit(bannerList.size());

			indicator.setViewPager(viewPager);
			indicator.setCurrentItem(0);
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// The title follows the selected slide by its position in bannerList.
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
		// Records that cached data is already on screen before any fresh reply.
		hasCache = true;
		
		BaseApplication.getInstance().setCategoryList((CategoryList) response);
		BaseApplication.getInstance().setBanner(((CategoryList) response).getSlides());
		paddingData(response);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.activity_common_home_template_text_semitransparent, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onResponse(Object response) {
		mActivity.cancelProgress();
		
		BaseApplication.getInstance().setCategoryList((CategoryList) response);
		BaseApplication.getInstance().setBanner(((CategoryList) response).getSlides());
		Utils.refresh(viewPager, viewFlowList.size());
		paddingData(response);
		super.notifyActivityChange();
	}

	public void paddingData(Object response) {
		// Shows the content layout now that there is data to fill it.
		homeRootLayout.setVisibility(View.VISIBLE);
		bannerList = ((CategoryList) response).getSlides();
		

		/**
		 * 分类
		 */
		List<Category> cateList = ((CategoryList) response).getCateList();
		// resolveCategory runs before getGeneralCates is read, and the grid shows what that read
		// returns rather than cateList itself.
		BaseApplication.getInstance().resolveCategory(cateList);// 结构化分类
		categories = BaseApplication.getInstance().getGeneralCates();// 常规分类
		if (!bannerList.isEmpty()) {
			addHeadView();
		} else {
			bannerLayout.setVisibility(View.GONE);
		}

		categoryGrid.setAdapter(new TemplateSemitransparentAdapter(mActivity,categories, imageLoader));
		// Each call adds another layout listener, and the shared draw flag lets only the first
		// layout pass resize the image.
		categoryGrid.getViewTreeObserver().addOnGlobalLayoutListener(new  ViewTreeObserver.OnGlobalLayoutListener(){  
            @Override  
             public  void  onGlobalLayout()  {
            	if(draw){
                int height = categoryGrid.getHeight();
                ViewGroup.LayoutParams params = img.getLayoutParams();
                // The image height is the larger of the grid height and the screen height minus
                // 254dp in pixels. For example, if 254dp is 762px on a 1920px screen, the floor is
                // 1158px, so a 900px grid gives 1158 and a 1300px grid gives 1300.
                if(BaseApplication.getInstance().getScreenHeight()-Utils.dip2px(getActivity(), 254) <= height){
                	params.height = height;
                }else {
                	params.height = BaseApplication.getInstance().getScreenHeight()-Utils.dip2px(getActivity(), 254);
                }
                img.setLayoutParams(params);
                draw = false;
            	}
            }
		}); 

		try {
			// The background is the first asset in the viewflow folder, decoded into a full
			// bitmap.
			InputStream inputStream = getActivity().getAssets().open(viewFlowList.get(0));
			img.setImageBitmap(BitmapFactory.decodeStream(inputStream));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	public void requestMallHome() {
		// Asks for the top-level categories (parentId 0) with the token from string resources, and
		// passes this fragment three times to receive the network, cache and error callbacks.
		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getCategorys");
		Map<String, String> params = new HashMap<String, String>();
		params.put("parentId", String.valueOf(0));
		params.put("token", getString(R.string.Token));
		VolleyHttpClient httpClient = BaseApplication.getInstance()
				.getVolleyHttpClient();
		// The progress indicator shown here is cancelled in both reply callbacks.
		mActivity.showProgress(true);
		httpClient.get(url, CategoryList.class, this, this, this, params);
	}
	
}
