/*
 * Shows a paged grid of group-purchase activities loaded from the server, with three sort tabs and
 * pull-to-refresh at both ends. onCreate binds the views and requests page one; getCategory sends
 * the current sortType and currentPage, and the answer comes back to onResponse or
 * onErrorResponse. On success, response() appends the items to mActivityList, copies the paging
 * numbers from the server and creates or refreshes the GrouponAdapter over that same list. A sort
 * tab resets the paging state before fetching again, a header pull makes the next result replace
 * the list, and a footer pull asks for the next page. Tapping a cell opens GrouponSummaryActivity
 * with that activity.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.sell.bean.BenefitActivities;
import com.evvovio.appplatform.sell.bean.BenefitActivitiesResult;
import com.evvovio.appplatform.sell.bean.SortType;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼团主界面
 * 
 */
public class TuanActivity extends BaseActivity implements
		Response.Listener<Object>, Response.ErrorListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	// 排序布局的id
	private final int[] topTab = { R.id.groupon_hot_sort, R.id.groupon_new_sort,
			R.id.groupon_sale_sort };
	/**
	 * Number of sort tabs, used by setSelected as its loop bound.
	 */
	private final int mLength = topTab.length;
	// 上下拉Layout
	private PullToRefreshView mPullToRefreshView;
	// 异常界面
	private FrameLayout unexpectedLayout;
	private GridView gridView;
	// 排序类型
	private String sortType = SortType.popularity.toString();
	// 活动列表
	private final List<BenefitActivities> mActivityList = new ArrayList<BenefitActivities>();
	// 图片加载
	private ImageLoader imageloader;
	// 网络请求
	private VolleyHttpClient volleyHttpClient;
	/**
	 * Page sent with the next request; the server's PageInfo overwrites it after each non-empty
	 * result.
	 */
	private int currentPage = 1;
	/**
	 * Last page number reported by the server; onFooterRefresh stops paging once currentPage
	 * reaches it.
	 */
	private int pageTotal = 1;
	// 总记录条数
	private int totalRecords = 0;
	// Adapter
	private GrouponAdapter groupAdapter;
	// 是否刷新
	private boolean isRefresh = false;

	/**
	 * Each tab sets its sort key, highlights only itself, clears the list and paging state, then
	 * fetches page one with the new sort.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.groupon_hot_sort:
			sortType = SortType.popularity.toString();
			setSelected(R.id.groupon_hot_sort);
			initParameter();
			getCategory();
			break;
		case R.id.groupon_new_sort:
			sortType = SortType.releasetime.toString();
			setSelected(R.id.groupon_new_sort);
			initParameter();
			getCategory();
			break;
		case R.id.groupon_sale_sort:
			sortType = SortType.sales.toString();
			setSelected(R.id.groupon_sale_sort);
			initParameter();
			getCategory();
			break;
		default:
			break;
		}
	}

	/**
	 * The layout is set before super.onCreate, then the views are bound and the first page is
	 * requested with the default popularity sort.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.tuan_activity_list);
		super.onCreate(savedInstanceState);
		initializeView();
		getCategory();
	}

	/**
	 * totalRecords goes back to zero so that, if the new sort returns nothing, response() shows
	 * the empty-content layout.
	 */
	private void initParameter() {
		mActivityList.clear();
		currentPage = 1;
		pageTotal = 1;
		totalRecords = 0;
	}

	/**
	 * 拼团adapter
	 */
	class GrouponAdapter extends BaseAdapter {
		private final Context mContext; // 上下文
		private List<BenefitActivities> mList; // 数据源
		private int count = 0;

		public GrouponAdapter(Context context, List<BenefitActivities> goodslist) {
			mContext = context;
			mList = goodslist;
		}

		/**
		 * Loads the image, name, current price, struck-through original price, discount and sold
		 * count into one cell.
		 */
		private void setItemView(ViewHolder holder, BenefitActivities benefits) {
			DecimalFormat format = new DecimalFormat("##0.00");
			imageloader.displayImage(Utils.appendUrl(benefits.getGoodsImg()),
					holder.picture);
			holder.goodsName.setText(benefits.getGoodsName());// 商品名称
			holder.currPrice
					.setText(String.format(getString(R.string.group_good_price),
							benefits.getActivityPrice()));
			holder.delPrice
					.setText(String.format(getString(R.string.group_good_price),
							benefits.getLocalPrice()));
			holder.delPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			// The discount is the activity price divided by the local price. The "##0.00" pattern
			// keeps two decimals, so a ratio of 0.8 shows as 0.80.
			holder.discount.setText(format.format(benefits.getActivityPrice()
					/ benefits.getLocalPrice()));
			holder.saleNum.setText(String.format(
					getString(R.string.group_sold_num),
					benefits.getSoldAmount()));
		}

		/**
		 * If mList is null, the size from the previous call is returned, which starts at 0.
		 */
		public int getCount() {
			if (mList != null) {
				count = mList.size();
			}
			return count;
		}

		public Object getItem(int index) {
			return mList.get(index);
		}

		public long getItemId(int index) {
			return index;
		}

		/**
		 * Reuses convertView with its ViewHolder tag when it is given; otherwise it inflates a new
		 * cell and stores the holder on it.
		 */
		public View getView(int position, View convertView, ViewGroup viewgroup) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				LinearLayout layout = (LinearLayout) LayoutInflater.from(
						mContext).inflate(R.layout.grounpon_item_view, null);
				holder.picture = (ImageView) layout
						.findViewById(R.id.product_picture_1);
				holder.goodsName = (TextView) layout
						.findViewById(R.id.product_title);
				holder.currPrice = (TextView) layout.findViewById(R.id.price_1);
				holder.delPrice = (TextView) layout
						.findViewById(R.id.price_delete_1);
				holder.discount = (TextView) layout
						.findViewById(R.id.product_discount_tv);
				holder.saleNum = (TextView) layout
						.findViewById(R.id.product_name_1);
				layout.setTag(holder);
				convertView = layout;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			View v = convertView.findViewById(R.id.groupon_grid_item_line);
			// The divider line is shown only for even positions, such as 0, 2 and 4, and is hidden
			// for odd ones.
			if (position % 2 == 0) {
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
			BenefitActivities benefits = mList.get(position);
			setItemView(holder, benefits);
			return convertView;
		}

		/**
		 * 刷新数据
		 */
		public void refresh(List<BenefitActivities> list) {
			// The activity passes mActivityList here, so the adapter keeps showing the list the
			// activity changes.
			mList = list;
			notifyDataSetChanged();
		}

		class ViewHolder {
			private ImageView picture;
			private TextView goodsName; // 商品名称
			private TextView currPrice; // 商品现价
			private TextView delPrice; // 商品原价
			private TextView discount; // 商品折扣
			private TextView saleNum; // 已售数量
		}
	}

	/**
	 * Both refresh indicators are stopped because either pull may have started the request. The
	 * grid is hidden and the error layout is filled with an image and message chosen from the
	 * response status.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		super.cancelProgress();
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
		mPullToRefreshView.setVisibility(View.GONE);
		super.initUnexpectedLayout(unexpectedLayout,
				Utils.errorImg(error.mStatus),
				Utils.error(error.mStatus, this, error.message));
	}

	/**
	 * Progress and both refresh animations end before the data is handled, whichever action
	 * started the request.
	 */
	@Override
	public void onResponse(Object response) {
		super.cancelProgress();
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
		response(response);
	}

	/**
	 * 服务器端返回正确数据后进行处理
	 */
	private void response(Object response) {
		// The cast depends on getCategory having asked for BenefitActivitiesResult.class.
		BenefitActivitiesResult prDate = (BenefitActivitiesResult) response;
		List<BenefitActivities> actlist = prDate.getActlist();
		// 重新加载前判断是否有数据
		if (actlist != null && !actlist.isEmpty()) {
			mPullToRefreshView.setVisibility(View.VISIBLE);
			unexpectedLayout.setVisibility(View.GONE);
			// 判断是否刷新 是否加载数据
			if (isRefresh) {
				// A header refresh fetched page one again, so the old items are dropped here and
				// the new ones replace them instead of being appended.
				this.mActivityList.clear();
				isRefresh = false;
			}
			mActivityList.addAll(actlist);
			// 分页信息
			PageInfo pageInfo = prDate.getPageinfo();
			// Paging state comes only from the server. For example, a response with currentPage 2
			// and totalPages 3 leaves one more page for the footer pull.
			currentPage = pageInfo.getCurrentPage();
			pageTotal = pageInfo.getTotalPages();
			totalRecords = pageInfo.getTotalRecords();
			// The adapter is created on the first non-empty result. Later results only notify it.
			if (groupAdapter == null) {
				// 设置拼团适配器
				groupAdapter = new GrouponAdapter(this, mActivityList);
				gridView.setAdapter(groupAdapter);
			} else {
				groupAdapter.refresh(mActivityList);
			}
		} else if ((actlist == null || actlist.isEmpty()) && totalRecords == 0) {
			mPullToRefreshView.setVisibility(View.GONE);
			super.initUnexpectedLayout(unexpectedLayout,
					R.drawable.empty_content,
					getString(R.string.no_goods_info));
		}
	}

	public void initializeView() {
		// 实例化类
		imageloader = BaseApplication.getInstance().getImageLoader();
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		// 设置返回按钮
		super.setLeftButton();
		// 设置标题
		super.setTitleText(getIntent().getStringExtra("parentname"));

		// 拉动刷新view
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.groupon_pull_refresh_view);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);

		// 异常界面
		unexpectedLayout = (FrameLayout) findViewById(R.id.unexpected_layout);
		// gridview
		gridView = (GridView) findViewById(R.id.group_gridview);
		// 顶部三个排序
		RelativeLayout hotSort = (RelativeLayout) findViewById(R.id.groupon_hot_sort);
		RelativeLayout newSort = (RelativeLayout) findViewById(R.id.groupon_new_sort);
		RelativeLayout saleSort = (RelativeLayout) findViewById(R.id.groupon_sale_sort);
		hotSort.setOnClickListener(this);
		// The hot tab starts out selected to match the default popularity sortType.
		hotSort.setSelected(true);
		newSort.setOnClickListener(this);
		saleSort.setOnClickListener(this);

		// The tapped activity is passed on under "activity_body", with "groupPurchase" as its
		// type.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BenefitActivities benefitActivities = (BenefitActivities) parent
						.getItemAtPosition(position);
				if (benefitActivities != null) {
					Intent intent = new Intent(TuanActivity.this,
							GrouponSummaryActivity.class);
					intent.putExtra("activity_body", benefitActivities);
					intent.putExtra("activity_type", "groupPurchase");
					TuanActivity.this.startActivity(intent);
				}
			}
		});
	}

	/**
	 * If pageTotal is 3, a pull on page 2 moves to page 3 and fetches it. On page 3, or when there
	 * is a single page, the footer closes and a no-more-pages toast is shown.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (pageTotal == 1 || currentPage == pageTotal) {
			mPullToRefreshView.onFooterRefreshComplete();
			super.showToast(R.string.no_more_page);
		} else {
			currentPage += 1;
			getCategory();
		}

	}

	/**
	 * Paging restarts at page one, and isRefresh makes the next non-empty response clear the list
	 * before adding items.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		currentPage = 1;
		isRefresh = true;
		getCategory();
	}

	/**
	 * 获取拼团活动列表
	 */
	public void getCategory() {
		// Sends an uncached request with the current sort key, a fixed descending order, the app
		// token and currentPage. The result is delivered to this activity's listener methods.
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getminutedealslist");
		Map<String, String> params = new HashMap<String, String>();
		params.put("operating", "groupPurchase");
		params.put("sorttype", sortType);
		params.put("sort", SortType.desc.toString());
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("currentPage", String.valueOf(currentPage));
		// Progress is shown here and closed in onResponse or onErrorResponse.
		super.showProgress();
		volleyHttpClient.getWithoutCache(url, BenefitActivitiesResult.class,
				null, this, null, this, params);
	}

	// 设置选中的排序
	private void setSelected(int position) {
		// Selects the tab whose id equals the given id and clears every other tab.
		for (int i = 0; i < mLength; i++) {
			boolean set = position == topTab[i] ? true : false;
			findViewById(topTab[i]).setSelected(set);
		}
	}
}
