/*
 * Shows one of several paged lists, chosen by the integer "common_listview_type" in the fragment
 * arguments. onCreateView builds the views, then requestDataSource sends that type's request
 * through the shared HTTP client, with this fragment receiving the cached, network and error
 * callbacks. Each reply goes through response(), which casts it to the type's result bean and
 * takes out the items, paging info and banner slides. filledData then updates paging, the banner
 * header and the accumulated adapter list. Pulling down reloads page 1 and pulling up asks for the
 * next page; type 5 reads messages from a local database instead.
 */
package com.evvovio.appplatform.common.ui.fragment;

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
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.CategoryList;
import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.db.MessageDatabaseHelper;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapter;
import com.evvovio.appplatform.common.ui.adapter.PartAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.appplatform.common.view.DevelopListView;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.news.bean.Album;
import com.evvovio.appplatform.news.bean.ArticleList;
import com.evvovio.appplatform.news.bean.ArticleResult;
import com.evvovio.appplatform.news.bean.ArticleReviewResult;
import com.evvovio.appplatform.news.bean.ArticleStoreResult;
import com.evvovio.appplatform.news.bean.Panoramic;
import com.evvovio.appplatform.news.bean.PanoramicResult;
import com.evvovio.appplatform.news.bean.PhotoAlbumResult;
import com.evvovio.appplatform.news.ui.AlbumDetailTemplateOneActivity;
import com.evvovio.appplatform.news.ui.ArticleDetailActivity;
import com.evvovio.appplatform.news.ui.FullViewActivity;
import com.evvovio.appplatform.news.ui.adapter.ArticleAdapter;
import com.evvovio.appplatform.news.ui.adapter.ArticleReviewAdapter;
import com.evvovio.appplatform.news.ui.adapter.MessageAdapter;
import com.evvovio.appplatform.news.ui.adapter.MyReviewAdapter;
import com.evvovio.appplatform.news.ui.adapter.PanorAdapter;
import com.evvovio.appplatform.news.ui.adapter.PhotoAlbumAdapter;
import com.evvovio.appplatform.sell.bean.GoodCommentList;
import com.evvovio.appplatform.sell.bean.OrderItem;
import com.evvovio.appplatform.sell.bean.OrderResponse;
import com.evvovio.appplatform.sell.ui.OrderDetailActivity;
import com.evvovio.appplatform.sell.ui.adapter.OrderAdapter;
import com.evvovio.appplatform.sell.ui.adapter.ShopCommentAdapter;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewFragment extends Fragment
		implements
			Response.Listener<Object>,
			Response.CacheListener<Object>,
			Response.ErrorListener,
			PullToRefreshView.OnHeaderRefreshListener,
			PullToRefreshView.OnFooterRefreshListener,
			AdapterView.OnItemClickListener {

	/**
	 * Tags where a result came from. setCommonAdapter keeps a separate accumulated list for each
	 * source, so cached pages and network pages are never appended to the same list.
	 */
	private static final int TYPE_CACHE = 1;
	private static final int TYPE_NET = 2;
	private CirclePageIndicator indicator;
	private TextView bannerTitle;
	private VolleyHttpClient volleyHttpClient;
	private ImageAdapter imageAdapter;
	private List<Banner> bannerList;
	private BaseListAdapter listAdapter;
	private MessageAdapter messageAdapter;
	private DevelopListView commonListView;
	/**
	 * Holds every network page received since the last pull-down refresh. The adapter is given
	 * this same list object, so appending to it and calling refreshData shows the new rows.
	 */
	private final List<?> generalListServer = new ArrayList<Object>();
	private final List<?> generalListCache = new ArrayList<Object>();
	private BaseActivity mActivity;
	/**
	 * Assigned in response() for every network type except 1. For type 1 setPageInfo sees the last
	 * value assigned, or skips the update while it is still null.
	 */
	private PageInfo pageinfo;
	private int listType;
	/**
	 * One-based page sent to the server. setPageInfo overwrites it from the server's paging info,
	 * onFooterRefresh moves it forward and onErrorResponse moves it back.
	 */
	private int currentPage = 1;
	private int pageTotal = 1;
	/**
	 * Zero means nothing has loaded yet. That decides between the full empty or error view and a
	 * short toast.
	 */
	private int totalRecords = 0;
	private View headView;
	private Bundle bundle;
	private ViewPager pager;
	private FrameLayout frameLayout;
	private PullToRefreshView mPullToRefreshView;
	private FrameLayout unexpectedLayout;
	private MessageDatabaseHelper databaseHelper;
	/**
	 * Trade status of the last order request; it starts empty so the first requestOrder always
	 * stores the argument's status. response() reads it to pick the empty-list text.
	 */
	private String orderType = "";
	private String topTitle;
	private String typeId;
	private String navId;
	private int parentid;
	private final String ordertype = "desc";
	/**
	 * Set by a pull-down refresh or refreshOrder, and cleared by the next setCommonAdapter after
	 * it empties both lists. The fresh page 1 therefore replaces the old rows instead of being
	 * appended to them.
	 */
	private boolean isRefresh = false;

	/**
	 * Ends both the header and the footer spinners, because callers do not track which gesture
	 * started the load.
	 */
	private void completeRefresh() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	/**
	 * setPageInfo runs first so the pull-up setting matches the new totals before the rows change.
	 * An empty list shows the empty view only for a network result while totalRecords is 0. An
	 * empty cached reply, or an empty page after earlier records, leaves the current rows on
	 * screen. A non-empty list makes the pull view visible again, since setUnexpectedView may have
	 * hidden it.
	 */
	private void filledData(List<?> objects, Class<?> adapter, int type,
			int strId) {
		setPageInfo(pageinfo);
		setBannerAdapter();
		if (objects.isEmpty()) {
			if (type == 2 && totalRecords == 0)
				setUnexpectedView(R.drawable.empty_content, getString(strId));
		} else {
			mActivity.cancelProgress();
			mPullToRefreshView.setVisibility(View.VISIBLE);
			setCommonAdapter(type, objects, adapter);
		}
	}

	/**
	 * Must run after initView, because the request methods use the HTTP client and the pull view
	 * that initView sets up. A missing type defaults to 0, which reaches the default branch of
	 * requestDataSource and finishes the activity.
	 */
	private void initControl() {
		bundle = this.getArguments();
		listType = bundle.getInt("common_listview_type", 0);
		mActivity.showProgress(true);
		requestDataSource();
	}

	/**
	 * Builds the banner header only once and reuses it afterwards. It reads item 0's name, so
	 * callers must first ensure bannerList is non-empty. The offscreen limit equals the banner
	 * count, so every banner page stays created, and selecting a page shows that banner's name as
	 * the title.
	 */
	private View initHeadView() {
		if (headView == null) {
			headView = LayoutInflater.from(mActivity).inflate(
					R.layout.news_list_head_banner, null);
			pager = (ViewPager) headView.findViewById(R.id.list_banner_viewpager);
			indicator = (CirclePageIndicator) headView.findViewById(
																R.id.list_banner_viewpager_indicator);
			bannerTitle = (TextView) headView.findViewById(R.id.list_banner_title);
			imageAdapter = new ImageAdapter(mActivity, bannerList, pager);
			bannerTitle.setText(bannerList.get(0).getName());
			pager.setAdapter(imageAdapter);
			pager.setOffscreenPageLimit(bannerList.size());
			indicator.setViewPager(pager);
			indicator.setCurrentItem(0);
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int state) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					bannerTitle.setText(bannerList.get(position).getName());
				}

			});
		}

		return headView;
	}

	/**
	 * frameLayout is added as a permanent, initially empty list header. setBannerAdapter later
	 * puts the banner into it or clears it, so the list header never has to be added or removed
	 * again. It is added here, before any adapter is set, which older ListView versions require.
	 */
	private void initView(View rootView) {
		ThemeStyle themeStyle = BaseApplication.getInstance().getThemeStyle();
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		frameLayout = new FrameLayout(mActivity);
		unexpectedLayout = (FrameLayout) rootView.findViewById(R.id.unexpected_layout);
		mPullToRefreshView = (PullToRefreshView) rootView.findViewById(
																R.id.fragment_list_pull_refresh_view);
		commonListView = (DevelopListView) rootView.findViewById(R.id.fragment_listview);
		commonListView.setOnItemClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// The theme's list background colour is applied only when a theme exists and its colour
		// string is non-empty.
		if (themeStyle != null && !TextUtils.isEmpty(themeStyle.getListbgcolor())) {
			commonListView.setBackgroundColor(
					Utils.getSimpleColor(themeStyle.getListbgcolor()));
		}
		commonListView.addHeaderView(frameLayout);
	}

	/**
	 * Asks for the current page of 8 articles in descending order. The arguments it reads are
	 * stored in fields, and onItemClick passes topTitle on to the article detail screen.
	 */
	private void requestArticle() {
		typeId = bundle.getString("typeId");
		navId = bundle.getString("navId");
		topTitle = bundle.getString("parentname");
		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getArticleList");
		Map<String, String> params = new HashMap<String, String>();
		params.put("typeId", typeId);
		params.put("navId", navId);
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(8));
		params.put("ordertype", ordertype);
		volleyHttpClient.get(url, ArticleResult.class, this, this, this, params);
	}

	/**
	 * Chooses the endpoint by whether the arguments carry a navId, and sends navId only to the
	 * second endpoint. No page parameters are sent, so paging does not change this request.
	 */
	private void requestCategory() {
		Map<String, String> params = new HashMap<String, String>();
		parentid = bundle.getInt("parentId", 0);
		topTitle = bundle.getString("parentname");
		navId = bundle.getString("navId");
		params.put("parentId", String.valueOf(parentid));
		params.put("token", BaseApplication.getInstance().getmToken());
		String url;
		if (navId == null) {
			url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getCategorys");
		} else {
			url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=get3GCategorys");
			params.put("navId", navId);
		}
		volleyHttpClient.get(url, CategoryList.class, this, this, this, params);

	}

	/**
	 * Comments for one goods item are fetched by POST, 8 per page, for the current page.
	 */
	private void requestComment() {
		String goodsId = bundle.getString("goodsId");
		String url = Utils.createServerUrl("/index.php?g=Api&m=Goodsdetail&a=mall_getevaluates");
		Map<String, String> params = new HashMap<String, String>();
		params.put("goodsId", goodsId);
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(8));
		volleyHttpClient.post(url, GoodCommentList.class, null, params, this,
					this, this, false);

	}

	/**
	 * The same listType also drives response() and onItemClick, so a new list type needs a case in
	 * all three. Pull-down and pull-up also call this method; each request method reads
	 * currentPage itself. An unknown type shows a parameter error toast and finishes the host
	 * activity.
	 */
	private void requestDataSource() {
		switch (listType) {
			case 1 :
				requestCategory();
				break;
			case 2 :
				requestArticle();
				break;
			case 3 :
				requestPanorama();
				break;
			case 4 :
				requestPhotoAlbum();
				break;
			case 5 :
				requestMessageListing();
				break;
			case 6 :
				requestStore();
				break;
			case 7 :
				requestMyReview();
				break;
			case 8 :
				requestReview();
				break;
			case 15 :
				requestOrder();
				break;
			case 20 :
				requestComment();
				break;
			default :
				mActivity.showToast(R.string.param_error);
				mActivity.finish();
				break;
		}
	}

	/**
	 * Reads messages synchronously from the database, and no network callback follows. It
	 * therefore ends the refresh spinners and the progress itself. The title's edit button appears
	 * only when messages exist, and the adapter's delete callback switches to the empty view and
	 * hides that button. Each call, including a pull-down refresh, creates a new helper and a new
	 * adapter.
	 */
	private void requestMessageListing() {
		completeRefresh();
		topTitle = bundle.getString("parentname");
		databaseHelper = new MessageDatabaseHelper(mActivity);
		List<Map<String, String>> listData = databaseHelper.selectMessageListing();
		if (listData.isEmpty()) {
			setUnexpectedView(R.drawable.empty_content,
					getString(R.string.message_empty));
		} else {
			// Only shows the right title text; onClick toggles the edit mode when it is tapped.
			mActivity.setTitleRightText(R.string.pushmessage_edit);
			messageAdapter = new MessageAdapter(mActivity, listData,
					new MessageAdapter.DeleteDataListener() {
						@Override
						public void deleteCallback() {
							setUnexpectedView(R.drawable.empty_content,
									getString(R.string.message_empty));
							mActivity.hideTitleRight();
						}
					});
			commonListView.setAdapter(messageAdapter);
		}
		mActivity.cancelProgress();
	}

	/**
	 * Sends the token and the current user's id, fetching 8 of the user's own reviews per page.
	 */
	private void requestMyReview() {
		topTitle = getString(R.string.title_articlereview);
		Map<String, String> params = new HashMap<String, String>();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=reviewArticleList");
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("userId", BaseApplication.getInstance().getUser_2()
					.getUserid());
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(8));
		volleyHttpClient.post(url, ArticleReviewResult.class, null, params, this,
				this, this, false);
	}

	/**
	 * When the trade status in the arguments differs from the last one requested, the page is
	 * reset to 1 before the request. orderType then records the status that response() checks.
	 */
	private void requestOrder() {
		String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_orderlist");
		String mtrade_status = bundle.getString("trade_status");
		if (!orderType.equals(mtrade_status)) {
			currentPage = 1;
			orderType = mtrade_status;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", BaseApplication.getInstance().getUser_2().getUserid());
		params.put("orderType", mtrade_status);
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(8));
		volleyHttpClient.getWithoutCache(url, OrderResponse.class, null, this, this,
				this, params);

	}

	/**
	 * Asks for the current page of 8 panoramas for the navigation id in the arguments.
	 */
	private void requestPanorama() {
		navId = bundle.getString("navId");
		topTitle = bundle.getString("parentname");
		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getPanoramaList");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("navId", navId);
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(8));
		volleyHttpClient.get(url, PanoramicResult.class, this, this, this, params);
	}

	/**
	 * Asks for the current page of 8 photo albums; the title comes from a string resource, not
	 * from the arguments.
	 */
	private void requestPhotoAlbum() {
		topTitle = getString(R.string.title_photo);
		Map<String, String> params = new HashMap<String, String>();
		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getAlbumList");
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(8));
		volleyHttpClient.get(url, PhotoAlbumResult.class, this, this, this, params);
	}

	/**
	 * Asks for the current page of 8 reviews of the article whose id is in the arguments.
	 */
	private void requestReview() {
		topTitle = bundle.getString("parentname");
		String articleId = bundle.getString("articleId");
		Map<String, String> params = new HashMap<String, String>();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=getArticleReview");
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("articleId", articleId);
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(8));
		volleyHttpClient.get(url, ArticleReviewResult.class, this, this, this,
				params);
	}

	/**
	 * Sends the token and user id by POST, asking for 8 stored articles per page. The URL uses
	 * path segments instead of a query string like the other endpoints.
	 */
	private void requestStore() {
		topTitle = getString(R.string.title_articlestore);
		Map<String, String> params = new HashMap<String, String>();
		String url = Utils.createServerUrl("/index.php/g/Api/m/Usercenter/a/collectArticleList");
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("userId", BaseApplication.getInstance().getUser_2()
					.getUserid());
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(8));
		volleyHttpClient.post(url, ArticleStoreResult.class, null, params, this,
				this, this, false);
	}

	/**
	 * Type 5 has no case because messages never arrive through the network callbacks. Types 1 to 3
	 * replace the banner slides only on page 1, so loading later pages keeps the first page's
	 * banner. The other types never assign bannerList, so setBannerAdapter leaves the header
	 * empty.
	 */
	private void response(Object object, int type) {
		List<?> objects;
		switch (listType) {
			case 1 :
				CategoryList categoryList = (CategoryList) object;
				objects = categoryList.getCateList();
				if (currentPage == 1)
					bannerList = categoryList.getSlides();
				filledData(objects, PartAdapter.class, type,
						R.string.categorys_empty);
				break;
			case 2 :
				ArticleResult result = (ArticleResult) object;
				objects = result.getAritcleList();
				pageinfo = result.getPageinfo();
				if (currentPage == 1)
					bannerList = result.getSlides();
				filledData(objects, ArticleAdapter.class, type,
						R.string.articlelist_empty);
				break;
			case 3 :
				PanoramicResult panoramicResult = (PanoramicResult) object;
				objects = panoramicResult.getListItem();
				pageinfo = panoramicResult.getPageinfo();
				if (currentPage == 1)
					bannerList = panoramicResult.getSlides();
				filledData(objects, PanorAdapter.class, type,
						R.string.panoramiclist_empty);
				break;
			case 4 :
				PhotoAlbumResult photoAlubmResult = (PhotoAlbumResult) object;
				objects = photoAlubmResult.getAlbumList();
				pageinfo = photoAlubmResult.getPageinfo();
				filledData(objects, PhotoAlbumAdapter.class, type,
						R.string.albumlist_empty);
				break;
			case 6 :
				ArticleStoreResult storeResult = (ArticleStoreResult) object;
				objects = storeResult.getActicleList();
				pageinfo = storeResult.getPageinfo();
				filledData(objects, ArticleAdapter.class, type,
						R.string.storelist_empty);
				break;
			case 7 :
				ArticleReviewResult findReviewResult = (ArticleReviewResult) object;
				objects = findReviewResult.getReviewList();
				pageinfo = findReviewResult.getPageInfo();
				filledData(objects, MyReviewAdapter.class, type,
						R.string.myreviewlist_empty);
				break;
			case 8 :
				ArticleReviewResult reviewResult = (ArticleReviewResult) object;
				objects = reviewResult.getReviewList();
				pageinfo = reviewResult.getPageInfo();
				filledData(objects, ArticleReviewAdapter.class, type,
						R.string.reviewlist_empty);
				break;
			case 15 :
				OrderResponse orderResponse = (OrderResponse) object;
				objects = orderResponse.getOrderList();
				pageinfo = orderResponse.getPageinfo();
				// The empty text depends on the stored status: "uponreceipt" and "other" have
				// their own texts, and any other status uses the paid text.
				if (orderType.equals("uponreceipt")) {
					filledData(objects, OrderAdapter.class, type,
							R.string.upon_receipt);
				} else if (orderType.equals("other")) {
					filledData(objects, OrderAdapter.class, type,
							R.string.upon_other);
				} else {
					filledData(objects, OrderAdapter.class, type,
							R.string.upon_paid);
				}
				break;
			case 20 :
				GoodCommentList commentResult = (GoodCommentList) object;
				objects = commentResult.getEvaluateslist();
				pageinfo = commentResult.getPageinfo();
				filledData(objects, ShopCommentAdapter.class, type,
						R.string.shop_commemt_empty);
				break;
		}
	}

	/**
	 * A null banner list leaves the header as it is, and an empty one stops the rotation and
	 * clears the container. A non-empty list builds the header the first time. After that it stops
	 * the rotation, re-adds the same view, loads the new banners and restarts it. Clearing the
	 * container before adding keeps it to exactly one child.
	 */
	private void setBannerAdapter() {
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
					imageAdapter.stop();
					frameLayout.removeAllViews();
					frameLayout.addView(headView);
					imageAdapter.refreshDatas(bannerList);
					imageAdapter.start();
				}
			}
		}
	}

	/**
	 * The adapter is created by reflection only once, so the class passed in on later calls is
	 * ignored and refreshData is used instead. Example: a cached page of 8 fills the cache list,
	 * and a network page of 8 then switches the adapter to the server list. A second network page
	 * grows that list to 16, and a pull-down empties both lists first.
	 */
	private void setCommonAdapter(int type, List objects, Class clazz) {
		List list = null;
		if (isRefresh) {
			generalListServer.clear();
			generalListCache.clear();
			isRefresh = false;
		}
		switch (type) {
			case TYPE_CACHE :
				generalListCache.addAll(objects);
				list = generalListCache;
				break;
			case TYPE_NET :
				generalListServer.addAll(objects);
				list = generalListServer;
				break;
		}
		// If reflection fails, the trace is printed and the list is given a null adapter, so the
		// next call tries to create it again.
		if (listAdapter == null) {
			// the adapter class must offer a (Context, List) constructor
			try {
				listAdapter = (BaseListAdapter) clazz.getDeclaredConstructor(
						Context.class, List.class).newInstance(mActivity, list);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (Fragment.InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (java.lang.InstantiationException e) {
				e.printStackTrace();
			}
			commonListView.setAdapter(listAdapter);
		} else {
			listAdapter.refreshData(list);
		}
	}

	/**
	 * A null paging object keeps the earlier values. Pulling up is allowed unless exactly one page
	 * exists: three total pages turns it on, one turns it off.
	 */
	private void setPageInfo(PageInfo pageInfo) {
		if (pageInfo != null) {
			currentPage = pageInfo.getCurrentPage();
			pageTotal = pageInfo.getTotalPages();
			totalRecords = pageInfo.getTotalRecords();
		}
		if (pageTotal == 1) {
			mPullToRefreshView.setBottomRefresh(false);
		} else {
			mPullToRefreshView.setBottomRefresh(true);
		}
	}

	/**
	 * Hides the pull view, and with it the list, then lets the host activity draw the image and
	 * text into the unexpected layout.
	 */
	private void setUnexpectedView(int drawable, String text) {
		mPullToRefreshView.setVisibility(View.GONE);
		mActivity.initUnexpectedLayout(unexpectedLayout, drawable, text);		
	}

	/**
	 * Every other method calls host-only methods through mActivity, so a host that is not a
	 * BaseActivity fails right here with a message naming the requirement.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mActivity = (BaseActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must extends " + BaseActivity.class.getSimpleName());
		}
	}

	/**
	 * Unlike onResponse, this leaves the spinners running. Progress is cancelled only if
	 * filledData receives a non-empty cached list.
	 */
	@Override
	public void onCacheResponse(Object object) {
		response(object, TYPE_CACHE);
	}

	/**
	 * The click goes to the host activity first. Only for the message list does the right title
	 * button toggle edit mode and swap its label between edit and finish.
	 */
	public void onClick(View v) {
		mActivity.onClick(v);
		switch (v.getId()) {
			case R.id.tv_title_right :
				switch (listType) {
					case 5 :
						TextView textView = (TextView) v;
						messageAdapter.setEditMode(!messageAdapter.isEditMode());
						if (messageAdapter.isEditMode())
							textView.setText(R.string.pushmessage_finish);
						else
							textView.setText(R.string.pushmessage_edit);
						messageAdapter.notifyDataSetChanged();
						break;
					default :
						break;
				}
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
		View rootView = inflater.inflate(R.layout.fragment_listview, container,
				false);
		initView(rootView);
		initControl();
		return rootView;
	}

	/**
	 * With nothing loaded yet, the error view is chosen from the error's status. Otherwise the
	 * page that onFooterRefresh advanced is rolled back, so the next pull-up asks for it again.
	 * Example: loading page 3 fails, currentPage returns to 2 and a network toast appears.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		mActivity.cancelProgress();
		completeRefresh();
		if (totalRecords == 0) {
			setUnexpectedView(Utils.errorImg(error.mStatus),
					Utils.error(error.mStatus, getActivity(), error.message));
		} else {
			if (currentPage > 1) {
				--currentPage;
			}
			mActivity.showToast(R.string.not_net);
		}
	}

	/**
	 * Stops at the last page. Example: with 3 total pages, currentPage 3 shows the no-more-pages
	 * toast, while currentPage 2 moves to 3 and requests it.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (pageTotal == 1 || currentPage == pageTotal) {
			mPullToRefreshView.onFooterRefreshComplete();
			mActivity.showToast(R.string.no_more_page);
		} else {
			++currentPage;
			requestDataSource();
		}
	}

	/**
	 * Resetting to page 1 and setting isRefresh makes the next result replace the list instead of
	 * extending it.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		currentPage = 1;
		isRefresh = true;
		requestDataSource();
	}

	/**
	 * Items are read through the parent rather than the adapter, so the banner header row does not
	 * shift the positions.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;
		switch (listType) {
			case 1 :
				Category cate = (Category) parent.getItemAtPosition(position);
				mActivity.itemSwitchTag(cate);
				break;
			case 2 :
				ArticleList article = (ArticleList) parent.getItemAtPosition(position);
				intent = new Intent(mActivity, ArticleDetailActivity.class);
				intent.putExtra("articleId", article.getArticleId());
				intent.putExtra("parentname", topTitle);
				super.startActivity(intent);
				break;
			case 3 :
				Panoramic panoramic = (Panoramic) parent.getItemAtPosition(position);
				intent = new Intent(mActivity, FullViewActivity.class);
				intent.putExtra("panoramic", panoramic);
				super.startActivity(intent);
				break;
			case 4 :
				Album album = (Album) parent.getItemAtPosition(position);
				// Album photos go to the application object rather than the intent; the detail
				// screen receives only the album name.
				BaseApplication.getInstance().setPhotos(album.getAlbumImgs());
				intent = new Intent(mActivity, AlbumDetailTemplateOneActivity.class);
				intent.putExtra("albumname", album.getTitle());
				super.startActivity(intent);
				break;
			case 6 :
				ArticleList articleList = (ArticleList) parent.getItemAtPosition(position);
				intent = new Intent(mActivity, ArticleDetailActivity.class);
				intent.putExtra("articleId", articleList.getArticleId());
				super.startActivity(intent);
				break;
			case 15 :
				OrderItem orderItem = (OrderItem) parent.getItemAtPosition(position);
				intent = new Intent(mActivity, OrderDetailActivity.class);
				intent.putExtra("orderId", orderItem.getOrderId());
				// A shipping status of 2 is sent as the trade status; any other order sends its
				// order status instead.
				if (orderItem.getShippingStatus() == 2) {
					intent.putExtra("trade_status", orderItem.getShippingStatus());
				} else {
					intent.putExtra("trade_status", orderItem.getOrderStatus());
				}
				intent.putExtra("activity_type", "activity_type");
				// Started from the host activity with request code 1001, so the result is
				// delivered to the activity, not to this fragment.
				mActivity.startActivityForResult(intent, 1001);
				break;
			default :
				break;
		}
	}

	/**
	 * Ends progress and the spinners before filling, so an empty or failing fill still leaves the
	 * spinners stopped.
	 */
	@Override
	public void onResponse(Object object) {
		mActivity.cancelProgress();
		completeRefresh();
		response(object, TYPE_NET);
	}

	/**
	 * Lets the host reload the orders from page 1 and clear the old rows, for example after the
	 * order screen returns.
	 */
	public void refreshOrder() {
		currentPage = 1;
		isRefresh = true;
		requestOrder();
	}

}
