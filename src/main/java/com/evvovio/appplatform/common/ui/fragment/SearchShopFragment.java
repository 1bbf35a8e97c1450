/*
 * Lets the user search mall goods by keyword and an optional brand. Until a search starts it shows
 * hot keywords in a floating keyword view; after that it posts paged search requests and lists the
 * results. onCreateView either loads the hot keywords or, when ShopHomeFragment.TEXTKEY holds
 * text, searches that text at once; onPause clears TEXTKEY. Each new search empties resultList and
 * resets both page counters to 1 before calling searchShop, while pulling the footer requests the
 * next page and appends it.
 */
package com.evvovio.appplatform.common.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.KeywordsFlow;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.sell.bean.GoodBrand;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.appplatform.sell.bean.GoodsItemList;
import com.evvovio.appplatform.sell.bean.HotKeyWord;
import com.evvovio.appplatform.sell.bean.HotKeyWordList;
import com.evvovio.appplatform.sell.bean.SearchConditionBean;
import com.evvovio.appplatform.sell.ui.ProductDetailActivity;
import com.evvovio.appplatform.sell.ui.SelectedListActivity;
import com.evvovio.appplatform.sell.ui.adapter.GoodsAdapter;
import com.evvovio.appplatform.sell.ui.fragment.ShopHomeFragment;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment itself is the success, cache and error listener for search requests, and the
 * refresh listener for the pull view. The host must be a BaseActivity, because progress dialogs
 * and toasts go through mActivity.
 */
