/*
 * Builds a company-style home screen with a banner pager, four fixed category tiles, a description
 * text and a bottom bar of up to five footer categories. onCreateView binds the views in init and
 * sends the category request at once. A cached response is only stored. The screen is drawn from
 * the network result in onResponse, or from the stored cache in onErrorResponse when the request
 * fails. All drawing happens in paddingData, which also applies the theme colours to the bottom
 * bar.
 */
package com.evvovio.appplatform.common.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.CategoryList;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTemplateCompanyGeneral extends HomeFragment implements
		Response.CacheListener<Object>, Response.Listener<Object>, Response.ErrorListener {
	private TextView cotentColnum;
	private FrameLayout bannerLayout;
	/**
	 * The last cached result. It is only drawn as a fallback when the request fails, and it stays
	 * null if no cache response arrived.
	 */
	private CategoryList responseResult;
	/**
	 * Tile views at indexes 0 to 3, assigned in init; the same index in the three arrays belongs
	 * to one tile.
	 */
	private ImageView[] imgColnum = new ImageView[4];
	private TextView[] textColnum = new TextView[4];
	private RelativeLayout colnum[] = new RelativeLayout[4];
	private ViewPager viewPager;
	private CirclePageIndicator indicator;
	private TextView imageTitle;
	private LinearLayout homeRootLayout, bottomColnum;

	private List<Category> categories, footCategories;
	private ImageLoader imageLoader;
	private List<Banner> bannerList;
	private ThemeStyle themeStyle;

	private ImageAdapter imageAdapter;

	/**
	 * MAXCOLNUM caps the tiles, BOTTOMCOLNUM caps the footer entries, and LASTCOLNUM marks the
	 * tile whose category also supplies the description text.
	 */
	private final int MAXCOLNUM = 4;
	private final int BOTTOMCOLNUM = 5;
	private final int LASTCOLNUM = 3;


	/**
	 * Used both as the maximum width in ems and as the maximum line count of each footer label.
	 */
	private final int TEXTRESTRAINT = 2;

	/**
	 * The first call installs the adapter, the indicator and a title-updating page listener,
	 * starting from banner 0. Later calls only refresh the existing adapter. bannerList must be
	 * non-empty.
	 */
	public void addHeadView() {
		if (null == imageAdapter) {
			imageTitle.setText(bannerList.get(0).getName());
			imageAdapter = new ImageAdapter(mActivity, bannerList, viewPager);

			viewPager.setAdapter(imageAdapter);
			// 设置页面缓存视图的个数
			viewPager.setOffscreenPageLimit(bannerList.size());

			indicator.setViewPager(viewPager);
			// 设置初始值
			indicator.setCurrentItem(0);
			// 设置滑动监听器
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
							imageTitle.setText(bannerList.get(position)
									.getName());
						}
					});
		} else {
			imageAdapter.refreshDatas(bannerList);
		}
	}

	/**
	 * Must run before paddingData, which uses every view assigned here; themeStyle may be null,
	 * and paddingData checks for that.
	 */
	public void init(View v) {
		imageLoader = BaseApplication.getInstance().getImageLoader();

		homeRootLayout = (LinearLayout) v.findViewById(R.id.home_layout);
		bannerLayout = (FrameLayout) v.findViewById(R.id.fl);

		viewPager = (ViewPager) v.findViewById(R.id.list_banner_viewpager);
		imageTitle = (TextView) v.findViewById(R.id.list_banner_title);
		indicator = (CirclePageIndicator) v
				.findViewById(R.id.list_banner_viewpager_indicator);

		imgColnum[0] = (ImageView) v.findViewById(R.id.img_one);
		imgColnum[1] = (ImageView) v.findViewById(R.id.img_two);
		imgColnum[2] = (ImageView) v.findViewById(R.id.img_three);
		imgColnum[3] = (ImageView) v.findViewById(R.id.colnum_img);
		textColnum[0] = (TextView) v.findViewById(R.id.text_one);
		textColnum[1] = (TextView) v.findViewById(R.id.text_two);
		textColnum[2] = (TextView) v.findViewById(R.id.text_three);
		textColnum[3] = (TextView) v.findViewById(R.id.colnum_name);
		colnum[0] = (RelativeLayout) v.findViewById(R.id.colnum_one);
		colnum[1] = (RelativeLayout) v.findViewById(R.id.colnum_two);
		colnum[2] = (RelativeLayout) v.findViewById(R.id.colnum_three);
		colnum[3] = (RelativeLayout) v.findViewById(R.id.colnum_four);

		cotentColnum = (TextView) v.findViewById(R.id.content);

		bottomColnum = (LinearLayout) v.findViewById(R.id.bottom_colnum);

		themeStyle = BaseApplication.getInstance().getThemeStyle();
	}

	/**
	 * Stores the result and the banners without drawing, so the screen appears only once the
	 * network call succeeds or fails.
	 */
	@Override
	public void onCacheResponse(Object response) {
		mActivity.cancelProgress();

		responseResult = (CategoryList) response;
		BaseApplication.getInstance().setBanner(
				responseResult.getSlides());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = LayoutInflater.from(mActivity).inflate(
				R.layout.activity_common_home_template_company, container,
				false);

		init(v);

		requestMallHome();

		return v;
	}

	/**
	 * Shows the error as a toast built by Utils.error, then draws the stored cached result if one
	 * arrived.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		mActivity.cancelProgress();

		Toast.makeText(
				mActivity,
				Utils.error(error.mStatus, mActivity,
						error.message), Toast.LENGTH_SHORT)
				.show();
		// fall back to the cached result, if there is one
		if (responseResult != null) {
			paddingData(responseResult);
		}
	}

	/**
	 * Draws the fresh result and then notifies the activity; the cached copy in responseResult is
	 * not used on this path.
	 */
	@Override
	public void onResponse(Object response) {
		mActivity.cancelProgress();
		
		CategoryList result = (CategoryList) response;
		BaseApplication.getInstance().setBanner(
				result.getSlides());
		paddingData(result);
		notifyActivityChange();
	}

	/**
	 * The parameter shadows the field, so drawing uses whichever result the caller passes.
	 */
	public void paddingData(CategoryList responseResult) {
		// Theme colours apply only when a title background colour is set. In that case the tile
		// text at index 3 takes the title font colour, and the logo loads from getExpandTwo.
		if (null != themeStyle
				&& !TextUtils.isEmpty(themeStyle.getTitlebgcolor())) {
			bottomColnum.setBackgroundColor(Utils.getSimpleColor(themeStyle
					.getTitlebgcolor()));
			textColnum[3]
					.setTextColor(Utils.getSimpleColor(themeStyle
							.getTitlefontcolor()));

			imageLoader.displayImage(themeStyle.getExpandTwo(),
					mActivity.getLogo());
		}
		homeRootLayout.setVisibility(View.VISIBLE);

		bannerList = responseResult.getSlides();

		BaseApplication.getInstance().resolveCategory(
				responseResult.getCateList());
		categories = BaseApplication.getInstance().getGeneralCates();
		footCategories = BaseApplication.getInstance().getFootCates();

		// Without slides the banner frame is hidden; addHeadView reads element 0, so it must not
		// run on an empty list.
		if (bannerList.size() > 0) {
			addHeadView();
		} else {
			bannerLayout.setVisibility(View.GONE);
		}

		// Fills tiles in order, up to four. With 2 categories, only tiles 0 and 1 are set and the
		// others keep their layout content. Only the fourth tile (i == 3) also writes its
		// description into the content text.
		for (int i = 0; i < MAXCOLNUM && i < categories.size(); i++) {
			if (i == LASTCOLNUM) {
				cotentColnum.setText(categories.get(i).getDes());
			}
			imageLoader.displayImage(categories.get(i).getImageUrl(),
					imgColnum[i]);
			textColnum[i].setText(categories.get(i).getCateName());

			// The listener captures a copy of the loop index and reads the categories field when
			// it is clicked.
			final int index = i;
			colnum[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mActivity.itemSwitchTag(categories.get(index));
				}
			});
		}
		// An empty footer list hides the whole bar.
		if (footCategories.isEmpty()) {
			bottomColnum.setVisibility(View.GONE);
		} else {
			// The entry count is the smaller of the list size and 5: 3 footer categories give 3
			// entries, and 8 give 5.
			int endIndex = footCategories.size() < 5 ? footCategories.size()
					: BOTTOMCOLNUM;
			for (int i = 0; i < endIndex; i++) {
				LinearLayout layout = new LinearLayout(mActivity);
				TextView tv = new TextView(mActivity);

				// Each entry has weight 1, so the entries share the bar's width equally.
				layout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
						1.0f));
				layout.setGravity(Gravity.CENTER);
				tv.setMaxEms(TEXTRESTRAINT);
				tv.setMaxLines(TEXTRESTRAINT);
				tv.setText(footCategories.get(i).getCateName());
				tv.setTextColor(getResources().getColor(R.color.white));

				layout.addView(tv);

				final int index = i;
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mActivity.itemSwitchTag(footCategories.get(index));
					}
				});
				bottomColnum.addView(layout);
			}
		}

	}

	/*******************************
	 * 获取商城分类
	 * 
	 * @return void
	 ********************************/
	public void requestMallHome() {
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=WapIndex&a=getCategorys");

		Map<String, String> params = new HashMap<String, String>();
		params.put("parentId", String.valueOf(0));
		params.put("token", getString(R.string.Token));

		VolleyHttpClient volley = BaseApplication.getInstance().getVolleyHttpClient();
		mActivity.showProgress(true);
		volley.get(url, CategoryList.class, this, this, this, params);
	}
}
