/*
 * Shows a shop home screen built from one mall main-data GET request, which is started when the
 * view is created and uses this fragment as its success, cache and error listener. A cached result
 * is only stored by onCacheResponse. It is drawn only if the network request later fails, and then
 * a toast replaces the unexpected-error layout. Each render goes through initControl, which adds a
 * header with module tiles, a search box and an optional banner pager to the list, and then a new
 * GoodsAdapter is set. The newsest field holds the goods that the item click handler indexes into,
 * so it is replaced before each adapter is built.
 */
package com.evvovio.appplatform.sell.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.SearchActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.appplatform.sell.bean.Banner;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.appplatform.sell.bean.ShopHomeResult;
import com.evvovio.appplatform.sell.ui.ProductDetailActivity;
import com.evvovio.appplatform.sell.ui.ScoreProductActivity;
import com.evvovio.appplatform.sell.ui.SeckillActivity;
import com.evvovio.appplatform.sell.ui.SellCommonListActivity;
import com.evvovio.appplatform.sell.ui.TuanActivity;
import com.evvovio.appplatform.sell.ui.adapter.GoodsAdapter;
import com.evvovio.appplatform.sell.ui.adapter.ImageAdapter;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopHomeFragment extends HomeFragment implements View.OnClickListener,
		Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener {

	private GoodsAdapter adapter;
	/**
	 * Goods currently backing the list adapter; the item click handler reads it at list position
	 * minus one, so it must match the adapter's content.
	 */
	private List<GoodsItem> newsest = new ArrayList<GoodsItem>();

	private ViewPager pager;
	private ImageAdapter imgAdapter;
	private ImageLoader imageLoader;
	private List<Banner> banners = new ArrayList<Banner>();
	private FrameLayout bannerLayout;

	private EditText searchKey;


	private CirclePageIndicator indicator;

	private ShopHomeResult goodsItemList;

	private ListView listView;

	/**
	 * Public static: the search click writes the search box text here before opening
	 * SearchActivity, and the intent itself carries only a searchType extra, no key text.
	 */
	public static String TEXTKEY = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shop_home, container, false);
		imageLoader = BaseApplication.getInstance().getImageLoader();
		listView = (ListView) view.findViewById(R.id.goods_list);
		unexpected = (FrameLayout) view.findViewById(R.id.home_unexpected_layout);
		mTopLayout = (RelativeLayout) view
				.findViewById(R.id.common_title_layout);
		mTitleText = (TextView) view.findViewById(R.id.tv_title);
		mBack = (Button) view.findViewById(R.id.btn_title_left);
		// Theme colours apply only when a theme is present and the colour string is non-empty;
		// otherwise the layout's own colours stay.
		if (themeStyle != null
				&& !TextUtils.isEmpty(themeStyle.getTitlebgcolor()))
			mTopLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle
					.getTitlebgcolor()));
		if (themeStyle != null
				&& !TextUtils.isEmpty(themeStyle.getTitlefontcolor()))
			mTitleText.setTextColor(Utils.getSimpleColor(themeStyle
					.getTitlefontcolor()));
		setLeftButton();
		setTitleText(R.string.into_store_review);
		// Started after the list and title views are found, because the response callbacks write
		// into listView.
		requestNew();
		return view;
	}

	/**
	 * Each call inflates a fresh header, fills it from the result and adds it to the list, so
	 * callers set the list adapter only after this returns.
	 */
	private void initControl(ShopHomeResult result) {
		View headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.shop_home_head, null);
		bannerLayout = (FrameLayout) headerView.findViewById(R.id.fl);
		searchKey = (EditText) headerView.findViewById(R.id.et_search_key);
		LinearLayout item_group_ll = (LinearLayout) headerView.findViewById(R.id.home_module_item_1);
		LinearLayout item_shake_ll = (LinearLayout) headerView.findViewById(R.id.home_module_item_2);
		LinearLayout item_food_ll = (LinearLayout) headerView.findViewById(R.id.home_module_item_3);
		LinearLayout item_order_ll = (LinearLayout) headerView.findViewById(R.id.home_module_item_4);
		LinearLayout item_mobile_charge_ll = (LinearLayout) headerView.findViewById(R.id.home_module_item_5);

		ImageView iv_group_icon= (ImageView)headerView.findViewById(R.id.icon_group);
		ImageView iv_shake_icon = (ImageView)headerView.findViewById(R.id.icon_shake);
		ImageView iv_food_icon = (ImageView)headerView.findViewById(R.id.icon_food);
		ImageView iv_order_icon= (ImageView)headerView.findViewById(R.id.icon_order);
		ImageView iv_mobile_charge= (ImageView)headerView.findViewById(R.id.mobile_charge_icon_im);


		// Each activity fills one tile by its type and makes it visible: "1" group, "2" order icon
		// (module item 4), "3" food (item 3), "4" shake (item 2), any other value item 5. For
		// example, type "4" shows item 2, which opens the common list with type 16. The type must
		// be non-null, since equals is called on it.
		for(int j = 0;j<result.getMiandata().getActivitys().size();j++){
			String type =result.getMiandata().getActivitys().get(j).getType();
			if(type.equals("1")){
				imageLoader.displayImage(result.getMiandata().getActivitys().get(j).getImg(),iv_group_icon);
				item_group_ll.setVisibility(View.VISIBLE);
			}else if(type.equals("2")){
				imageLoader.displayImage(result.getMiandata().getActivitys().get(j).getImg(),iv_order_icon);
				item_order_ll.setVisibility(View.VISIBLE);
			}else if(type.equals("3")){
				imageLoader.displayImage(result.getMiandata().getActivitys().get(j).getImg(),iv_food_icon);
				item_food_ll.setVisibility(View.VISIBLE);
			}else if(type.equals("4")){
				imageLoader.displayImage(result.getMiandata().getActivitys().get(j).getImg(),iv_shake_icon);
				item_shake_ll.setVisibility(View.VISIBLE);
			}else{
				imageLoader.displayImage(result.getMiandata().getActivitys().get(j).getImg(),iv_mobile_charge);
				item_mobile_charge_ll.setVisibility(View.VISIBLE);
			}
		}


		headerView.findViewById(R.id.search_btn).setOnClickListener(this);
		headerView.findViewById(R.id.tv_goods_more).setOnClickListener(this);
		item_group_ll.setOnClickListener(this);
		item_shake_ll.setOnClickListener(this);
		item_order_ll.setOnClickListener(this);
		item_food_ll.setOnClickListener(this);
		item_mobile_charge_ll.setOnClickListener(this);

		banners = result.getMiandata().getBanners();
		// With no banners the whole banner frame is hidden and pager, indicator and imgAdapter are
		// left as they were.
		if (banners == null || banners.isEmpty()) {
			bannerLayout.setVisibility(View.GONE);
		} else {

			pager = (ViewPager) headerView.findViewById(R.id.pager);
			indicator = (CirclePageIndicator) headerView
					.findViewById(R.id.indicator);
			imgAdapter = new ImageAdapter(getActivity(), banners);
			pager.setAdapter(imgAdapter);
			// The offscreen limit equals the banner count, so with 3 banners all pages stay alive
			// while swiping.
			pager.setOffscreenPageLimit(banners.size());

			indicator.setViewPager(pager);
			indicator.setCurrentItem(0);
		}
		// Added before any setAdapter call, which older ListView versions require for header
		// views.
		listView.addHeaderView(headerView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(getActivity(),
						ProductDetailActivity.class);
				// position 0 is the header view
				if (position < listView.getHeaderViewsCount()) {
					return;
				}
				// One header sits at position 0, so position 3 maps to newsest index 2; the item
				// is cast to Serializable to travel in the intent.
				intent.putExtra("productbean", (Serializable) newsest.get(position - 1));
				intent.putExtra("activity_type", "common");
				startActivity(intent);
			}
		});
	}

	/**
	 * 加载最新的商品
	 */
	private void requestNew() {
		Map<String, String> params = new HashMap<String, String>();
		String QUERY_NEW_SHOP = Utils
				.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getappmain");
		// The request carries only the session token from the application singleton.
		params.put("token", BaseApplication.getInstance().getmToken());
		BaseApplication.getInstance()
				.getVolleyHttpClient()
				.get(QUERY_NEW_SHOP, ShopHomeResult.class, this,
						this, this, params);
	}



	@Override
	public void onCacheResponse(Object response) {
		// Tells onErrorResponse to use a toast instead of the unexpected layout, since cached data
		// can still be shown.
		hasCache = true;
		goodsItemList = (ShopHomeResult) response;
		// Only stores the data; nothing is drawn here, and a later onResponse builds the screen
		// from the network result.
		newsest = goodsItemList.getMiandata().getGoodsList();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.search_btn:
				// Saved into the static field before the emptiness check; an empty key shows a
				// toast and leaves intent null, so nothing starts.
				TEXTKEY = searchKey.getText().toString();
				if (!TextUtils.isEmpty(TEXTKEY)) {
					intent = new Intent(getActivity(), SearchActivity.class);
					intent.putExtra("searchType", 1);
				} else {
					Toast.makeText(getActivity(), R.string.key_not_null,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.tv_goods_more:
				intent = new Intent(getActivity(), SellCommonListActivity.class);
				intent.putExtra("common_listview_type", 12);
				break;
			case R.id.home_module_item_1://团购
				intent = new Intent(getActivity(), TuanActivity.class);
				break;
			case R.id.home_module_item_2://摇一摇
				intent = new Intent(getActivity(), SellCommonListActivity.class);
				intent.putExtra("common_listview_type", 16);
				break;
			case R.id.home_module_item_3://秒杀
				intent = new Intent(getActivity(), SeckillActivity.class);
				// SeckillActivity serves both the seckill and flash-sale tiles; this extra's value
				// is the only difference.
				intent.putExtra("activity_type", "seckill");
				break;
			case R.id.home_module_item_4://抢购
				intent = new Intent(getActivity(), SeckillActivity.class);
				intent.putExtra("activity_type", "flashSale");
				break;
			case R.id.home_module_item_5://积分
				intent = new Intent(getActivity(),ScoreProductActivity.class);
				break;

			default:
				break;
		}
		// Cases that built no intent, such as an empty search key or an unknown id, start nothing.
		if (intent != null)
			startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The progress indicator is dismissed on every error, whether or not cached data follows.
		mActivity.cancelProgress();
		if (hasCache) {
			Toast.makeText(
					mActivity,
					Utils.error(error.mStatus, getActivity(),
							error.message), Toast.LENGTH_SHORT).show();
		} else {
			showUnexpectedLayout(error);
		}
		// nothing cached to show
		if (goodsItemList == null) {
			return;
		}
		// Renders the cached result, with newsest as set by onCacheResponse.
		initControl(goodsItemList);
		adapter = new GoodsAdapter(getActivity(), newsest);
		listView.setAdapter(adapter);
	}

	@Override
	public void onResponse(Object response) {
		// The network result is drawn directly; newsest is replaced before the adapter is built,
		// so item clicks index the same list the adapter shows.
		ShopHomeResult goodsItemList = (ShopHomeResult) response;
		newsest = goodsItemList.getMiandata().getGoodsList();
		initControl(goodsItemList);
		adapter = new GoodsAdapter(getActivity(), newsest);
		listView.setAdapter(adapter);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
