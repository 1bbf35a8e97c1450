/*
 * Home screen with a banner pager of images bundled in the app's assets and a horizontally
 * scrolling row of category items. onCreateView inflates the layout, and initViews wires the
 * views, lists the asset images and requests the top-level categories. Cached and network replies
 * both hand the category list and slides to the application object, then rebuild the row from its
 * general categories. The prev and next buttons scroll the row, and tapping an item passes its
 * category to the activity.
 */
package com.evvovio.appplatform.common.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.CategoryList;
import com.evvovio.appplatform.common.ui.adapter.BGImageAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.hlspt.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTemplateBottomNavigation extends HomeFragment implements
		Response.Listener<Object>, Response.ErrorListener, Response.CacheListener<Object>,
		View.OnClickListener {
	private RelativeLayout homeRootLayout;
	private LayoutInflater inflater;
	private ViewPager viewPager;
	private BGImageAdapter imageAdapter;
	private List<String> viewFlowList = null;
	private ImageLoader imageLoader;
	// 当前屏幕所在位置，默认为-1(没有移动屏幕)
	private int screenNo = -1;
	// 屏幕总数
	private int screenCount;

	private HorizontalScrollView switcher;
	private LinearLayout container;

	private Button btnPrev;
	private Button btnNext;
	private List<Category> items = new ArrayList<Category>(); // 存放功能项
	/**
	 * Number of items that fit across the switcher's width.
	 */
	private static final int CATE_MAX_LENGTH = 4;

	/******** 加载menu布局 ********/
	private void buildVerticalTable(List<Category> categories) {
		homeRootLayout.setVisibility(View.VISIBLE);
		// The banner pager is set up only when asset images were found; it keeps every image page
		// alive.
		if (viewFlowList != null && !viewFlowList.isEmpty()) {
			imageAdapter = new BGImageAdapter(mActivity, viewFlowList);
			viewPager.setAdapter(imageAdapter);
			viewPager.setOffscreenPageLimit(viewFlowList.size());
		}

		// 每屏显示CATE_MAX_LENGTH个导航项
		int widthItem = switcher.getWidth() / CATE_MAX_LENGTH;
		// Each item gets a quarter of the switcher's width, e.g. 720 px gives 180 px. The row is
		// cleared first, so a cached reply followed by a network reply does not add items twice.
		container.removeAllViews();
		for (int i = 0; i < categories.size(); i++) {
			View view = LayoutInflater.from(mActivity).inflate(
					R.layout.bottom_navigation_item, null);
			setEmptyLinearLayout(view, categories.get(i), widthItem);
			container.addView(view);
		}
	}

	private void initViews(View contentView) {
		inflater = LayoutInflater.from(mActivity);
		unexpected = (FrameLayout) contentView
				.findViewById(R.id.home_unexpected_layout);
		imageLoader = BaseApplication.getInstance().getImageLoader();
		viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
		btnNext = (Button) contentView.findViewById(R.id.btn_next);
		btnPrev = (Button) contentView.findViewById(R.id.btn_prev);
		homeRootLayout = (RelativeLayout) contentView
				.findViewById(R.id.home_layout);
		switcher = (HorizontalScrollView) contentView
				.findViewById(R.id.view_switcher);
		container = (LinearLayout) contentView.findViewById(R.id.container);
		btnNext.setOnClickListener(this);
		btnPrev.setOnClickListener(this);
		// 从assets的viewflow目录加载viewpager的图片资源
		try {
			// Each name gets its folder prefix so the adapter receives full asset paths, e.g.
			// "banner1.png" becomes "viewflow/banner1.png".
			String[] fileNames = mActivity.getAssets().list("viewflow");
			if (fileNames != null) {
				for (int i = 0; i < fileNames.length; i++) {
					fileNames[i] = "viewflow" + File.separator + fileNames[i];
				}
			}
			viewFlowList = Arrays.asList(fileNames);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Sent last, so every view field is assigned before a reply can call buildVerticalTable.
		requestMallHome();
	}

	private void requestMallHome() {
		String object_url = Utils
				.createServerUrl("/index.php?g=Api&m=WapIndex&a=getCategorys");

		Map<String, String> volleyRequestParams = new HashMap<String, String>();
		// Parent id 0 asks for the top-level categories; the token comes from a string resource.
		volleyRequestParams.put("parentId", String.valueOf(0));
		volleyRequestParams.put("token", getString(R.string.Token));
		VolleyHttpClient volleyHttpClient = BaseApplication.getInstance()
				.getVolleyHttpClient();
		// Only onResponse cancels this progress indicator; a cached reply leaves it showing.
		mActivity.showProgress(true);
		volleyHttpClient.get(object_url, CategoryList.class, this, this, this,
				volleyRequestParams);
	}

	/**
	 * 设置子菜单属性
	 */
	private void setEmptyLinearLayout(View mLinearLayout,
			final Category category, int widthItem) {
		// A fixed width makes CATE_MAX_LENGTH items fill the switcher, and the height matches the
		// row.
		mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(widthItem,
				LinearLayout.LayoutParams.MATCH_PARENT));
		ImageView itemImg = (ImageView) mLinearLayout.findViewById(R.id.item_img);
		TextView itemName = (TextView) mLinearLayout.findViewById(R.id.item_name);
		itemName.setText(category.getCateName());
		itemImg.setVisibility(View.VISIBLE);
		imageLoader.displayImage(category.getImageUrl(), itemImg);

		mLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.itemSwitchTag(category);
			}
		});
	}

	@Override
	public void onCacheResponse(Object response) {
		// Sets the hasCache flag inherited from HomeFragment before the row is built from cached
		// data.
		hasCache = true;
		CategoryList categoryResult = (CategoryList) response;
		BaseApplication.getInstance().resolveCategory(
				categoryResult.getCateList());
		BaseApplication.getInstance().setBanner(categoryResult.getSlides());
		buildVerticalTable(BaseApplication.getInstance().getGeneralCates());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// Each press scrolls the row one step in the arrow's direction.
			switcher.arrowScroll(View.FOCUS_RIGHT);
			break;
		case R.id.btn_prev:
			switcher.arrowScroll(View.FOCUS_LEFT);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater localInflater = LayoutInflater.from(mActivity);
		View contentView = localInflater.inflate(
				R.layout.activity_common_home_template_bottom_navigation,
				container, false);
		initViews(contentView);
		return contentView;
	}

	@Override
	public void onResponse(Object response) {
		// Ends the progress started in requestMallHome, then rebuilds the row from fresh data.
		mActivity.cancelProgress();
		CategoryList categoryList = (CategoryList) response;
		BaseApplication.getInstance().resolveCategory(
				categoryList.getCateList());
		List<Category> cates = BaseApplication.getInstance().getGeneralCates();
		BaseApplication.getInstance().setBanner(categoryList.getSlides());
		buildVerticalTable(cates);

		// The superclass is notified only after the row has been rebuilt, and only for network
		// replies.
		super.notifyActivityChange();
	}
}
