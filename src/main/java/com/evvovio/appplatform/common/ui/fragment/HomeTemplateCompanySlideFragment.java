/*
 * Builds a home screen from portal data fetched over HTTP: a strip or grid of categories, a banner
 * slideshow, and a stack of content sections. onCreateView inflates the layout and calls init to
 * bind views, then getContent starts the request with this fragment as its listener. onResponse
 * stores the result in resultCompany and calls paddingView, which builds every part.
 * onErrorResponse falls back to the result kept by onCacheResponse, if any. colnumColor tints
 * headers and indicator bars, images backs onPageSelected, and taps on list or grid items open
 * ArticleDetailActivity.
 */
package com.evvovio.appplatform.common.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.CompanyResult;
import com.evvovio.appplatform.common.bean.EPortalHomeInfo;
import com.evvovio.appplatform.common.bean.EPortalItemInfo;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.ui.adapter.CompanyGridViewAdapter;
import com.evvovio.appplatform.common.ui.adapter.CompanyGridViewTwoAdapter;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapter;
import com.evvovio.appplatform.common.ui.adapter.ListAdapter;
import com.evvovio.appplatform.common.ui.adapter.ViewpagerAdapter;
import com.evvovio.appplatform.common.utils.AppConfig;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.appplatform.common.view.MyGridView;
import com.evvovio.appplatform.common.view.MyListView;
import com.evvovio.appplatform.common.view.MyViewPager;
import com.evvovio.appplatform.news.ui.ArticleDetailActivity;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response.CacheListener;
import com.evvovio.framework.volley.Response.ErrorListener;
import com.evvovio.framework.volley.Response.Listener;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own listener for the request's cache, success and error callbacks, the two arrow
 * buttons, item taps in section lists and grids, and page changes in gridList pagers.
 */