public class SearchShopFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		Response.Listener<Object>, Response.CacheListener<Object>,
		Response.ErrorListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private EditText keyWordText;
	private TextView brand;
	private Button clear;
	private Button search;
	private KeywordsFlow keyword;
	private List<HotKeyWord> keywords;
	private BaseActivity mActivity;
	private VolleyHttpClient volleyHttpClient;
	private FrameLayout resultlayout; 
	private ListView resultListView;
	private FrameLayout unexpected;
	/**
	 * Holds every page loaded for the current search. Positions in the list view index straight
	 * into it, so it is cleared only when a new search begins.
	 */
	private final List<GoodsItem> resultList = new ArrayList<GoodsItem>();
	private GoodsAdapter resultAdapter;
	private SearchConditionBean searchBean;
	private String currKeyword;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Both counters start at 1, are overwritten from the server's page info, and are reset to 1 by
	 * each new search.
	 */
	private int currentPage = 1;
	private int pageTotal = 1;

	
	/**
	 * Requests the hot keyword list with the session token. Success hands the response to showHot;
	 * failure shows a toast. Both paths dismiss the progress dialog that is shown first.
	 */
	private void initControl() {
		mActivity.showProgress();
		Map<String, String> params = new HashMap<String, String>();
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=Shops&a=mall_gethotkeyword");
		params.put("token", BaseApplication.getInstance().getmToken());
		volleyHttpClient.get(url, HotKeyWordList.class, new Response.Listener<Object>(){

			@Override
			public void onResponse(Object response) {
				mActivity.cancelProgress();
				showHot(response);
			}
			
		}, this, new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				mActivity.cancelProgress();
				mActivity.showToast(Utils.error(error.mStatus,
						getActivity(), error.message));				
			}
			
		}, params);
	}

	/**
	 * Must run before initControl or searchShop, because it sets volleyHttpClient and searchBean,
	 * which both of them use.
	 */
	private void initView(View view) {
		volleyHttpClient = BaseApplication.getInstance()
				.getVolleyHttpClient();
		brand = (TextView) view.findViewById(R.id.brand_key);
		brand.setOnClickListener(this);
		searchBean = new SearchConditionBean();
		keyWordText = (EditText) view.findViewById(R.id.search_edit);
		clear = (Button) view.findViewById(R.id.search_clear);
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				keyWordText.setText("");
			}
		});
		search = (Button) view.findViewById(R.id.search_btn);
		search.setOnClickListener(this);
		keyword = (KeywordsFlow) view.findViewById(R.id.search_keyword);
		keyword.setLongTear(getString(R.string.omit));
		resultlayout = (FrameLayout) view.findViewById(R.id.search_return_layout);
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.search_list_pull_refresh_view);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		resultListView = (ListView) view
				.findViewById(R.id.search_result_listview);
		resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
				Bundle bundle = new Bundle();
				// The clicked goods item is passed to the detail screen as a Serializable extra,
				// taken from resultList at the same position.
				bundle.putSerializable("productbean", (Serializable) resultList.get(position));
				intent.putExtra("activity_type", "common");
				intent.putExtras(bundle);
				startActivity(intent);
			}			
		});
		
		unexpected = (FrameLayout) view.findViewById(R.id.empty_result);
		keyWordText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			// Emptying the box after trimming hides the results and brings the keyword flow back.
			// Typing text only reveals the clear button; results appear only after a search.
			@Override
			public void afterTextChanged(Editable arg0) {
				if (keyWordText.getText().toString().trim().length() > 0) {
					clear.setVisibility(View.VISIBLE);
				} else {
					clear.setVisibility(View.GONE);
					resultlayout.setVisibility(View.GONE);
					keyword.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Sends the request for page currentPage, 8 items per page, for currKeyword and any chosen
	 * brand, serialized to JSON under "params". Callers set currentPage first. The reply goes to
	 * onResponse, or to onErrorResponse on failure.
	 */
	private void searchShop() {
		mActivity.showProgress(R.string.searching);
		Map<String, String> params = new HashMap<String, String>();
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getgoodslist");
		
		searchBean.setKey(currKeyword);
		searchBean.setToken(BaseApplication.getInstance().getmToken());
		searchBean.setPagenow(currentPage);
		searchBean.setPagecount(8);		
		
		params.put("params", Utils.searchBeanToJson(searchBean));		
		
		volleyHttpClient.post(url, GoodsItemList.class, null, params, this,
				null, this, false);
	}

	/**
	 * A null pageInfo keeps the previous counters. Footer loading is turned on only when there is
	 * more than one page; for example, totalPages 3 turns it on and totalPages 1 turns it off.
	 */
	private void setPageInfo(PageInfo pageInfo) {
		if (pageInfo != null) {
			currentPage = pageInfo.getCurrentPage();
			pageTotal = pageInfo.getTotalPages();
		}
		if (pageTotal == 1) {
			mPullToRefreshView.setBottomRefresh(false);
		} else {
			mPullToRefreshView.setBottomRefresh(true);
		}
	}
	
	/**
	 * 显示响应加载错误页面
	 * 
	 * @param layout
	 * @param imageId
	 * @param message
	 */
	public void initUnexpectedLayout(FrameLayout layout, int imageId,
			String message) {
		ImageView emptyImg = (ImageView) layout.findViewById(R.id.empty_img);
		emptyImg.setImageResource(imageId);
		TextView emptyTitle = (TextView) layout.findViewById(R.id.empty_title);
		emptyTitle.setText(message);
		layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Request 10002 is the brand picker opened from the brand label. Null data, as when nothing is
	 * chosen, leaves the brand filter unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		case 10002:
			if(data != null) {
				GoodBrand goodBrand = (GoodBrand)data.getExtras().getSerializable("brandbean");
				searchBean.setBrandId(goodBrand.getId());
				searchBean.setBrandName(goodBrand.getName());
				brand.setText(goodBrand.getName());
			}
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that is not a BaseActivity fails here, with a message naming the activity.
			mActivity = (BaseActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must extends BaseActivity");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.brand_key:
			Intent intent = new Intent(getActivity(), SelectedListActivity.class);
			intent.putExtra("title", getString(R.string.brand_title));
			startActivityForResult(intent, 10002);
			break;

		case R.id.search_btn:
			// Trimmed text becomes the current keyword; an empty keyword stops here with a toast
			// and no request.
			currKeyword = keyWordText.getText().toString().trim();
			if (TextUtils.isEmpty(currKeyword)) {
				Toast.makeText(getActivity(), "搜索内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// The old results are cleared and the adapter notified before paging resets, so the
			// new first page is not added after stale rows.
			resultList.clear();
			if(resultAdapter != null)
				resultAdapter.notifyDataSetChanged();
			resultlayout.setVisibility(View.VISIBLE);
			keyword.setVisibility(View.GONE);
			currentPage = 1;
			pageTotal = 1;
			searchShop();
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.search_shop, container,
				false);
		initView(rootView);
		//是从店铺首页跳转过来的，如果有关键字，就直接搜索
		if(ShopHomeFragment.TEXTKEY.isEmpty()) {
			initControl();
		} else {
			// The keyword from the shop home page is shown in the box, and the keyword flow is
			// skipped.
			currKeyword = ShopHomeFragment.TEXTKEY;
			keyWordText.setText(currKeyword);
			resultlayout.setVisibility(View.VISIBLE);
			keyword.setVisibility(View.GONE);
			searchShop();
		}
		return rootView;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		mActivity.cancelProgress();
		// On failure the list is hidden and the error layout is filled with an image and message
		// that depend on the status.
		mPullToRefreshView.setVisibility(View.GONE);
		initUnexpectedLayout(unexpected, Utils.errorImg(error.mStatus),
				Utils.error(error.mStatus, getActivity(), error.message));
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With pageTotal 3, a pull at currentPage 3 shows "no more"; a pull at currentPage 2 moves
		// to page 3 and fetches it for appending.
		if (pageTotal == 1 || currentPage == pageTotal) {
			mPullToRefreshView.onFooterRefreshComplete();
			Toast.makeText(getActivity(), R.string.no_more_page,
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			currentPage++;
			searchShop();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pulling the header does not reload anything; it only ends the refresh animation.
		mPullToRefreshView.onHeaderRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String name = (String)parent.getItemAtPosition(position);
		keyWordText.setText(name);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing this means the next time the fragment is created it loads hot keywords, unless
		// the shop home page sets a keyword again.
		ShopHomeFragment.TEXTKEY = "";	
	}

	@Override
	public void onResponse(Object response) {
		mActivity.cancelProgress();
		// The footer refresh is ended on every response, including first-page searches, where
		// ending it has no visible effect.
		mPullToRefreshView.onFooterRefreshComplete();
		GoodsItemList goodsItemList = (GoodsItemList) response;
		setPageInfo(goodsItemList.getPageinfo());
		List<GoodsItem> shopList = goodsItemList.getGoodsList();
		// An empty page hides the whole list, including pages already loaded, and shows the
		// "nothing found" layout instead.
		if (shopList.isEmpty()) {
			mPullToRefreshView.setVisibility(View.GONE);
			initUnexpectedLayout(unexpected, R.drawable.empty_content, "未找到相关信息");
		} else {
			// Once the last page is reached, the brand label and brand filter are reset, so the
			// next search runs without a brand. A single-page result (1 >= 1) resets them right
			// away.
			if (currentPage >= pageTotal) {
				brand.setText(R.string.selection_title);
				searchBean.setBrandId("");
				searchBean.setBrandName("");
			}
			mPullToRefreshView.setVisibility(View.VISIBLE);
			unexpected.setVisibility(View.GONE);
			// New rows are appended, then the existing adapter is refreshed, or an adapter is
			// created on the first non-empty response.
			resultList.addAll(shopList);
			if (resultAdapter != null) {
				resultAdapter.refreshData(resultList);
			} else {
				resultAdapter = new GoodsAdapter(getActivity(), resultList);
				resultListView.setAdapter(resultAdapter);
			}
		}
	}

	public void showHot(Object response) {
		HotKeyWordList hotKeyWordList = (HotKeyWordList) response;
		// A result of 1 means success; any other value shows the server's error text.
		if(1 == hotKeyWordList.getResult()) {
			// INDEX_NAME maps the text shown on each keyword view back to a keyword. It is static,
			// so it is cleared before being refilled.
			KeywordsFlow.INDEX_NAME.clear();
			keywords = hotKeyWordList.getKeywordslist();
			// Keywords are ordered by HotKeyWord's natural ordering before they are fed to the
			// view.
			Collections.sort(keywords);
			keyword.rubKeywords();
			int len = keywords.size();
			for (int i = 0; i < len; i++) {
				keyword.feedKeyword(keywords.get(i).getName());
			}
			keyword.setDuration(1000l);
			keyword.setOnItemClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tapped view's text is looked up in INDEX_NAME to get the keyword. The
					// steps that follow match the search button's reset steps.
					currKeyword = KeywordsFlow.INDEX_NAME.get(((TextView) v).getText().toString());
					keyWordText.setText(currKeyword);
					resultList.clear();
					if(resultAdapter != null)
						resultAdapter.notifyDataSetChanged();
					resultlayout.setVisibility(View.VISIBLE);
					keyword.setVisibility(View.GONE);
					currentPage = 1;
					pageTotal = 1;
					searchShop();
				}
			});
			keyword.go2Show(1);
		} else {
			Toast.makeText(getActivity(), hotKeyWordList.getError(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Cached responses are ignored, so only network replies update the list.
	 */
	@Override
	public void onCacheResponse(Object cacheEntry) {
		
	}
}
