/*
 * Shows a grid of brands, first from an application-wide cache keyed by the page number and
 * otherwise from the server's brand list endpoint. onCreate calls initializeView and then
 * initControlView, so the grid and HTTP client exist before the adapter is bound or a request is
 * sent. A successful reply appends brands to the shared list, stores that page in the cache and
 * redraws the grid; an error shows a toast and closes the screen. Tapping a brand either opens the
 * goods list for that brand or returns the brand to the caller, depending on the launching intent.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.BrandsResponse;
import com.evvovio.appplatform.sell.bean.GoodBrand;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectedListActivity extends BaseActivity implements Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener {
	
	private VolleyHttpClient volleyHttpClient;
	private GridView listView;
	private BrandAdapter brandAdapter;
	/**
	 * Backs the adapter; it may be replaced by the cached list or become null from the cache,
	 * which getCount and onResponse both allow for.
	 */
	private List<GoodBrand> brands = new ArrayList<GoodBrand>();
	/**
	 * Cache key for the first lookup; onResponse overwrites it with the server's current page.
	 */
	private int pageNow = 1;
	private int totalPage = 0;
	private boolean canLoadFooter = false;

	private ImageLoader imageLoader;

	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class can find its title and button
		// views during its own setup.
		super.setContentView(R.layout.common_selected);
		super.onCreate(savedInstanceState);
		super.setLeftButton();
		initializeView();
		initControlView();
	}

	class BrandAdapter extends BaseAdapter {

		private final Context context;

		public BrandAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			// A null list from the cache is shown as an empty grid instead of failing.
			return brands == null ? 0 : brands.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new view and holder are inflated only when no old view is
			// passed in; otherwise the holder stored in the view's tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.brand_view, null);
				holder.brandItem = (LinearLayout) convertView
						.findViewById(R.id.brand_item);
				holder.brandImg = (ImageView) convertView
						.findViewById(R.id.brand_image);
				holder.brandName = (TextView) convertView
						.findViewById(R.id.brand_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			GoodBrand goodsBrand = brands.get(position);
			// The icon path is turned into a full address by Utils.appendUrl before the image
			// loader fetches it into the reused image view.
			imageLoader.displayImage(Utils.appendUrl(goodsBrand.getIcon()), holder.brandImg);
			holder.brandName.setText(goodsBrand.getName());

			return convertView;
		}

		class ViewHolder {
			private LinearLayout brandItem;
			private ImageView brandImg;
			private TextView brandName;
		}
	}

	public void initializeView() {
		listView = (GridView) this.findViewById(R.id.gridview);
		volleyHttpClient = BaseApplication.getInstance()
				.getVolleyHttpClient();
	}

	public void initControlView() {
		final Intent intent = getIntent();
		if (intent != null) {
			super.setTitleText(intent.getStringExtra("parentname"));
			// The image loader must be set before the adapter draws any row, since getView uses
			// it.
			imageLoader = BaseApplication.getInstance().getImageLoader();
			// With pageNow at 1 this reads the cache under key "1"; a hit skips the network, while
			// null or empty shows progress and sends a request.
			brands = BaseApplication.getInstance().getsBrandsList(String.valueOf(pageNow));
			bindAdapter();

			if (null != brands && brands.size() > 0) {
				brandAdapter.notifyDataSetChanged();
			} else {
				super.showProgress();
				loadDataFromNet();
			}
		}
	}

	private void loadDataFromNet() {
		final Map<String, String> params = new HashMap<String, String>();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getbrandlist");
		Log.d("URL", url);
		params.put("token", BaseApplication.getInstance().getmToken());
		// Paging fields are sent empty.
		params.put("pageRecords", "");
		params.put("currentPage", "");
		volleyHttpClient.get(url, BrandsResponse.class, this, this, this,
				params);
	}

	private void bindAdapter() {
		brandAdapter = new BrandAdapter(this);
		listView.setAdapter(brandAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				// 103：打开该品牌的商品列表，否则把选中的品牌返回给调用方
				if(getIntent().getIntExtra("common_listview_type", 0)==103){
					intent.setClass(SelectedListActivity.this, SellCommonListActivity.class);
					intent.putExtra("common_listview_type",
							103);
					intent.putExtra("brandId", brands.get(position).getId());
					intent.putExtra("parentname",brands.get(position).getName());
					startActivity(intent);
				}else{
					Bundle bundle=new Bundle();
					// The brand is cast to Serializable so it can travel in the result Bundle
					// under "brandbean".
					bundle.putSerializable("brandbean", (Serializable) brands.get(position));
					intent.putExtras(bundle);
					// Result code 10002 and the "brandbean" extra are what a calling activity
					// reads back.
					setResult(10002, intent);
					finish();
				}
			}
		});
	}

	@Override
	public void onCacheResponse(Object response) {

	}

	@Override
	public void onResponse(Object response) {
		super.cancelProgress();
		BrandsResponse brandsResponse = ((BrandsResponse) response);
		// Only a result of 1 counts as success; any other value leaves the grid unchanged.
		if (1 == brandsResponse.getResult()) {
			List<GoodBrand> list = brandsResponse.getBrandslist();
			if (brands == null)
				brands = new ArrayList<GoodBrand>();
			brands.addAll(list);
			totalPage = brandsResponse.getPageinfo().getTotalRecords();
			pageNow = brandsResponse.getPageinfo().getCurrentPage();
			// For example, a reply with currentPage 1 is cached under "1", so the next launch
			// draws from the cache.
			BaseApplication.getInstance().setsBrandsList(String.valueOf(pageNow), list);
			brandAdapter.notifyDataSetChanged();
		} else {
			canLoadFooter = false;
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.cancelProgress();
		// Utils.error builds the toast text from the status and message; the screen then closes.
		super.showToast(Utils.error(error.mStatus,this,error.message));
		finish();
	}
}
