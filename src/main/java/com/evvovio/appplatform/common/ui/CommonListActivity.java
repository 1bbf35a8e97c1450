/*
 * Base screen for a paged list with an optional banner carousel in the list header. Callers set
 * pageinfo and bannerList, then pass each batch of rows to filledData with TYPE_CACHE or TYPE_NET.
 * filledData updates the paging state, rebuilds the banner, and either shows the empty-content
 * view or appends the rows to that source's list. Cache and network rows build up in separate
 * lists, and setting isRefresh empties both before the next batch. The row adapter is created by
 * reflection the first time and refreshed after that.
 */
package com.evvovio.appplatform.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.db.MessageDatabaseHelper;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.appplatform.common.view.DevelopListView;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.news.ui.adapter.MessageAdapter;
import com.evvovio.appplatform.sell.ui.MGRAddressActivity;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.hlspt.R;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class CommonListActivity extends BaseActivity {
	/**
	 * Marks rows read from the local cache; they are added to generalListCache.
	 */
	public final static int TYPE_CACHE = 0x1;
	/**
	 * Marks rows fetched from the server; they are added to generalListServer.
	 */
	public final static int TYPE_NET = 0x2;
	public static final int ORDER_REQUEST_CODE = 0;

	/**
	 * Rows from each source build up across pages here until isRefresh clears both lists.
	 */
	private final List<Object> generalListServer = new ArrayList<Object>();
	private final List<Object> generalListCache = new ArrayList<Object>();
	public int typeId;
	public int parentid;
	public int listType;
	public String navId;
	public String topTitle;

	public int currentPage = 1;
	/**
	 * Starts at 1, so bottom refresh stays off until a PageInfo reports more pages.
	 */
	public int pageTotal = 1;
	public int totalRecords = 0;

	public VolleyHttpClient volleyHttpClient;
	public MessageDatabaseHelper databaseHelper;
	public Intent intent;
	public PageInfo pageinfo;
	public List<Banner> bannerList;

	public String userId;
	@SuppressWarnings("unused")
	public final String ordertype = "desc";

	public DevelopListView commonListView;
	private FrameLayout frameLayout;
	private FrameLayout unexpectedLayout;
	public PullToRefreshView mPullToRefreshView;

	private View headView;
	private CirclePageIndicator indicator;
	private ViewPager pager;
	private ImageAdapter imageAdapter;
	private TextView bannerTitle;

	private BaseListAdapter listAdapter;
	public MessageAdapter messageAdapter;

	/**
	 * Set by callers before a reload; setCommonAdapter clears both row lists once and then resets
	 * this flag.
	 */
	public boolean isRefresh = false;
	// Set when a store collection list is paused
	public boolean toStoreDetail = false;

	public boolean isUsedIt = false;

	private View initHeadView() {
		// The header is built once and reused; later banner updates go through setBannerAdapter.
		if (headView == null) {
			headView = LayoutInflater.from(this).inflate(
					R.layout.news_list_head_banner, null);

			pager = (ViewPager) headView.findViewById(R.id.list_banner_viewpager);
			indicator = (CirclePageIndicator) headView
					.findViewById(R.id.list_banner_viewpager_indicator);
			bannerTitle = (TextView) headView.findViewById(R.id.list_banner_title);

			imageAdapter = new ImageAdapter(this, bannerList, pager);
			// Reads the first banner, so this must only be called with a non-empty bannerList;
			// setBannerAdapter ensures that.
			bannerTitle.setText(bannerList.get(0).getName());
			pager.setAdapter(imageAdapter);
			// Sets the offscreen limit to the banner count so every banner page stays loaded; for
			// 4 banners the limit is 4.
			pager.setOffscreenPageLimit(bannerList.size());
			indicator.setViewPager(pager);
			indicator.setCurrentItem(0);
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Keeps the caption under the carousel in step with the page the user swipes
					// to.
					bannerTitle.setText(bannerList.get(position).getName());
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});

		}
		return headView;
	}

	private void initView() {
		super.setLeftButton();
		ThemeStyle theme = BaseApplication.getInstance().getThemeStyle();

		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		// An empty container is added as the list header here, and setBannerAdapter later fills or
		// empties it, so the header stays in place even when there are no banners.
		frameLayout = new FrameLayout(this);
		unexpectedLayout = (FrameLayout) findViewById(R.id.unexpected_layout);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.common_list_pull_refresh_view);
		commonListView = (DevelopListView) findViewById(R.id.common_listview);

		if (theme != null && !TextUtils.isEmpty(theme.getListbgcolor())) {
			commonListView.setBackgroundColor(Utils.getSimpleColor(theme
					.getListbgcolor()));
		}
		commonListView.addHeaderView(frameLayout);
	}

	private void setBannerAdapter() {
		// A null bannerList leaves the header as it is; an empty one removes the carousel.
		if (bannerList != null) {
			if (bannerList.isEmpty()) {
				if (headView != null) {
					imageAdapter.stop();
					frameLayout.removeAllViews();
				}

			} else {
				if (headView == null) {
					frameLayout.addView(initHeadView());
				} else {
					// The adapter is stopped while the header view is detached and re-added, then
					// restarted with the new banners.
					imageAdapter.stop();
					frameLayout.removeAllViews();
					frameLayout.addView(headView);
					imageAdapter.refreshDatas(bannerList);
					imageAdapter.start();

				}
			}
		}
	}

	private void setCommonAdapter(int type, List<?> list,
			@SuppressWarnings("rawtypes") Class adapterClass) {

		if (isRefresh) {
			generalListServer.clear();
			generalListCache.clear();
			isRefresh = false;
		}
		List<?> dList = null;
		switch (type) {
		case TYPE_CACHE:
			generalListCache.addAll(list);
			// Rows are appended, not replaced: three pages of 10 give a 30-row list unless
			// isRefresh cleared it first.
			dList = generalListCache;
			break;
		case TYPE_NET:
			generalListServer.addAll(list);
			dList = generalListServer;
			break;

		// Any other type leaves dList null, and that null goes to the adapter.
		default:
			break;
		}

		if (listAdapter == null) {
			try {
				// The adapter class must declare a (Context, List) constructor. If creation
				// throws, the error is printed and listAdapter stays null, so the next call tries
				// again.
				listAdapter = (BaseListAdapter) adapterClass
						.getDeclaredConstructor(Context.class, List.class)
						.newInstance(this, dList);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}

			commonListView.setAdapter(listAdapter);
		} else {
			listAdapter.refreshData(dList);
		}

	}

	private void setPageInfo(PageInfo pageInfo) {
		// A null pageInfo keeps the previous page values.
		if (pageInfo != null) {
			currentPage = pageInfo.getCurrentPage();
			pageTotal = pageInfo.getTotalPages();
			totalRecords = pageInfo.getTotalRecords();
		}
		// Bottom refresh is on only when there is more than one page; for example, totalPages of 3
		// turns it on.
		if (pageTotal == 1) {
			mPullToRefreshView.setBottomRefresh(false);
		} else {
			mPullToRefreshView.setBottomRefresh(true);
		}
	}

	public void filledData(List<?> list,
			Class<?> adapterClass, int type, int noDataStringResId) {
		// Paging and banners are updated even when the batch is empty.
		setPageInfo(pageinfo);
		setBannerAdapter();
		if (list.isEmpty()) {
			// The empty-content view appears only for an empty network batch with no records at
			// all. An empty cache batch changes nothing, and the progress indicator stays up.
			if (type == TYPE_NET && totalRecords == 0) {
				setUnexpectedView(R.drawable.empty_content,
						getString(noDataStringResId));
			}

		} else {
			super.cancelProgress();
			setCommonAdapter(type, list, adapterClass);
		}
	}

	public void setUnexpectedView(int drawableId, String imsg) {
		// Hides the list and shows the message layout in its place.
		mPullToRefreshView.setVisibility(View.GONE);
		super.initUnexpectedLayout(unexpectedLayout, drawableId, imsg);
	}
	
	/**
	 * Ends both the pull-down and load-more animations, whichever was running.
	 */
	public void completeRefresh(){
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_title_right:
			switch (listType) {
			// List type 5 uses messageAdapter: the right title button switches edit mode and its
			// label between edit and finish.
			case 5:
				TextView finishTextView = (TextView) v;

				messageAdapter.setEditMode(!messageAdapter.isEditMode());
				if (messageAdapter.isEditMode()) {
					finishTextView.setText(R.string.pushmessage_finish);
				} else {
					finishTextView.setText(R.string.pushmessage_edit);
				}
				messageAdapter.notifyDataSetChanged();
				break;
			}
			break;
		case R.id.btn_title:
			switch (listType) {
			case 13:
				// List type 13 opens the address screen, and its result comes back with request
				// code 10003.
				startActivityForResult(new Intent(this, MGRAddressActivity.class), 10003);
				break;
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_news_common_listview);
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only list type 6 sets toStoreDetail when paused; nothing here clears it.
		if (listType == 6) {
			toStoreDetail = true;
		}
	}

}
