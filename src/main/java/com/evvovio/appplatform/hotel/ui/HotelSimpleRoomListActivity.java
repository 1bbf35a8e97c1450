/*
 * Shows a hotel's home screen: a banner pager of the hotel's attribute images, a link to the
 * introduction and a paged, pull-to-refresh list of rooms. onCreate calls initView, which wires
 * the views and posts the hotel info request. On success that request stores the HotelInfo on the
 * application and fills the banner, and only then makes the first room request. Room results
 * arrive as network or cache deliveries to this activity's listener methods and pass through
 * response, filledData and setCommonAdapter, which add each page to separate server and cache
 * lists. currentPage, pageTotal, totalRecords and isRefresh are shared by the request, response
 * and pull handlers.
 */
package com.evvovio.appplatform.hotel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapterTwo;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.hotel.bean.HotelInfo;
import com.evvovio.appplatform.hotel.bean.HotelResult;
import com.evvovio.appplatform.hotel.bean.RoomInfo;
import com.evvovio.appplatform.hotel.bean.RoomList;
import com.evvovio.appplatform.hotel.ui.adapter.SimpleRoomListAdapter;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelSimpleRoomListActivity extends BaseActivity  implements Response.Listener<Object>,
Response.CacheListener<Object>,
Response.ErrorListener,
AdapterView.OnItemClickListener,
PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener{

	/**
	 * One-based page number sent with each room request; the pull handlers and setPageInfo move
	 * it, and a failed later page rolls it back.
	 */
	private int currentPage = 1;
	private Intent intent;

	private int listType;
	private PullToRefreshView mPullToRefreshView;
	/** pageInfo对象 **/
	public PageInfo pageinfo;
	/**
	 * Network and cache pages go to separate lists so that a cache delivery never mixes with
	 * server results; the adapter shows whichever list the latest delivery filled.
	 */
	private final List<?> generalListServer = new ArrayList<Object>();
	private final List<?> generalListCache = new ArrayList<Object>();
	private CirclePageIndicator indicator;
	private TextView imageTitle;
	private ViewPager viewPager;
	private ImageView hotelImg;
	private RelativeLayout hotelIntroduction;
	private BaseListAdapter listAdapter;
	private List<Banner> bannerList;
	/**
	 * 获取到的图片集合
	 */
	private ImageAdapterTwo imageAdapter;
	/**
	 * 底部默认显示的图片
	 */
	private RelativeLayout bannerBottom;
	private LinearLayout homeRootLayout;
	private FrameLayout unexpectedLayout;
	/** 总页数 **/
	public int pageTotal = 1;
	public final String ordertype = "desc";

	private VolleyHttpClient volleyHttpClient;
	/** 总记录数 **/
	public int totalRecords = 0;

	private String navId;
	/** 本地缓存type **/
	private static final int TYPE_CACHE = 1;

	/** 网络type **/
	private static final int TYPE_NET = 2;
	private FrameLayout frameLayout;
	/**
	 * Set by a pull-down: the next non-empty delivery clears both lists before adding to them, and
	 * further pull-downs are ignored until data or an error clears it.
	 */
	private boolean isRefresh = false;
	private ListView listView;
	private FrameLayout bannerLayout;
	private String topTitle;
	private int typeId;


	private void initView() {
		super.setLeftButton();
		ThemeStyle themeStyle = BaseApplication.getInstance().getThemeStyle();
		bannerBottom = (RelativeLayout) findViewById(R.id.list_banner_bottom);
		bannerLayout = (FrameLayout) findViewById(R.id.fl);
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		unexpectedLayout = (FrameLayout) findViewById(R.id.home_unexpected_layout);
		/** 下拉刷新 **/
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.common_list_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		/**
		 * 酒店底部显示文字
		 */
		imageTitle = (TextView) findViewById(R.id.list_banner_title);
		viewPager = (ViewPager) findViewById(R.id.list_banner_viewpager);
		indicator = (CirclePageIndicator) findViewById(R.id.list_banner_viewpager_indicator);

		homeRootLayout = (LinearLayout) findViewById(R.id.home_layout);
		hotelIntroduction = (RelativeLayout) findViewById(R.id.linearLayout1);
		listView = (ListView) findViewById(R.id.common_listview);
		bannerBottom.setVisibility(View.GONE);
		// The indicator now holds para, so the rules and margin added next place it bottom-centred
		// with a 5 pixel bottom margin.
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		indicator.setLayoutParams(para);
		para.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		para.setMargins(0, 0, 0, 5);
		para.addRule(RelativeLayout.CENTER_HORIZONTAL);
		hotelIntroduction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(HotelSimpleRoomListActivity.this, HotelIntroductionActivity.class);
				startActivity(intent);
			}
		});
		// A row tap opens the single-room screen and passes the id of that RoomList.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RoomList item = (RoomList) parent.getItemAtPosition(position);
				Intent intentSpec = new Intent(HotelSimpleRoomListActivity.this, HotelAloneRoomActivity.class);
				intentSpec.putExtra("id", item.getId());
				startActivity(intentSpec);
			}
		});
		// The list background takes the theme colour only when the theme defines one.
		if (themeStyle != null && !TextUtils.isEmpty(themeStyle.getListbgcolor())) {

			listView.setBackgroundColor(Utils.getSimpleColor(themeStyle.getListbgcolor()));
		}
		// Only the hotel info request starts here; the room list request follows from its success.
		requestHotelInfo();
	}

	/**
	 * 初始化请求数据
	 */
	private void requestDataSource() {
		requestSimpleRoomList();
		// The title comes from the "parentname" extra and is set again on each request.
		super.setTitleText(getIntent().getStringExtra("parentname"));
	}

	private void requestHotelInfo() {
		showProgress(true);
		String url = Utils.createServerUrl("/index.php?g=Api&m=Hotel&a=hotelinfo");
		Map<String, String> params = new HashMap<String, String>();
		// A missing "id" extra is sent as "0".
		params.put("id", String.valueOf(getIntent().getIntExtra("id", 0)));
		BaseApplication.getInstance().getVolleyHttpClient()
				.post(url, HotelResult.class, null, params, new Response.Listener<Object>() {

					@Override
					public void onResponse(Object response) {
						cancelProgress();
						HotelInfo hotelInfo = ((HotelResult) response).getInfo();
						// Stored on the application before the room request; HotelServiceActivity
						// builds its screen from this object.
						BaseApplication.getInstance().setHotelInfo(hotelInfo);
						// The banner is built only when the hotel has attribute entries.
						if (hotelInfo.getAttr().size() > 0) {
							addHeadView(hotelInfo.getAttr());
						}
						requestDataSource();
					}
				}, new Response.CacheListener<Object>() {

					@Override
					public void onCacheResponse(Object cacheData) {
						cancelProgress();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						cancelProgress();
						showToast(R.string.not_net);
						// When hotel info fails, the introduction link is disabled and no room
						// request is made.
						hotelIntroduction.setClickable(false);
					}
				}, false);
	}

	/**
	 * 请求简单的房型列表
	 */
	private void requestSimpleRoomList() {
		Date date = new Date();
		// Today's date in the default time zone is sent as both btime and etime, so the query
		// covers a single day.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String nowDate = formatter.format(date);
		Map<String, String> params = new HashMap<String, String>();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Hotel&a=room");
		params.put("id", String.valueOf(getIntent().getIntExtra("id", 0)));
		params.put("etime", nowDate);
		params.put("btime", nowDate);
		params.put("currentPage", String.valueOf(currentPage));
		// All three listener arguments are this activity, so results arrive in onResponse,
		// onCacheResponse and onErrorResponse.
		volleyHttpClient.post(url, RoomInfo.class, null, params, this, this, this, true);
	}

	private void response(Object response, int type) {
		RoomInfo roomInfo = (RoomInfo) response;
		List<RoomList> list = roomInfo.getList();
		filledData(list, SimpleRoomListAdapter.class, type, R.string.hotel_empty);
	}

	private void filledData(List<?> info, Class<?> a, int type, int unexpect) {
		// The paging counters change only when pageinfo is non-null; otherwise the current
		// pageTotal, 1 at start, decides whether pull-up loading is on.
		setPageInfo(pageinfo);
		if (info.isEmpty()) {
			if (type == TYPE_NET) {
				isRefresh = false;
			}
			// Apart from the paging update, an empty cache delivery changes nothing; only an empty
			// network result with no known records shows the empty view.
			if (type == TYPE_NET && totalRecords == 0) {
				setUnexpectedView(R.drawable.empty_content, getString(unexpect));
				showToast(R.string.not_room);
			}
		} else {
			super.cancelProgress();
			setCommonAdapter(type, info, a);
		}
	}

	/**
	 * 为listview设置Adapter
	 * 
	 * @param type
	 * @param info
	 */
	private void setCommonAdapter(int type, List info, Class a) {
		// Clearing happens at the first non-empty delivery after a pull-down, so the old rows stay
		// visible until replacement data arrives.
		if (isRefresh) {
			generalListServer.clear();
			generalListCache.clear();
			isRefresh = false;
		}

		List list = null;
		switch (type) {
		case TYPE_NET:
			generalListServer.addAll(info);
			list = generalListServer;
			break;
		case TYPE_CACHE:
			generalListCache.addAll(info);
			list = generalListCache;
		default:
			break;
		}
		// The adapter is created once, by reflection, through a (Context, List) constructor of the
		// given class; later deliveries hand it the chosen list through refreshData. Reflection
		// errors are only printed.
		if (listAdapter == null) {
			Constructor constructor;
			try {
				constructor = a.getDeclaredConstructor(Context.class, List.class);
				listAdapter = (BaseListAdapter) constructor.newInstance(this, list);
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

			listView.setAdapter(listAdapter);
		} else {
			listAdapter.refreshData(list);
		}
	}

	/**
	 * 将pageinfo的各种状态赋值
	 * 
	 * @param pageinfo
	 */
	private void setPageInfo(PageInfo pageinfo) {
		if (pageinfo != null) {
			currentPage = pageinfo.getCurrentPage();
			pageTotal = pageinfo.getTotalPages();
			totalRecords = pageinfo.getTotalRecords();
		}
		// A single page turns off pull-up loading.
		if (pageTotal == 1) {
			mPullToRefreshView.setBottomRefresh(false);
		} else {
			mPullToRefreshView.setBottomRefresh(true);
		}
	}

	private void setUnexpectedView(int resId, String text) {
		// Hides the pull-to-refresh view; the base class fills unexpectedLayout with the given
		// image and text.
		mPullToRefreshView.setVisibility(View.GONE);
		super.initUnexpectedLayout(unexpectedLayout, resId, text);
	}

	public void addHeadView(List<String> adsList) {
		if (imageAdapter == null) {
			imageAdapter = new ImageAdapterTwo(this, adsList, viewPager);
			viewPager.setAdapter(imageAdapter);
			// Keeping as many offscreen pages as there are images keeps every banner page alive.
			viewPager.setOffscreenPageLimit(adsList.size());
			indicator.setViewPager(viewPager);
			indicator.setCurrentItem(0);
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
		} else {
			// A later call reuses the adapter with the new images.
			imageAdapter.refreshDatas(adsList);
		}
	}

	/**
	 * 完成刷新
	 */
	public void completeRefresh() {
		// Both ends are completed because a response may answer either a pull-down or a pull-up.
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_hotel_simple_homepage);
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	public void onResponse(Object response) {
		super.cancelProgress();
		completeRefresh();
		RoomInfo info = (RoomInfo) response;
		// The room info is kept on the application before it is rendered.
		BaseApplication.getInstance().setRoomInfo(info);
		response(response, TYPE_NET);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.cancelProgress();
		completeRefresh();
		isRefresh = false;
		// If no records are known yet, the error replaces the list with an image and message
		// derived from the status. Otherwise the list stays and the page number is rolled back: if
		// page 3 fails, currentPage goes to 2 and the next pull-up asks for 3 again.
		if (totalRecords == 0) {
			setUnexpectedView(Utils.errorImg(error.mStatus), Utils.error(error.mStatus, this, error.message));
		} else {
			if (currentPage > 1) {
				--currentPage;
			}
			showToast(R.string.not_room);
		}
	}

	@Override
	public void onCacheResponse(Object response) {
		super.cancelProgress();
		completeRefresh();
		response(response, TYPE_CACHE);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-downs are ignored while isRefresh is set.
		if (!isRefresh) {
			currentPage = 1;
			isRefresh = true;
			requestDataSource();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: with pageTotal 4, currentPage 4 shows the no-more toast, while currentPage 2
		// requests page 3.
		if (pageTotal == 1 || currentPage == pageTotal) {
			mPullToRefreshView.onFooterRefreshComplete();
			super.showToast(R.string.no_more_page);
		} else {
			currentPage++;
			requestDataSource();
		}
	}

	/**
	 * Needed for the AdapterView.OnItemClickListener interface the class declares; list taps go to
	 * the listener set in initView.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

}
