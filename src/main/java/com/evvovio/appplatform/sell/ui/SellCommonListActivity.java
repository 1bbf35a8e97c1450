/*
 * Shows one of nine server-backed lists (new goods, brand goods, category goods, favorites, the
 * user's reviews, goods comments, delivery addresses, the user's coupons, site coupons), picked by
 * the integer intent extra "common_listview_type". requestDataSource() dispatches on listType to a
 * request method, which sets topTitle and posts 8-record pages with this activity as listener.
 * Cache and network replies both reach response(), which casts the reply by the same listType and
 * hands it to the inherited filledData() or sets an adapter directly. Paging state (currentPage,
 * pageTotal, totalRecords, isRefresh, pageinfo) is inherited and shared by the refresh, item and
 * error callbacks.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.ui.CommonListActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.sell.bean.AddressResponse;
import com.evvovio.appplatform.sell.bean.DeliveryAddress;
import com.evvovio.appplatform.sell.bean.GoodComment;
import com.evvovio.appplatform.sell.bean.GoodCommentList;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.appplatform.sell.bean.GoodsItemList;
import com.evvovio.appplatform.sell.bean.ReviewGoods;
import com.evvovio.appplatform.sell.bean.ReviewGoodsResult;
import com.evvovio.appplatform.sell.bean.SearchConditionBean;
import com.evvovio.appplatform.sell.bean.StoreCoupon;
import com.evvovio.appplatform.sell.bean.StoreResult;
import com.evvovio.appplatform.sell.ui.adapter.AddressAdapter;
import com.evvovio.appplatform.sell.ui.adapter.CouponAdapter;
import com.evvovio.appplatform.sell.ui.adapter.FavoriteAdapter;
import com.evvovio.appplatform.sell.ui.adapter.GoodsAdapter;
import com.evvovio.appplatform.sell.ui.adapter.MyReviewAdapter;
import com.evvovio.appplatform.sell.ui.adapter.ShopCommentAdapter;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SellCommonListActivity extends CommonListActivity implements Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener,
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/** 可以使用 */
	private static final int statusCanuse = 0;
	/** 过期 */
	private static final int statusOverdue = 1;
	/** 已经使用 */
	private static final int statusBeenused = 2;

	/**
	 * Never changes, so requestCoupon always sends state 0 and asks only for usable coupons.
	 */
	private final int state = statusCanuse;

	private AddressAdapter addressAdapter;

	private CouponAdapter couponAdapter;
	
	/**
	 * Order amount passed in "good_price"; on the user-coupon list a coupon is returned only if
	 * this is at least its minimum amount. It defaults to 0, so any coupon with a positive minimum
	 * is then refused.
	 */
	private double goodPrice=0;

	/**
	 * 根据请求数据不同动态控制列表显示
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the next line, because initControl assigns the intent field that
		// getDoubleExtra reads.
		initControl();
		goodPrice=intent.getDoubleExtra("good_price", 0);
		commonListView.setOnItemClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		// Page one is requested here; later pages and reloads come from the pull-to-refresh
		// callbacks and onActivityResult.
		requestDataSource();
	}

	/**
	 * 初始化控件和数据
	 */
	private void initControl() {
		intent = getIntent();
		// A missing list-type extra yields 0, which matches no case in requestDataSource and so
		// shows a parameter error and finishes.
		int listViewType = 0;
		if(intent==null){
			finish();
			return;
		}
		
		listType = intent.getIntExtra("common_listview_type", listViewType);
		
		super.showProgress(true);
	}



	/**
	 * 根据不同的请求获取不同的数据方法
	 * 
	 */
	private void requestDataSource() {
		// Each case sets topTitle before the shared setTitleText call below, so a new case must
		// also set topTitle.
		switch (listType) {
		// 新品
		case 12:
			requestNew();
			break;
		// 品牌
		case 103:
			requestBrand();
			break;
		// 我的收藏
		case 17:
			requestCollectStore();
			break;
		// 我的点评
		case 19:
			requestReviewGoods();
			break;
		// 商品分类
		case 18:
			requestClassify();
			break;
		// 商品点评
		case 20:
			requestComment();
			break;
			// 我的地址
		case 13:
			requestMyAddress();
			break;
		case 14:
			requestCoupon();
			break;
		case 16:
			requestCouponList();
			break;
		// Reached for 0 or any unknown type; the title is still set from whatever topTitle holds.
		default:
			super.showToast(R.string.param_error);
			finish();
			break;
		}
		;
		super.setTitleText(topTitle);
	}

	/**
	 * 用户可用优惠券列表
	 */
	private void requestCoupon() {
		String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_getCoupons");

		topTitle= intent.getStringExtra("parentname");
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(8));
		params.put("token", BaseApplication.getInstance().getmToken());
		// Always 0 (statusCanuse), so only usable coupons are listed.
		params.put("state", String.valueOf(state));
		// Unlike requestMyAddress, this reads the user without a null check, so it expects a
		// logged-in user.
		params.put("user_id", BaseApplication.getInstance().getUser_2().getUserid());

		volleyHttpClient.post(url, StoreResult.class, null, params, this, this, this, false);
	}
	
	/**
	 * 网站可用优惠券列表
	 */
	private void requestCouponList() {
		String url = Utils.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getcouponlist");

		topTitle = intent.getStringExtra("parentname");
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(8));
		params.put("token", BaseApplication.getInstance().getmToken());

		// No cache listener is passed, so this list is filled only from network replies.
		volleyHttpClient.getWithoutCache(url, StoreResult.class, null, this, null, this, params);
	}

	/**
	 * 用户地址列表
	 */
	private void requestMyAddress() {
		// With no logged-in user, userId keeps its previous inherited value.
		if (BaseApplication.getInstance().getUser_2() != null)
			userId = BaseApplication.getInstance().getUser_2().getUserid();

		topTitle = intent.getStringExtra("parentname");
		// Sets the top image to the add icon for this list.
		setImg(R.drawable.increased);

		Map<String, String> params = new HashMap<String, String>();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_getAddress");
		params.put("user_id", userId);
		params.put("token", BaseApplication.getInstance().getmToken());

		volleyHttpClient.post(url, AddressResponse.class, null, params, this, this, this, false);
	}

	/**
	 * 新品列表
	 */
	private void requestNew() {
		SearchConditionBean bean = new SearchConditionBean();
		bean.setToken(BaseApplication.getInstance().getmToken());
		// Newest goods first: sorted by release time descending.
		bean.setSorttype("releasetime");
		bean.setSort("desc");
		bean.setPagenow(currentPage);
		bean.setPagecount(8);

		topTitle = intent.getStringExtra("parentname");
		Map<String, String> params = new HashMap<String, String>();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getgoodslist");
		params.put("params", Utils.searchBeanToJson(bean));

		// The page number is inside the JSON "params" value, not a separate currentPage field as
		// in the Usercenter requests.
		volleyHttpClient.post(url, GoodsItemList.class, null, params, this, this, this, true);

	}

	/**
	 * 品牌列表
	 */
	private void requestBrand() {
		topTitle = intent.getStringExtra("parentname");
		SearchConditionBean bean = new SearchConditionBean();
		Map<String, String> params = new HashMap<String, String>();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getgoodslist");
		// The brand id comes from the "brandId" extra; no category or sort is set.
		bean.setBrandId(intent.getStringExtra("brandId"));
		bean.setToken(BaseApplication.getInstance().getmToken());
		bean.setPagenow(currentPage);
		bean.setPagecount(8);
		params.put("params", Utils.searchBeanToJson(bean));
		// The cache listener is null here, so brand goods arrive only from the network.
		volleyHttpClient.post(url, GoodsItemList.class, null, params, this, null, this, false);
	}

	/**
	 * 我的收藏列表
	 */
	private void requestCollectStore() {
		topTitle = getString(R.string.title_articlestore);
		Map<String, String> params = new HashMap<String, String>();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_getFavorites");
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("user_id", BaseApplication.getInstance().getUser_2().getUserid());
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(8));

		volleyHttpClient.post(url, GoodsItemList.class, null, params, this, this, this, false);
	}

	/**
	 * 我的点评
	 */
	private void requestReviewGoods() {
		topTitle = getString(R.string.title_articlereview);
		Map<String, String> params = new HashMap<String, String>();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=ReviewGoodsList");
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("userId", BaseApplication.getInstance().getUser_2().getUserid());
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(8));

		volleyHttpClient.post(url, ReviewGoodsResult.class, null, params, this, this, this, false);
	}

	/**
	 * 商品分类
	 */
	private void requestClassify() {
		SearchConditionBean bean = new SearchConditionBean();
		bean.setToken(BaseApplication.getInstance().getmToken());
		// The category id is read from the "searchbean" extra as a plain string.
		bean.setCateId(intent.getStringExtra("searchbean"));
		bean.setSort("asc");
		bean.setPagenow(currentPage);
		bean.setPagecount(8);

		topTitle = intent.getStringExtra("parentname");
		Map<String, String> params = new HashMap<String, String>();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getgoodslist");
		params.put("params", Utils.searchBeanToJson(bean));

		volleyHttpClient.post(url, GoodsItemList.class, null, params, this, this, this, true);
	}

	/**
	 * 商品点评列表
	 */
	private void requestComment() {
		topTitle = getString(R.string.shop_commemt);
		// The goods id comes from the "goodsId" extra and selects which goods' comments are paged.
		String commodityId = intent.getStringExtra("goodsId");
		String url = Utils.createServerUrl("/index.php?g=Api&m=Goodsdetail&a=mall_getevaluates");
		Map<String, String> params = new HashMap<String, String>();
		params.put("goodsId", commodityId);
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(8));

		volleyHttpClient.post(url, GoodCommentList.class, null, params, this, this, this, false);
	}

	/**
	 * 填充数据
	 * 
	 * @param response
	 */

	private void response(Object response, int respinseType) {
		// respinseType is 1 for a cached reply and 2 for a network reply, passed on so filledData
		// can tell the two apart.
		List<GoodsItem> list = null;
		GoodsItemList itemList = null;
		switch (listType) {
		case 12:
			itemList = (GoodsItemList) response;
			list = itemList.getGoodsList();
			// pageinfo is refreshed on each reply of a paged list before filledData uses it.
			pageinfo = itemList.getPageinfo();
			filledData(list, GoodsAdapter.class, respinseType, R.string.newgood_empty);
			break;
		case 103:
			itemList = (GoodsItemList) response;
			list = itemList.getGoodsList();
			pageinfo = itemList.getPageinfo();
			filledData(list, GoodsAdapter.class, respinseType, R.string.classify_empty);
			break;
		case 20:
			GoodCommentList commentList = (GoodCommentList) response;
			List<GoodComment> goodsList = commentList.getEvaluateslist();
			pageinfo = commentList.getPageinfo();
			filledData(goodsList, ShopCommentAdapter.class, respinseType, R.string.shop_commemt_empty);
			break;
		case 17:
			itemList = (GoodsItemList) response;
			list = itemList.getGoodsList();
			pageinfo = itemList.getPageinfo();
			filledData(list, FavoriteAdapter.class, respinseType, R.string.goodslist_empty);
			break;
		case 19:
			ReviewGoodsResult result = (ReviewGoodsResult) response;
			List<ReviewGoods> reviewList = result.getReviewList();
			pageinfo = result.getPageInfo();
			filledData(reviewList, MyReviewAdapter.class, respinseType, R.string.shop_commemt_empty);
			break;
		case 18:
			itemList = (GoodsItemList) response;
			list = itemList.getGoodsList();
			pageinfo = itemList.getPageinfo();
			filledData(list, GoodsAdapter.class, respinseType, R.string.classify_empty);
			break;
		// Addresses are not paged: each reply builds a new adapter, replacing the list rather than
		// appending.
		case 13:
			AddressResponse addressResponse = (AddressResponse) response;
			List<DeliveryAddress> addressList = addressResponse.getAddressList();
			isUsedIt = intent.getBooleanExtra("common_ispersonal", false);
			addressAdapter = new AddressAdapter(this, addressResponse.getAddressList(), isUsedIt);
			commonListView.setAdapter(addressAdapter);
			break;
		case 14:
			// Whether tapping picks an item comes from "common_ispersonal", read again on each
			// reply.
			isUsedIt = intent.getBooleanExtra("common_ispersonal", false);
			StoreResult storeResult = (StoreResult) response;
			List<StoreCoupon> couponslist = storeResult.getCouponslist();
			couponAdapter = new CouponAdapter(this, storeResult.getCouponslist(), isUsedIt);
			commonListView.setAdapter(couponAdapter);
			break;
		case 16:
			// This case has no break and falls into default, which only breaks.
			filledData(((StoreResult) response).getCouponslist(),CouponAdapter.class, respinseType, R.string.token_no_coupon);
		default:
			break;
		}
	}

	/**
	 * 抢优惠劵
	 * 
	 * @param coupon
	 */
	private void rushCoupon(final StoreCoupon coupon) {
		UserInfo info = BaseApplication.getInstance().getUser_2();
		if (info == null) {
			// Without a user, the toast is shown and the login screen opened; no request is sent.
			showToast(getString(R.string.fisrt_logon));
			startActivity(new Intent(this, UserLogin.class));
		} else {
			showProgress(R.string.rob_couponing,true);
			String userId = info.getUserid();
			String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_getcoupon");
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", userId);
			params.put("token", BaseApplication.getInstance().getmToken());
			params.put("coupon_id", coupon.getId());

			// A GET without cache; any successful reply shows the success toast, and the list is
			// not reloaded.
			volleyHttpClient.getWithoutCache(url, BaseResponse.class, null, new Response.Listener<BaseResponse>() {
				@Override
				public void onResponse(BaseResponse response) {
					cancelProgress();
					showToast(R.string.rob_coupon_success);
				}
			}, null, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					cancelProgress();
					// The error text is built from the HTTP status and the server message.
					showToast(Utils.error(error.mStatus,SellCommonListActivity.this,error.message));
				}
			}, params);

		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Ignored while a reload is in progress, so repeated pulls do not send overlapping
		// first-page requests.
		if (!isRefresh) {
			currentPage = 1;
			isRefresh = true;

			requestDataSource();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A next page is fetched only when more than one page exists and the current one is not
		// the last. Example: pageTotal 3, currentPage 2 loads page 3; a further pull with
		// currentPage 3 just ends the footer and toasts that there are no more pages.
		if (pageTotal != 1 && currentPage != pageTotal) {
			currentPage = currentPage + 1;
			requestDataSource();
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
			super.showToast(R.string.no_more_page);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (listType) {
		// New, category and brand goods all open the same detail screen with the tapped item.
		case 12:
		case 18:
		case 103:
			GoodsItem goodsItem = (GoodsItem) parent.getItemAtPosition(position);
			Intent intent = new Intent(this, ProductDetailActivity.class);
			intent.putExtra("productbean", goodsItem);
			intent.putExtra("activity_type", "common");
			super.startActivity(intent);
			break;
		case 17:
			GoodsItem favorite = (GoodsItem) parent.getItemAtPosition(position);
			Intent FavoriteIntent = new Intent(this, ProductDetailActivity.class);
			FavoriteIntent.putExtra("productbean", favorite);
			FavoriteIntent.putExtra("activity_type", "common");
			// Started for result with request code 17 so that onActivityResult reloads favorites
			// from page one on return.
			super.startActivityForResult(FavoriteIntent, 17);
			break;
		case 13:
			// Only in picking mode does a tap return the address (result 1002) and close;
			// otherwise taps do nothing.
			if (isUsedIt) {
				DeliveryAddress address = (DeliveryAddress) parent.getItemAtPosition(position);
				Intent addIntent = new Intent();
				addIntent.putExtra("readusebean", address);
				setResult(1002, addIntent);
				finish();
			}
			break;
		case 14:
			if (isUsedIt) {
				StoreCoupon item = (StoreCoupon) parent.getItemAtPosition(position);
				// Example: goodPrice 50 and min_amount 100 shows the not-enough-amount toast; with
				// goodPrice 120 the coupon state is checked.
				if(goodPrice>=item.getMin_amount()){
					// Only a usable coupon is returned, with result 1001; a state other than 0, 1
					// or 2 does nothing.
					switch (item.getState()) {
					case statusCanuse:
						Intent useIntent = new Intent();
						useIntent.putExtra("readusebean", item);
						setResult(1001, useIntent);
						finish();
						break;
					case statusOverdue:
						showToast(R.string.past_due);
						break;
					case statusBeenused:
						showToast(R.string.has_use);
						break;
					}
				}else{
					showToast(R.string.miss_expense_money);
				}
			}
			break;
		case 16:
			// Tapping a site coupon tries to claim it for the current user.
			rushCoupon((StoreCoupon) parent.getItemAtPosition(position));
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(Object response) {
		// The progress is dismissed and the refresh header/footer ended before the data is
		// applied.
		super.cancelProgress();
		completeRefresh();
		response(response, 2);
	}

	@Override
	public void onCacheResponse(Object response) {
		// Cached data is shown without dismissing the progress or ending the refresh; the later
		// network reply does both.
		response(response, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode and data are not read; only the request code picks what to reload.
		switch (requestCode) {
		case 17:
			// Uses the same guard and page reset as onHeaderRefresh.
			if (!isRefresh) {
				currentPage = 1;
				isRefresh = true;
				requestDataSource();
			}
			break;
		case 10003:
			// Reloads the address list after request code 10003 returns.
			requestMyAddress();
			break;
		default:
			break;

		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.cancelProgress();
		completeRefresh();
		// Cleared so a later pull-down can start a new reload.
		isRefresh = false;

		// With nothing shown yet, an error view replaces the list; otherwise the data already
		// shown stays and a toast appears.
		if (totalRecords == 0) {
			setUnexpectedView(Utils.errorImg(error.mStatus), Utils.error(error.mStatus,this,error.message));
		} else {
			if (currentPage > 1) {
				// Rolls back the page advanced by onFooterRefresh so the next pull retries it.
				// Example: a failed page 3 leaves currentPage at 2.
				--currentPage;
			}
			super.showToast(R.string.not_net);
		}
	}
}
