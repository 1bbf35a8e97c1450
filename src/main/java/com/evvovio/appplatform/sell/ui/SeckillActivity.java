/*
 * Shows a paged list of flash-sale goods fetched from the server, and redraws it every second so
 * each row's countdown stays current. onCreate reads the activity type from the intent, then
 * initViews wires the pull-to-refresh view and the list and requests the first page. Each
 * non-empty response appends rows to mActivityList, which the adapter holds by reference, updates
 * the paging counters and schedules a one-second TimerTask. That task posts a message to the
 * main-thread handler, which calls adapter.refresh. Footer pulls request further pages until
 * currentPage reaches pageTotal, and onDestroy cancels the timer.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.evvovio.appplatform.sell.utils.SalesPromote;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 商品秒杀列表
 */
public class SeckillActivity extends BaseActivity implements Handler.Callback, Response.Listener<Object>,
        Response.ErrorListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Message code the countdown task posts and handleMessage matches to redraw the list.
     */
    private static final int HANDLER_TAG = 100;

    private ListView mListView;

    private FrameLayout unexpectedLayout;

    private SeckillAdapter adapter;

    private PullToRefreshView mPullToRefreshView;

    /**
     * Fixed sort parameters sent with every request: popularity, descending.
     */
    private final String sortType = SortType.popularity.toString();

    private final String sort = SortType.desc.toString();

    /**
     * Accumulates rows across all loaded pages and is never cleared here; the adapter holds this
     * same list, so appended rows appear on the next refresh.
     */
    private final List<BenefitActivities> mActivityList = new ArrayList<BenefitActivities>();

    private VolleyHttpClient volleyHttpClient;

    private ImageLoader imageloader;

    private Handler mHandler;

    /**
     * Read from the launching intent's "activity_type" extra, sent as the "operating" request
     * parameter and passed on to the detail screen.
     */
    private String activityType;

    /**
     * Page to request; replaced by the server's current page after each non-empty response.
     */
    private int currentPage = 1;

    /**
     * Starts at 1, so a footer pull before any page info arrives only shows the no-more-pages
     * toast.
     */
    private int pageTotal = 1;

    /**
     * Stays 0 until a non-empty response, which is what lets an empty first response show the
     * empty-content layout.
     */
    private int totalRecords = 0;

    /**
     * Runs on the Timer's background thread, so it only posts a message and leaves the list
     * refresh to the handler's thread.
     */
    class PromotionalCountdown extends TimerTask {

        @Override
        public void run() {
            Message msg = Message.obtain();
            msg.what = HANDLER_TAG;
            mHandler.sendMessage(msg);
        }

    }

    /**
     * Created on the first non-empty response and cancelled in onDestroy.
     */
    private Timer timer;

    /**
     * Computes each row's status and countdown text from the current time on every getView, so
     * each periodic refresh moves the countdowns forward.
     */
    class SeckillAdapter extends BaseAdapter {

        private final Context mContext;

        private List<BenefitActivities> mList;

        /**
         * Holder of the row being bound, kept in a field so the status callbacks in getView can
         * reach it.
         */
        private ViewHolder viewHolder;

        /**
         * Countdown or finished text chosen by the status branch in getView and then shown on the
         * row.
         */
        private String feedback;

        /**
         * 切换为<b>暗色背景</b>并隐藏文字
         */
        private void switchGrayStatus(final ViewHolder holder) {
            holder.mTvStill.setVisibility(View.GONE);
            holder.mTvStatus.setVisibility(View.GONE);
            holder.mTvCountDown.setTextColor(getResources().getColor(R.color.gray_999999));
            holder.mPurchase.setBackgroundColor(getResources().getColor(R.color.gray_999999));
        }

        /**
         * 切换为<b>亮色背景</b>并显示文字
         */
        private void switchLightStatus(final ViewHolder holder) {
            holder.mTvStill.setVisibility(View.VISIBLE);
            holder.mTvStatus.setVisibility(View.VISIBLE);
            holder.mTvCountDown.setTextColor(getResources().getColor(R.color.red));
            holder.mPurchase.setBackgroundResource(R.drawable.btn_big_default);
        }

        public SeckillAdapter(Context context, List<BenefitActivities> list) {
            this.mContext = context;
            // Stores the caller's list reference.
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final BenefitActivities item = (BenefitActivities) getItem(position);
            // A row is inflated only when there is no recycled view; its holder caches the child
            // lookups and is stored as the view's tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_seckill_item, null);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_product_image);
                viewHolder.mTvProductTitle = (TextView) convertView.findViewById(R.id.tv_product_name);
                viewHolder.mTvNowPrice = (TextView) convertView.findViewById(R.id.tv_product_shop);
                viewHolder.mTvMarketPrice = (TextView) convertView.findViewById(R.id.tv_product_market);
                viewHolder.mPurchase = (LinearLayout) convertView.findViewById(R.id.btn_purchase);
                viewHolder.mTvCountDown = (TextView) convertView.findViewById(R.id.tv_count_down);
                viewHolder.mTvStill = (TextView) convertView.findViewById(R.id.tv_still);
                viewHolder.mTvStatus = (TextView) convertView.findViewById(R.id.tv_status);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String url = "";
            if (!TextUtils.isEmpty(item.getGoodsImg())) {
                url = Utils.appendUrl(item.getGoodsImg());
            }
            // The loader is called even when the URL is empty, so every bound row sends its image
            // view a fresh display request.
            imageloader.displayImage(url, viewHolder.imageView);
            viewHolder.mTvProductTitle.setText(item.getGoodsName());
            viewHolder.mTvNowPrice.setText(String.format(getString(R.string.group_good_price), item.getActivityPrice()));
            viewHolder.mTvMarketPrice
                    .setText(String.format(getString(R.string.group_good_price), item.getLocalPrice()));
            // setFlags replaces all existing paint flags with the strike-through flag alone.
            viewHolder.mTvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // 判断活动状态---0:失效
            if (item.getState() == 0) {
                // 失效
                switchGrayStatus(viewHolder);
                // State 0 forces the finished look without looking at the start or end times.
                feedback = getString(R.string.sales_promote_finished);
            } else {
                // 按当前时间判断未开始/进行中/已结束
                final Date currDate = new Date(System.currentTimeMillis());
                final String startTime = item.getStartTime();
                final String endTime = item.getEndTime();
                SalesPromote.monitorTimer(currDate, startTime, endTime, new SalesPromote.OnTimerStatusChangeListener() {

                    @Override
                    public void onFinished() {
                        switchGrayStatus(viewHolder);
                        feedback = getString(R.string.sales_promote_finished);
                    }

                    @Override
                    public void onUnbegin() {
                        switchLightStatus(viewHolder);
                        // Not started: the text stays visible but the purchase button is grayed,
                        // overriding the background switchLightStatus just set, and the countdown
                        // targets the start time.
                        viewHolder.mPurchase.setBackgroundColor(getResources().getColor(R.color.gray_999999));
                        viewHolder.mTvStatus.setText(R.string.sales_promote_start);
                        feedback = SalesPromote.calculateTime(currDate, startTime);
                    }

                    @Override
                    public void onStarting() {
                        switchLightStatus(viewHolder);
                        viewHolder.mTvStatus.setText(R.string.sales_promote_end);
                        // In progress: the countdown targets the end time.
                        feedback = SalesPromote.calculateTime(currDate, endTime);
                    }
                });
            }
            viewHolder.mTvCountDown.setText(feedback);
            return convertView;
        }

        public void refresh(List<BenefitActivities> list) {
            // The activity always passes mActivityList, so the reference is unchanged and the
            // redraw is what matters.
            this.mList = list;
            notifyDataSetChanged();
        }

        class ViewHolder {
            private ImageView imageView;

            private TextView mTvProductTitle;

            private TextView mTvNowPrice;

            private TextView mTvMarketPrice;

            private TextView mTvStill;

            private TextView mTvStatus;

            private TextView mTvCountDown;

            private LinearLayout mPurchase;
        }

    }

    /**
     * 获得秒杀商品列表
     */
    private void getSeckillGoodsInfo() {

        // The request carries activity type, sort field and order, the session token and the page
        // number.
        String url = Utils.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getminutedealslist");

        Map<String, String> params = new HashMap<String, String>();
        params.put("operating", activityType);
        params.put("sorttype", sortType);
        params.put("token", BaseApplication.getInstance().getmToken());
        params.put("sort", sort);
        params.put("currentPage", String.valueOf(currentPage));
        // Progress is shown before each request; both onResponse and onErrorResponse cancel it.
        super.showProgress();
        volleyHttpClient.getWithoutCache(url, BenefitActivitiesResult.class, null, this, null, this, params);
    }

    private void initViews() {
        // Created during onCreate on the main thread, so countdown messages are handled there.
        mHandler = new Handler(this);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.groupon_pull_refresh_view);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mListView = (ListView) super.findViewById(R.id.listview);
        unexpectedLayout = (FrameLayout) super.findViewById(R.id.unexpected_layout);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SeckillActivity.this, GrouponSummaryActivity.class);
                // The position indexes mActivityList directly, which lines up because no header
                // views are added to the list here.
                intent.putExtra("activity_body", mActivityList.get(position));
                intent.putExtra("activity_type", activityType);
                startActivity(intent);
            }
        });
        // Loads the first page.
        getSeckillGoodsInfo();
    }

    /**
     * Only HANDLER_TAG is handled and reported as consumed; the adapter exists by then because the
     * timer is scheduled only after the adapter is created.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean succeed = false;
        switch (msg.what) {
            case HANDLER_TAG:
                adapter.refresh(mActivityList);
                succeed = true;
                break;
            default:
                break;
        }
        return succeed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_seckill);
        super.onCreate(savedInstanceState);
        imageloader = BaseApplication.getInstance().getImageLoader();
        volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
        activityType = getIntent().getStringExtra("activity_type");
        super.setLeftButton();
        super.setTitleText(getIntent().getStringExtra("parentname"));
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown tasks so no messages are posted after the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.cancelProgress();
        // On any failure the list is hidden and the error layout shows an image and message chosen
        // from the status code.
        mPullToRefreshView.setVisibility(View.GONE);
        super.initUnexpectedLayout(unexpectedLayout, Utils.errorImg(error.mStatus),
                Utils.error(error.mStatus, SeckillActivity.this, error.message));
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Example: with pageTotal 3 and currentPage 3 the toast shows; with currentPage 2 the page
        // becomes 3 and is requested.
        if (pageTotal == 1 || currentPage == pageTotal) {
            mPullToRefreshView.onFooterRefreshComplete();
            super.showToast(R.string.no_more_page);
        } else {
            currentPage++;
            getSeckillGoodsInfo();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull only closes the spinner and does not reload data.
        mPullToRefreshView.onHeaderRefreshComplete();

    }

    @Override
    public void onResponse(Object response) {
        super.cancelProgress();
        mPullToRefreshView.setVisibility(View.VISIBLE);
        // The footer spinner is closed on every successful response, with or without rows.
        mPullToRefreshView.onFooterRefreshComplete();
        BenefitActivitiesResult data = (BenefitActivitiesResult) response;
        List<BenefitActivities> actList = data.getActlist();
        if (actList != null && !actList.isEmpty()) {
            // Pages accumulate by appending; rows are not checked for duplicates.
            mActivityList.addAll(actList);
            PageInfo page = data.getPageinfo();
            currentPage = page.getCurrentPage();
            pageTotal = page.getTotalPages();
            totalRecords = page.getTotalRecords();
            if (adapter == null) {
                adapter = new SeckillAdapter(this, mActivityList);
                mListView.setAdapter(adapter);
            } else {
                adapter.refresh(mActivityList);
            }

            if (timer == null) {
                timer = new Timer();
            }

            // Ticks at once and then every 1000 ms; each non-empty response schedules another task
            // on the same timer.
            timer.schedule(new PromotionalCountdown(), 0, 1000);
        } else if ((actList == null || actList.isEmpty()) && totalRecords == 0) {
            mPullToRefreshView.setVisibility(View.GONE);
            super.initUnexpectedLayout(unexpectedLayout, R.drawable.empty_content, getString(R.string.no_goods_info));
        }
    }

}