public class HomeTemplateCompanySlideFragment extends HomeFragment implements CacheListener<Object>,
		Listener<Object>, ErrorListener, OnClickListener, OnItemClickListener, OnPageChangeListener {

	/**
	 * Horizontal strip used only in the "home_eportal_listview" home style; the prev and next
	 * arrows scroll it.
	 */
	private HorizontalScrollView switcher;
	private ImageView prev;
	private ImageView next;
	/**
	 * Row inside the strip that receives one inflated item per category.
	 */
	private LinearLayout container;

	private MyGridView grid;
	/**
	 * Vertical container that paddingView appends the content sections to, in server order.
	 */
	private LinearLayout colnum;
	private LayoutInflater Layoutinflater;

	/**
	 * Set only by onCacheResponse; onErrorResponse uses it as the fallback result.
	 */
	private CompanyResult resultCache;
	/**
	 * Result being shown; the "more" click handlers read it again at click time using their
	 * captured index.
	 */
	private CompanyResult resultCompany;

	//，添加图片适配
	private ViewPager viewPager;
	private CirclePageIndicator indicator;

	private ImageAdapter imageAdapter;
	private TextView imageTitle;

	/**
	 * Indicator bars for a gridList pager, reassigned for every gridList section, so it holds the
	 * bars of the last one built; onPageSelected recolors these.
	 */
	private ImageView[] images;
	/**
	 * Header and active-bar color derived from the theme's title background through getColor;
	 * stays 0 (transparent) when the theme gives no color.
	 */
	private int colnumColor;

	private RelativeLayout switcherLayout;
	private RelativeLayout gridLayout;

	private ImageLoader imageLoader;
	private Intent intent;
	private ThemeStyle themeStyle;

	/**
	 * Binds all view fields, so it must run before paddingView or addHeadView. Taps in the
	 * category grid pass the tapped Category to the host activity's itemSwitchTag.
	 */
	public void init(View view) {

		prev = (ImageView) view.findViewById(R.id.btn_prev);
		next = (ImageView) view.findViewById(R.id.btn_next);
		unexpected = (FrameLayout) view.findViewById(R.id.home_unexpected_layout);

		switcherLayout = (RelativeLayout) view.findViewById(R.id.layout_switcher);
		switcher = (HorizontalScrollView) view.findViewById(R.id.view_switcher);
		gridLayout = (RelativeLayout) view.findViewById(R.id.layout_grid);
		grid = (MyGridView) view.findViewById(R.id.gridView);

		//，添加图片适配
		imageTitle = (TextView) view.findViewById(R.id.list_banner_title);
		container = (LinearLayout) view.findViewById(R.id.container);
		viewPager = (ViewPager) view.findViewById(R.id.list_banner_viewpager);
		indicator = (CirclePageIndicator) view.findViewById(R.id.list_banner_viewpager_indicator);

		colnum = (LinearLayout) view.findViewById(R.id.colnum);

		themeStyle = BaseApplication.getInstance().getThemeStyle();

		imageLoader = BaseApplication.getInstance().getImageLoader();

		prev.setOnClickListener(this);
		next.setOnClickListener(this);
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Category category = (Category) parent.getItemAtPosition(position);
				mActivity.itemSwitchTag(category);

			}
		});
	}

	@Override
	public void onClick(View v) {
		// arrowScroll moves the strip one focus step in the given direction.
		switch (v.getId()) {
			case R.id.btn_prev: {
				switcher.arrowScroll(View.FOCUS_LEFT);

				break;
			}
			case R.id.btn_next: {
				switcher.arrowScroll(View.FOCUS_RIGHT);
				break;
			}
			default:
				break;

		}

	}

	/**
	 * Creates the banner adapter and wires the indicator on the first call, or when the pager
	 * holds another adapter; otherwise it only refreshes the adapter's data. banners must not be
	 * empty, since the title is read from index 0; paddingView calls this only when there are
	 * slides.
	 */
	public void addHeadView(final List<Banner> banners) {

		if (imageAdapter == null || viewPager.getAdapter() != imageAdapter) {
			//初始化默认播放第一张图片标题
			imageTitle.setText(banners.get(0).getName());

			imageAdapter = new ImageAdapter(mActivity, banners, viewPager);//轮播
			viewPager.setAdapter(imageAdapter);
			// Keeps as many offscreen pages as there are banners, so no banner page is destroyed
			// while swiping.
			viewPager.setOffscreenPageLimit(banners.size());//保留全部page
			indicator.setViewPager(viewPager);
			indicator.setCurrentItem(0);
			// The caption follows the selected page by looking up the banner at the same index.
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					imageTitle.setText(banners.get(position).getName());
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});

		} else {
			imageAdapter.refreshDatas(banners);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Layoutinflater = LayoutInflater.from(mActivity);

		View view = Layoutinflater.inflate(R.layout.activity_common_home_company_slide, container, false);
		init(view);

		// 请求网络数据,更新界面
		getContent();
		return view;
	}

	/**
	 * Sends a GET with the token string resource as its only parameter, shows progress, and passes
	 * this fragment for all three listener slots. CompanyResult.class tells the client what type
	 * to parse into.
	 */
	public void getContent() {
		// 请求网络数据,更新界面
		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getEPortalHomeInfo");
		VolleyHttpClient client = BaseApplication.getInstance().getVolleyHttpClient();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", getString(R.string.Token));
		mActivity.showProgress(true);
		client.get(url, CompanyResult.class, this, this, this, params);
	}

	@Override
	public void onResponse(Object arg0) {
		mActivity.cancelProgress();
		resultCompany = (CompanyResult) arg0;
		paddingView();
		super.notifyActivityChange();
	}

	/**
	 * Order matters: colnumColor is computed first because headers and bars built below use it.
	 * Views are appended to container and colnum without clearing them, so each call adds another
	 * set. The sidebar categories are resolved into BaseApplication first and then read back
	 * through getGeneralCates.
	 */
	public void paddingView() {

		if (themeStyle != null && !TextUtils.isEmpty(themeStyle.getTitlebgcolor())) {

			// Example: a title color of #336699 has HSV value 153/255 = 0.6, which getColor raises
			// to 0.8, giving a lighter shade of the same hue.
			colnumColor = getColor(Color.parseColor(themeStyle.getTitlebgcolor()));
			switcherLayout.setBackgroundColor(colnumColor);
		}

		// 解析侧边栏
		BaseApplication.getInstance().resolveCategory(resultCompany.getCateList());
		List<Category> cates = BaseApplication.getInstance().getGeneralCates();

		imageLoader.displayImage(resultCompany.getEportalBaseInfo().getEportalLogo(), mActivity.getLogo());

		// Only the listview style shows the strip; any other style, or no theme, shows the grid
		// instead.
		if (themeStyle != null && "home_eportal_listview".equals(themeStyle.getHomeStyle())) {
			switcherLayout.setVisibility(View.VISIBLE);
			gridLayout.setVisibility(View.GONE);
			// Each item is a quarter of the strip's width, e.g. 800 px gives 200 px items, four
			// visible at once. This needs the strip already laid out, since getWidth returns 0
			// before layout.
			int w = switcher.getWidth() / 4; // 每项宽为水平滚动条宽度1/4
			for (int index = 0; index < cates.size(); index++) {
				View layout = Layoutinflater.inflate(R.layout.bottom_navigation_item, null);
				setEmptyLinearLayout(layout, cates.get(index), w);
				container.addView(layout);
			}
		} else {
			switcherLayout.setVisibility(View.GONE);
			// The grid is shown only when there are categories; otherwise its visibility is left
			// as the layout set it.
			if (!cates.isEmpty()) {
				gridLayout.setVisibility(View.VISIBLE);
				grid.setAdapter(new CompanyGridViewTwoAdapter(mActivity, cates, imageLoader, colnumColor));
			}
		}

		// 解析幻灯片
		if (resultCompany.getSlides().size() > 0) {
			addHeadView(resultCompany.getSlides());
		}

		// 解析主体
		for (int index = 0; index < resultCompany.getEportalHomeInfo().size(); index++) {

			View layout = null;

			// A section with no items becomes an introduction card showing its name and its
			// content text; tapping it opens the intent that AppConfig.intentEPortal builds for
			// that section.
			if (resultCompany.getEportalHomeInfo().get(index).getContentList().isEmpty()) {
				layout = Layoutinflater.inflate(R.layout.new_home_introduction, null);
				LinearLayout layout_introduction = (LinearLayout) layout.findViewById(R.id.introduction_layout);
				TextView title = (TextView) layout.findViewById(R.id.introduction_name);
				title.setBackgroundColor(colnumColor);
				title.setText(resultCompany.getEportalHomeInfo().get(index).getCateName());
				TextView desc = (TextView) layout.findViewById(R.id.introduction);
				desc.setText(resultCompany.getEportalHomeInfo().get(index).getContent());
				// A final copy of the loop index for the click handler to capture.
				final int i = index;
				layout_introduction.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = AppConfig.intentEPortal(resultCompany.getEportalHomeInfo().get(i),
								HomeTemplateCompanySlideFragment.this.mActivity);
						skip(intent);
					}
				});
			} else {
				// listType is compared with equals, so a null type throws here. generalList and
				// titleList differ only in the flag passed to ListAdapter (true or false); any
				// other type leaves layout null, and the section is skipped.
				if (resultCompany.getEportalHomeInfo().get(index).getListType().equals("generalList")) {
					layout = Layoutinflater.inflate(R.layout.company_list, null);
					RelativeLayout more = (RelativeLayout) layout.findViewById(R.id.colnum_more);
					TextView name = (TextView) layout.findViewById(R.id.name);
					MyListView list = (MyListView) layout.findViewById(R.id.list);
					more.setBackgroundColor(colnumColor);
					name.setText(resultCompany.getEportalHomeInfo().get(index).getCateName());
					ListAdapter adapter = new ListAdapter(mActivity, resultCompany.getEportalHomeInfo().get(index)
							.getContentList(), true);
					list.setAdapter(adapter);
					final int i = index;
					more.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = AppConfig.intentEPortal(resultCompany.getEportalHomeInfo().get(i),
									HomeTemplateCompanySlideFragment.this.mActivity);
							skip(intent);
						}
					});
					// Item taps go to this fragment's onItemClick, which opens the article.
					list.setOnItemClickListener(this);
				} else if (resultCompany.getEportalHomeInfo().get(index).getListType().equals("gridList")) {
					// Splits the items into pager pages of at most four each; the inner loop
					// advances i, so the outer loop has no increment. Example: 10 items give pages
					// of 4, 4 and 2, that is three pages.
					List<View> views = new ArrayList<View>();
					layout = Layoutinflater.inflate(R.layout.company_viewpage, null);
					RelativeLayout more = (RelativeLayout) layout.findViewById(R.id.colnum_more);
					TextView name = (TextView) layout.findViewById(R.id.name);
					MyViewPager viewpage = (MyViewPager) layout.findViewById(R.id.list_banner_viewpager);
					more.setBackgroundColor(colnumColor);
					LinearLayout group = (LinearLayout) layout.findViewById(R.id.group);
					name.setText(resultCompany.getEportalHomeInfo().get(index).getCateName());

					if (resultCompany.getEportalHomeInfo().get(index).getContentList().isEmpty()) {
						RelativeLayout r = (RelativeLayout) layout.findViewById(R.id.layout_pager);
						r.setVisibility(View.GONE);
					} else {
						// 每页最多4项
						for (int i = 0; i < resultCompany.getEportalHomeInfo().get(index).getContentList().size();) {
							int j;
							List<EPortalItemInfo> content = new ArrayList<EPortalItemInfo>();
							for (j = 0; j < 4 && i < resultCompany.getEportalHomeInfo().get(index).getContentList()
									.size(); j++, i++) {
								content.add(resultCompany.getEportalHomeInfo().get(index).getContentList().get(i));
							}
							View view = Layoutinflater.inflate(R.layout.company_gridview, null);
							MyGridView mygrid = (MyGridView) view.findViewById(R.id.grid);
							mygrid.setAdapter(new CompanyGridViewAdapter(mActivity, content, imageLoader));
							mygrid.setOnItemClickListener(this);
							views.add(view);
						}

					}

					viewpage.setAdapter(new ViewpagerAdapter(views, mActivity));
					// One bar per page, 60 by 10 pixels with 5 px side margins; the first bar gets
					// colnumColor and the rest gray, matching the pager's first page.
					images = new ImageView[views.size()];

					for (int h = 0; h < views.size(); h++) {
						ImageView imageView = new ImageView(mActivity);
						LayoutParams layoutParams = new LayoutParams(60, 10);
						layoutParams.setMargins(5, 0, 5, 0);
						imageView.setLayoutParams(layoutParams);
						if (h == 0) {
							imageView.setBackgroundColor(colnumColor);
						} else {
							imageView.setBackgroundColor(getResources().getColor(R.color.gray_eeeeee));
						}
						images[h] = imageView;
						group.addView(images[h]);
					}
					// Page changes in every gridList pager go to this fragment's onPageSelected.
					viewpage.setOnPageChangeListener(this);
					final int i = index;
					more.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = AppConfig.intentEPortal(resultCompany.getEportalHomeInfo().get(i),
									HomeTemplateCompanySlideFragment.this.mActivity);
							skip(intent);
						}
					});
					Utils.refresh(viewpage, views.size());
				} else if (resultCompany.getEportalHomeInfo().get(index).getListType().equals("titleList")) {
					layout = Layoutinflater.inflate(R.layout.company_list, null);
					RelativeLayout more = (RelativeLayout) layout.findViewById(R.id.colnum_more);
					TextView name = (TextView) layout.findViewById(R.id.name);
					MyListView list = (MyListView) layout.findViewById(R.id.list);
					more.setBackgroundColor(colnumColor);
					name.setText(resultCompany.getEportalHomeInfo().get(index).getCateName());
					ListAdapter adapter = new ListAdapter(mActivity, resultCompany.getEportalHomeInfo().get(index)
							.getContentList(), false);
					list.setAdapter(adapter);
					final int i = index;
					more.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = AppConfig.intentEPortal(resultCompany.getEportalHomeInfo().get(i),
									HomeTemplateCompanySlideFragment.this.mActivity);
							skip(intent);
						}
					});
					list.setOnItemClickListener(this);
				}
			}

			// layout is null only when the listType matched none of the three known types.
			if (layout != null) {
				colnum.addView(layout);
			}
		}

	}

	/**
	 * Brightens a color by raising its HSV value by 0.2, capped at 1 once it is above 0.8; hue and
	 * saturation are kept. Example: value 0.9 becomes 1.0 and 0.5 becomes 0.7.
	 */
	public int getColor(int color) {

		float[] hsv = new float[3];
		// 把RGB转换为HSV
		Color.colorToHSV(color, hsv);
		// 判断HSV色彩三个分量的值，根据条件对其进行修改
		if (hsv[2] > 0.8) {
			hsv[2] = 1f;
		} else {
			hsv[2] = (float) (hsv[2] + 0.2);
		}
		return Color.HSVToColor(hsv);
	}

	/**
	 * Starts the activity only when the intent exists and names a component; otherwise the tap
	 * does nothing.
	 */
	public void skip(Intent intent) {
		if (intent != null && intent.getComponent() != null) {
			startActivity(intent);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		mActivity.cancelProgress();
		Toast.makeText(mActivity, Utils.error(error.mStatus, mActivity, error.message), Toast.LENGTH_SHORT).show();
		resultCompany = resultCache;
		if (resultCompany != null) {
			paddingView();
		}
	}

	@Override
	public void onCacheResponse(Object arg0) {
		resultCache = (CompanyResult) arg0;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pos) {

		if (pos > 2) {
			pos %= 3;
		}

		for (int i = 0; i < images.length; i++) {

			if (i == pos) {
				images[i].setBackgroundColor(colnumColor);
			} else {
				images[i].setBackgroundColor(getResources().getColor(R.color.gray_eeeeee));
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
		EPortalItemInfo content = (EPortalItemInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(mActivity, ArticleDetailActivity.class);
		intent.putExtra("articleId", content.getItemId());
		intent.putExtra("parentname", content.getItemName());
		super.startActivity(intent);
	}

	/**
	 * Sizes a strip item to the given width and the full strip height and shows the category name.
	 * Tapping it forwards the category to itemSwitchTag, as the category grid does.
	 */
	private void setEmptyLinearLayout(View view, final Category category, int width) {
		view.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));
		TextView title = (TextView) view.findViewById(R.id.item_name);
		title.setText(category.getCateName());
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.itemSwitchTag(category);
			}
		});
	}
}
