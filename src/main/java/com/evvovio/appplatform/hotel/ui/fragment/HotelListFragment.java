/*
 * Shows the current user's hotel orders page by page in a pull-to-refresh list and opens an
 * order's detail on tap. onCreateView wires the views, reads the list type from the arguments and
 * requests data; only type 9 is handled, and any other type closes the host activity. Cached
 * replies arrive as type 1 and network replies as type 2. Both pass through response and
 * filledData, which update paging state and append the page to its own list before handing it to
 * an adapter built by reflection. A header pull restarts at page 1; a footer pull asks for the
 * next page.
 */
package com.evvovio.appplatform.hotel.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.db.MessageDatabaseHelper;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.appplatform.common.view.DevelopListView;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.hotel.bean.HotelOrder;
import com.evvovio.appplatform.hotel.bean.ListOrderInfoGroup;
import com.evvovio.appplatform.hotel.ui.HotelOrderDetailActivity;
import com.evvovio.appplatform.hotel.ui.adapter.HotelOrderAdapter;
import com.evvovio.appplatform.news.ui.adapter.MessageAdapter;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用ListView Fragment
 *
 */
public class HotelListFragment extends Fragment implements Response.Listener<Object>,
		Response.CacheListener<Object>, Response.ErrorListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {

	private VolleyHttpClient volleyHttpClient;

	/**
	 * Created lazily on the first non-empty page, from the adapter class that response passes in.
	 */
	private BaseListAdapter listAdapter;
	/**
	 * Network pages accumulate here and cached pages accumulate in the list below; the adapter
	 * shows whichever list received the latest data.
	 */
	private final List<?> generalListServer = new ArrayList<Object>();
	private final List<?> generalListCache = new ArrayList<Object>();
	private MessageDatabaseHelper databaseHelper;

	private BaseActivity mActivity;
	/**
	 * Passed to response as the reply type so that setCommonAdapter can pick the target list;
	 * filledData compares against the literal 2 for the network case.
	 */
	private static final int TYPE_CACHE = 1;
	private static final int TYPE_NET = 2;

	private PullToRefreshView mPullToRefreshView;

	private DevelopListView commonListView;
	private FrameLayout frameLayout;
	private CirclePageIndicator indicator;
	private ViewPager pager;
	private FrameLayout unexpectedLayout;
	private PageInfo pageinfo;
	/**
	 * Page number sent to the server, starting at 1; it is overwritten by each reply's page info
	 * and moved by the pull handlers.
	 */
	private int currentPage = 1;
	private int pageTotal = 1;
	private int totalRecords = 0;

	private final String ordertype = "desc";
	/**
	 * Set by a header pull or by refreshOrder; the next non-empty page clears both lists first and
	 * then resets it.
	 */
	private boolean isRefresh = false;

	private int listType;
	private Bundle bundle;
	private String typeId;
	private String navId;
	private String topTitle;
	private int parentid;
	private List<Banner> bannerList;
	private ImageAdapter imageAdapter;

	// 消息中心属性
	private MessageAdapter messageAdapter;

	private static String orderType = "";
	private TextView bannerTitle;
	private View headView;

	/**
	 * Ends both the header and the footer animation, because a reply does not record which pull
	 * started it.
	 */
	private void completeRefresh() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	private void filledData(List<?> list, Class<?> clazz, int type,
			int contentId) {
		// Paging state is updated before the empty check, so even an empty page sets whether the
		// footer can pull.
		setPageInfo(pageinfo);
		if (list.isEmpty()) {
			// Only an empty network reply with zero total records shows the empty-content view; an
			// empty cache reply changes nothing, and an empty later page leaves the existing rows
			// in place.
			if (type == 2 && totalRecords == 0) {
				setUnexpectedView(R.drawable.empty_content, getString(contentId));
			}
		} else {
			// Progress is dismissed here for non-empty data, because onCacheResponse does not
			// dismiss it itself.
			mActivity.cancelProgress();
			setCommonAdapter(type, list, clazz);
		}
	}

	private void initControl() {
		// getArguments must be non-null; a missing key yields type 0, which requestDataSource
		// rejects.
		bundle = getArguments();
		listType = bundle.getInt("common_listview_type", 0);
		mActivity.showProgress(true);
		requestDataSource();
	}

	private void initView(View view) {
		ThemeStyle themeStyle = BaseApplication.getInstance().getThemeStyle();
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		// Empty frame used as the list's header view; it stays in the list, so ListView positions
		// are offset by one.
		frameLayout = new FrameLayout(mActivity);
		unexpectedLayout = (FrameLayout) view
				.findViewById(R.id.unexpected_layout);
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.fragment_list_pull_refresh_view);
		commonListView = (DevelopListView) view
				.findViewById(R.id.fragment_listview);
		commonListView.setOnItemClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		if (themeStyle != null
				&& !TextUtils.isEmpty(themeStyle.getListbgcolor())) {
			commonListView.setBackgroundColor(Utils.getSimpleColor(themeStyle
					.getListbgcolor()));
		}
		commonListView.addHeaderView(frameLayout);
	}

	private void requestDataSource() {
		switch (listType) {
		case 9:
			requestHotelOrder();// 酒店订单
			break;
		default:
			mActivity.showToast(R.string.param_error);
			// Any list type other than 9 is treated as a parameter error: a toast is shown and the
			// host activity is closed.
			mActivity.finish();
			break;
		}
	}

	private void requestHotelOrder() {
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=Hotel&a=myOrders");
		// Defaults to 0 when the argument is absent, and is sent as a string.
		int order_status = bundle.getInt("trade_status");

		Map<String, String> params = new HashMap<String, String>();
		params.put("currentPage", String.valueOf(currentPage));
		// Needs a logged-in user: a null getUser_2 throws NullPointerException here.
		params.put("userId", BaseApplication.getInstance().getUser_2()
				.getUserid());
		params.put("trade_status", String.valueOf(order_status));

		// This fragment is registered as the success, cache and error listener, so replies come
		// back through onResponse, onCacheResponse or onErrorResponse.
		volleyHttpClient.post(url, HotelOrder.class, null, params, this, this,
				this, false);

	}

	private void response(Object response, int type) {
		switch (listType) {
		case 9:
			// The reply is cast to HotelOrder, the class requested in requestHotelOrder; its page
			// info is stored before filledData reads it.
			HotelOrder hotel = (HotelOrder) response;
			List<ListOrderInfoGroup> hotelOrderList = hotel.getList();
			pageinfo = hotel.getPage();
			filledData(hotelOrderList, HotelOrderAdapter.class, type, R.string.hotel_order_empty);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void setCommonAdapter(int requestType, List list,
			@SuppressWarnings("rawtypes") Class clazz) {
		// Clearing here, not in onHeaderRefresh, keeps the old rows on screen until the new page
		// arrives.
		if (isRefresh) {
			generalListServer.clear();
			generalListCache.clear();
			isRefresh = false;
		}

		List targetList = null;
		// Example: a cached page of 10 rows followed by a network page of 10 leaves 10 rows in
		// each list, and the adapter ends up on the server list.
		switch (requestType) {
		case TYPE_CACHE:
			generalListCache.addAll(list);
			targetList = generalListCache;
			break;
		case TYPE_NET:
			generalListServer.addAll(list);
			targetList = generalListServer;
			break;
		default:
			break;
		}

		// The adapter class needs a (Context, List) constructor; if reflection fails, the trace is
		// printed, the list gets a null adapter, and a later page tries again because listAdapter
		// is still null.
		if (listAdapter == null) {
			try {
				Constructor constructor = clazz.getDeclaredConstructor(
						Context.class, List.class);
				listAdapter = (BaseListAdapter) constructor.newInstance(
						mActivity, targetList);
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (Fragment.InstantiationException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			} catch (NoSuchMethodException e1) {
				e1.printStackTrace();
			} catch (java.lang.InstantiationException e) {
				e.printStackTrace();
			}
			commonListView.setAdapter(listAdapter);
		} else {
			// refreshData may move the adapter from the cache list to the server list or back,
			// depending on which reply came last.
			listAdapter.refreshData(targetList);
		}
	}

	private void setPageInfo(PageInfo pageinfo) {
		if (pageinfo != null) {
			currentPage = pageinfo.getCurrentPage();
			pageTotal = pageinfo.getTotalPages();
			totalRecords = pageinfo.getTotalRecords();
		}
		// A single page disables the footer pull; more than one page enables it.
		if (pageTotal == 1) {
			mPullToRefreshView.setBottomRefresh(false);
		} else {
			mPullToRefreshView.setBottomRefresh(true);
		}

	}
	private void setUnexpectedView(int drawableId, String errorMsg) {
		// Hides the whole pull view and lets the host activity fill the unexpected layout with the
		// image and the message.
		mPullToRefreshView.setVisibility(View.GONE);
		mActivity.initUnexpectedLayout(unexpectedLayout, drawableId, errorMsg);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must be a BaseActivity, since progress, toasts and the error layout all go
			// through it; any other host makes attaching fail with a ClassCastException that says
			// so.
			mActivity = (BaseActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must extends BaseActivity");
		}
	}

	@Override
	public void onCacheResponse(Object response) {
		// Unlike onResponse, this does not end the progress or the pull animations.
		response(response, TYPE_CACHE);
	}

	public void onClick(View v) {
		// The host activity handles the click first; the fragment then reacts only to the title's
		// right button.
		mActivity.onClick(v);
		switch (v.getId()) {
		case R.id.tv_title_right:
			switch (listType) {
			// Type 5 toggles the message adapter's edit mode and flips the button label between
			// finish and edit.
			case 5:
				TextView editPushView = (TextView) v;
				messageAdapter.setEditMode(!messageAdapter.isEditMode());
				if (messageAdapter.isEditMode()) {
					editPushView.setText(R.string.pushmessage_finish);
				} else {
					editPushView.setText(R.string.pushmessage_edit);
				}
				messageAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_listview, container,
				false);
		// initView must run first: initControl starts the request, which needs volleyHttpClient,
		// and its callbacks use mPullToRefreshView and commonListView.
		initView(view);
		initControl();
		return view;
	}

	@Override
	public void onErrorResponse(VolleyError VolleyError) {
		mActivity.cancelProgress();
		completeRefresh();
		// With no records yet, the error replaces the list with an image and a message chosen from
		// the status; otherwise the rows stay and only a toast appears.
		if (totalRecords == 0) {
			setUnexpectedView(
					Utils.errorImg(VolleyError.mStatus),
					Utils.error(VolleyError.mStatus, getActivity(),
							VolleyError.message));
		} else {
			// Undoes the increment made by onFooterRefresh: if loading page 3 fails, currentPage
			// goes back to 2, so the next pull retries page 3.
			if (currentPage > 1) {
				--currentPage;
			}
			mActivity.showToast(R.string.not_net);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: with 5 pages and currentPage 5, the pull ends with a no-more-pages toast; at
		// page 2 it requests page 3.
		if (pageTotal == 1 || currentPage == pageTotal) {
			mPullToRefreshView.onFooterRefreshComplete();
			mActivity.showToast(R.string.no_more_page);
		} else {
			currentPage++;
			requestDataSource();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		currentPage = 1;
		isRefresh = true;
		requestDataSource();
	}

	/**
	 * 添加跳转
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (listType) {
		case 9:// 酒店订单
			// getItemAtPosition goes through the ListView's adapter, which counts the header view,
			// so the tapped position maps to the correct order.
			ListOrderInfoGroup orderInfo = (ListOrderInfoGroup) parent.getItemAtPosition(position);
			Intent intent = new Intent(mActivity,HotelOrderDetailActivity.class);
			intent.putExtra("orderId", orderInfo.getId());
			intent.putExtra("trade_status", orderInfo.getTrade_status());
			// Request code 1001 lets the host activity recognise the result from the detail
			// screen.
			mActivity.startActivityForResult(intent, 1001);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResponse(Object response) {
		mActivity.cancelProgress();
		completeRefresh();
		// Network replies are marked TYPE_NET, the only type that can show the empty-content view.
		response(response, TYPE_NET);
	}

	/**
	 * Reloads orders from page 1 without a pull, calling requestHotelOrder directly whatever the
	 * list type.
	 */
	public void refreshOrder() {
		currentPage = 1;
		isRefresh = true;
		requestHotelOrder();

	}

}
