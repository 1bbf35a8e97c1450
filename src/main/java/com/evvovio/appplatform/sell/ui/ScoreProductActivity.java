/*
 * Shows a paged grid of goods that are redeemed with points, loaded from the server with pull-down
 * refresh and pull-up paging. onCreate builds the views and then requests page one. The Volley
 * client answers through onCacheResponse and onResponse, and both pass the result to response().
 * response() appends each page to either a cache list or a server list and hands that list to the
 * adapter. Pulling down resets to page one and sets isRefresh, so the next reply clears both lists
 * first; pulling up advances currentPage and requests again. Errors and an empty first network
 * reply swap the grid for unexpectedLayout, and tapping an item opens ProductDetailActivity.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.appplatform.sell.bean.GoodsItemList;
import com.evvovio.appplatform.sell.bean.SearchConditionBean;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分商品列表
 */
public class ScoreProductActivity extends BaseActivity implements Response.Listener<Object>, Response.ErrorListener,
        PullToRefreshView.OnHeaderRefreshListener, Response.CacheListener<Object>,
        PullToRefreshView.OnFooterRefreshListener {
    /**
     * Tags that tell response() where a reply came from, which decides the list the page is
     * appended to.
     */
    private final static int TYPE_CACHE = 1;
    private final static int TYPE_NET = 2;

    /**
     * 下拉刷新组件
     */
    private PullToRefreshView mPullToRefreshView;

    /**
     * gridview适配器
     */
    private ProductAdapter productAdapter;

    /**
     * 服务器商品列表
     */
    private final List<GoodsItem> goodsServerList = new ArrayList<GoodsItem>();

    /**
     * 缓存商品列表
     */
    private final List<GoodsItem> goodsCacheList = new ArrayList<GoodsItem>();

    /**
     * Set by onHeaderRefresh and consumed by the first response() call after it, whether that call
     * comes from the cache or the network.
     */
    private boolean isRefresh = false;

    /**
     * Sent as the requested page number and then overwritten from the server's PageInfo on each
     * non-empty reply.
     */
    private int currentPage = 1;

    /**
     * 商品网格
     */
    private GridView gridView;

    /**
     * 出错或无数据时显示的界面
     */
    private FrameLayout unexpectedLayout;

    private VolleyHttpClient volleyHttpClient;

    private ImageLoader imageloader;

    /**
     * Starts at 1, which onFooterRefresh treats as having no further pages until a reply says
     * otherwise.
     */
    private int pageTotal = 1;

    /**
     * Starts at 0 so an empty first network reply shows the empty view; once a non-empty page has
     * set it, later empty replies leave the grid untouched.
     */
    private int totalRecords = 0;

    /**
     * Merges one reply into the cache or server list, updates paging state from PageInfo, and
     * binds the list to the grid. It also chooses between showing the grid and showing the empty
     * view.
     */
    private void response(Object response, int type) {
        GoodsItemList productList = (GoodsItemList) response;
        List<GoodsItem> goodsList = productList.getGoodsList();
        List<GoodsItem> productLists = null;
        // Clearing here rather than in onHeaderRefresh keeps the old items visible until new data
        // actually arrives.
        if (isRefresh) {
            goodsCacheList.clear();
            goodsServerList.clear();
            isRefresh = false;
        }
        if (goodsList != null && !goodsList.isEmpty()) {
            mPullToRefreshView.setVisibility(View.VISIBLE);
            unexpectedLayout.setVisibility(View.GONE);
            PageInfo pageinfo = productList.getPageinfo();
            // For example, a PageInfo with page 2 of 5 and 37 records gives currentPage 2,
            // pageTotal 5 and totalRecords 37.
            currentPage = pageinfo.getCurrentPage();
            pageTotal = pageinfo.getTotalPages();
            totalRecords = pageinfo.getTotalRecords();
            switch (type) {
                case TYPE_CACHE:
                    goodsCacheList.addAll(goodsList);
                    // productLists is the field list itself rather than a copy, so the adapter and
                    // the activity share one list and later addAll calls change the adapter's data
                    // directly.
                    productLists = goodsCacheList;
                    break;
                case TYPE_NET:
                    goodsServerList.addAll(goodsList);
                    productLists = goodsServerList;
                    break;
            }
            // The adapter is created on the first non-empty page; after that only its list
            // reference is swapped and the grid notified.
            if (productAdapter == null) {
                productAdapter = new ProductAdapter(this, productLists);
                gridView.setAdapter(productAdapter);
            } else {
                productAdapter.refresh(productLists);
            }
            // 判断页码显示上拉刷新
            if (pageTotal == 1) {
                mPullToRefreshView.setBottomRefresh(false);
            } else {
                // Paging stays enabled on the last page of a multi-page result, and there
                // onFooterRefresh shows the no-more-page toast instead of requesting.
                mPullToRefreshView.setBottomRefresh(true);
            }
        } else {
            // An empty cache reply, or an empty network reply after records have been seen, leaves
            // the current grid as it is.
            if ((goodsList == null || goodsList.isEmpty()) && type == TYPE_NET && totalRecords == 0) {
                mPullToRefreshView.setVisibility(View.GONE);
                super.initUnexpectedLayout(unexpectedLayout, R.drawable.empty_content,
                        getString(R.string.no_goods_info));
            }
        }
    }

    /**
     * 获得积分商品列表
     */
    public void getScoreGoodsList() {

        // Builds a request for currentPage with 8 items per page, ordered by release time, newest
        // first.
        SearchConditionBean searchBean = new SearchConditionBean();
        searchBean.setToken(BaseApplication.getInstance().getmToken());
        // params[function]积分
        searchBean.setFunction("integration");
        // params[sorttype]排序类型,releasetime表示时间
        searchBean.setSorttype("releasetime");
        // params[sort]排序方式
        searchBean.setSort("desc");
        // params[pagenow]当前页码
        searchBean.setPagenow(currentPage);
        // params[pagecount]页面条数
        searchBean.setPagecount(8);

        Map<String, String> params = new HashMap<String, String>();
        String url = Utils.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getgoodslist");
        // The whole bean is serialised to JSON and sent as the single form field "params".
        params.put("params", Utils.searchBeanToJson(searchBean));
        System.out.println(Utils.searchBeanToJson(searchBean));
        // The activity serves as the success, error and cache listener, so a cached copy can reach
        // onCacheResponse before the network reply reaches onResponse.
        volleyHttpClient.post(url, GoodsItemList.class, null, params, this, this, this, true);
    }

    /**
     * 初始化视图
     */
    public void initializeView() {
        imageloader = BaseApplication.getInstance().getImageLoader();
        volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
        super.setLeftButton();
        // The title comes from the "parentname" extra that the launching screen supplies.
        super.setTitleText(getIntent().getStringExtra("parentname"));
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.score_pull_refresh_view);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        unexpectedLayout = (FrameLayout) findViewById(R.id.unexpected_layout);

        gridView = (GridView) findViewById(R.id.score_group_gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View view, int position, long arg3) {
                // getItemAtPosition goes through the adapter's getItem, so it returns the
                // GoodsItem at that index of the current list.
                GoodsItem item = (GoodsItem) av.getItemAtPosition(position);
                if (item != null) {
                    Intent intent = new Intent(ScoreProductActivity.this, ProductDetailActivity.class);
                    // The whole GoodsItem is passed as an extra, which requires it to be
                    // Serializable or Parcelable.
                    intent.putExtra("productbean", item);
                    intent.putExtra("activity_type", "integralMall");
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Unlike onResponse, a cache reply neither dismisses the progress dialog nor ends the refresh
     * indicators; only the network reply does that.
     */
    @Override
    public void onCacheResponse(Object response) {
        response(response, TYPE_CACHE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initializeView must run before getScoreGoodsList, because the response handlers use the
        // views and the HTTP client it looks up.
        super.setContentView(R.layout.activity_scoreproduct);
        super.onCreate(savedInstanceState);
        initializeView();
        getScoreGoodsList();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Stops both refresh indicators and hides the grid even when pages are already loaded,
        // showing an image and message chosen from the error status instead.
        super.cancelProgress();
        mPullToRefreshView.onFooterRefreshComplete();
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.setVisibility(View.GONE);
        super.initUnexpectedLayout(unexpectedLayout, Utils.errorImg(error.mStatus),
                Utils.error(error.mStatus, this, error.message));
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // For example, with pageTotal 3 and currentPage 3 this shows the toast, while with
        // currentPage 2 it requests page 3.
        if (pageTotal == 1 || currentPage == pageTotal) {
            mPullToRefreshView.onFooterRefreshComplete();
            super.showToast(R.string.no_more_page);
        } else {
            currentPage++;
            getScoreGoodsList();
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Only resets the page and sets the flag; the lists are emptied later in response() once
        // data has arrived.
        currentPage = 1;
        isRefresh = true;
        getScoreGoodsList();

    }

    @Override
    public void onResponse(Object response) {
        // Dismisses progress and finishes both indicators before merging, so the spinners stop
        // even when the reply is empty.
        super.cancelProgress();
        mPullToRefreshView.onFooterRefreshComplete();
        mPullToRefreshView.onHeaderRefreshComplete();
        response(response, TYPE_NET);
    }

    /**
     * Shows whichever list was last passed to the constructor or to refresh, using that list
     * itself rather than a copy.
     */
    class ProductAdapter extends BaseAdapter {

        private final Context mContext;

        private List<GoodsItem> mGoodsList;

        public ProductAdapter(Context context, List<GoodsItem> mGoodsList) {
            this.mContext = context;
            this.mGoodsList = mGoodsList;

        }

        /**
         * Adds to the current list in place, which is one of the activity's own lists.
         */
        public void appended(List<GoodsItem> list) {
            mGoodsList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mGoodsList.size();
        }

        @Override
        public GoodsItem getItem(int position) {
            return mGoodsList.get(position);
        }

        @Override
        public long getItemId(int position) {

            // The row id is simply the position, since items carry no stable id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup group) {
            GoodsItem item = getItem(position);
            ViewHolder holder = null;
            // Inflates a cell only when none is recycled, and caches its four views in a
            // ViewHolder stored as the view tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.score_product_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_product_picture);
                holder.mTvProdectPrice = (TextView) convertView.findViewById(R.id.tv_product_price_delete);
                holder.mTvProductInte = (TextView) convertView.findViewById(R.id.tv_product_inte);
                holder.mTvProductTitle = (TextView) convertView.findViewById(R.id.product_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The image URL is completed by Utils.appendUrl and then loaded asynchronously into
            // the cell by the ImageLoader.
            imageloader.displayImage(Utils.appendUrl(item.getImgUrl()), holder.imageView);
            holder.mTvProductTitle.setText(item.getName());
            holder.mTvProductInte.setText(String.valueOf(item.getIntegration()) + " 积分");
            holder.mTvProdectPrice.setText(String.format(mContext.getString(R.string.group_good_price),
                    item.getMarketPrice()));
            // The market price is drawn struck through next to the points cost.
            holder.mTvProdectPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            return convertView;
        }

        /**
         * Swaps the list reference rather than copying, then redraws the grid.
         */
        public void refresh(List<GoodsItem> mGoodsList) {
            this.mGoodsList = mGoodsList;
            notifyDataSetChanged();
        }

        /**
         * Holds the four views of one grid cell so recycled cells skip findViewById.
         */
        class ViewHolder {
            private ImageView imageView;

            private TextView mTvProductTitle;

            private TextView mTvProductInte;

            private TextView mTvProdectPrice;
        }

    }

}
