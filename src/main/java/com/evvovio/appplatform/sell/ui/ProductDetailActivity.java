/*
 * Shows one product's detail page. onCreate reads the GoodsItem and activity type from the
 * launching Intent, initializeView binds the views and starts the detail request, and onResponse
 * fills the page through setBaseInfo. The activity is the listener for all three of its Volley
 * requests, so the shared currentRequest field, set just before each request, tells onResponse and
 * onErrorResponse which reply they are handling. proDetail and detail are set only when the detail
 * reply arrives, and the spec, buy, quantity and comment clicks read them. Buying goes to order
 * creation, to the shopping cart, or to the spec chooser through sendIntent.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.ui.fragment.ListViewFragment;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.hotel.view.RatingView;
import com.evvovio.appplatform.sell.bean.GoodDetail;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.appplatform.sell.bean.ProductDetail;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own success, cache and error listener, so every reply passes through onResponse or
 * onErrorResponse.
 */
public class ProductDetailActivity extends BaseActivity implements Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener {

    /**
     * Values held in currentRequest. There is one field, so a reply is routed by whichever request
     * was started last.
     */
    private final static int REQUEST_STATE_DETAIL = 1;
    private final static int REQUEST_STATE_ADDCART = 3;
    private final static int REQUEST_STATE_ADD_COLLECTION = 4;
    /**
     * Request code for the login screen opened from the favourite button. Its result makes
     * onActivityResult load the detail again.
     */
    private final static int SHOPREQUESTCODE = 101;

    private int currentRequest;
    private VolleyHttpClient volleyHttpClient;
    private ProductDetail proDetail;
    /**
     * 0 means not favourited and 1 means favourited. The favourite button reads it to choose add
     * or delete, and onResponse flips it after a favourite request succeeds.
     */
    private int isCollect = 0;
    /**
     * Taken from the "activity_type" extra. "common" enables the favourite icon, and
     * "integralMall" shows the price in points and lets buying go straight to an order. equals is
     * called on this value, so it must not be null.
     */
    private String activityType;

    private ImageLoader imageLoader;
    private TextView mTvProductScore;
    /**
     * 图片
     */
    private Gallery mGallery;
    /**
     * 商品名称
     */
    private TextView mProductTitle;
    /**
     * 折扣价
     */
    private TextView mGoodPrice;

    /**
     * 商品评论高度
     */
    private RatingView ratingView;

    /**
     * 商品详情
     */
    private LinearLayout productSummary;
    private RelativeLayout productinfo;
    private RelativeLayout evaluate;
    private LinearLayout goodsInfoLayout;
    private RelativeLayout goodsEvaluateLayout;
    /**
     * Created on the first tap of the comment tab and reused after that.
     */
    private Fragment commentFragment;

    private WebView productDetail;
    private LinearLayout toggleLayout;
    private FrameLayout unexpectedLayout;

    private Button productBuy;
    private TextView buyCount;
    /**
     * Holds the two tab headers: product info first, then comments.
     */
    private RelativeLayout[] detailTab;

    /**
     * 可选系列
     */
    private TextView serialText;

    /**
     * 包邮
     */
    private TextView freightFree;
    /**
     * The GoodDetail from the detail reply. It is the same object as proDetail.getDetail().
     */
    private GoodDetail detail;
    /**
     * Comes from the "productbean" extra and supplies the goods id for every request.
     */
    private GoodsItem goodsItem;


    /**
     * Posts an "add" operation to the cart endpoint with the goods id, spec id and quantity text.
     * Success only shows a toast in onResponse. The user id is read directly, so this needs a
     * logged-in user, which the buy button checks first.
     */
    private void addShoppingCart() {
        currentRequest = REQUEST_STATE_ADDCART;
        String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_usedShoppiungCart");
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("user_id", BaseApplication.getInstance().getUser_2().getUserid());
        maps.put("token", BaseApplication.getInstance().getmToken());
        maps.put("operating", "add");
        maps.put("goodsId", goodsItem.getId());
        // Falls back to spec id "0" when the item has no spec object or no spec id.
        if (goodsItem.getSpecs() != null && goodsItem.getSpecs().getSpec_id() != null) {
            maps.put("spec_id", goodsItem.getSpecs().getSpec_id());
        } else {
            maps.put("spec_id", "0");
        }
        // Sends the quantity exactly as shown in buyCount, trimmed.
        maps.put("good_num", buyCount.getText().toString().trim());
        volleyHttpClient.post(url, BaseResponse.class, null, maps, this, this, this, false);
    }

    /**
     * Shows progress and requests the detail without the cache. userId is added only for a
     * logged-in user, so guests can still load the page.
     */
    private void getProductDetail() {
        showProgress();

        currentRequest = REQUEST_STATE_DETAIL;

        String url = Utils.createServerUrl("/index.php?g=Api&m=Goodsdetail&a=mall_getgooddetail");

        Map<String, String> maps = new HashMap<String, String>();
        if (BaseApplication.getInstance().getUser_2() != null) {
            maps.put("userId", BaseApplication.getInstance().getUser_2().getUserid());
        }
        maps.put("goodsId", goodsItem.getId());
        maps.put("token", BaseApplication.getInstance().getmToken());
        // The reply is parsed as ProductDetail and handled under REQUEST_STATE_DETAIL.
        volleyHttpClient.getWithoutCache(url, ProductDetail.class, null, this, this, this, maps);
    }

    /**
     * Fills the page from the reply and wires the listeners of controls that only work once data
     * exists. It also assigns productBuy, mGoodPrice, freightFree, serialText and buyCount, so
     * onClick cases that use these fields depend on this method having run.
     */
    private void setBaseInfo(GoodDetail goodDetail) {
        // The favourite icon is handled only for the "common" type.
        if (activityType.equals("common")) {
            // With isCollect still 0, a server flag of 0 keeps the cancel icon. Any other flag
            // shows the saved icon and sets isCollect to 1.
            if (goodDetail.getIscollect() == isCollect) {
                super.setImg(R.drawable.store_cancel);
            } else {
                super.setImg(R.drawable.store_show);
                isCollect = 1;
            }
        }
        // A new adapter is made on each load, so a reload replaces the gallery contents.
        mGallery.setAdapter(new ImageAdapter(this, goodDetail.getGoodsImgs()));
        // 评论分数
        TextView tvRate = (TextView) findViewById(R.id.rate_score_and_count);
        tvRate.setText(String.valueOf(goodDetail.getAverage()));

        mProductTitle.setText(goodDetail.getGoods_name());
        // The description is HTML rendered in the WebView with no base URL.
        productDetail.loadDataWithBaseURL(null, goodDetail.getDesc(), "text/html", "UTF-8", null);
        LinearLayout ll_serial = (LinearLayout) findViewById(R.id.serial_linear);
        ll_serial.setVisibility(View.VISIBLE);
        ll_serial.setOnClickListener(this);
        findViewById(R.id.product_img_search_view).setOnClickListener(this);
        findViewById(R.id.productdetail_add).setOnClickListener(this);
        findViewById(R.id.productdetail_sub).setOnClickListener(this);
        productBuy = (Button) findViewById(R.id.productdetail_buy);
        mGoodPrice = (TextView) findViewById(R.id.productdetail_price);
        freightFree = (TextView) findViewById(R.id.freight_free);
        // The points line is filled only when the reward is non-zero. Otherwise it keeps its
        // layout text.
        if (goodDetail.getGiveIntegral() != 0) {
            mTvProductScore.setText(String.format(getString(R.string.good_score), goodDetail.getGiveIntegral()));
        }
        // In the integral mall, the price shows is_integral followed by the points label, and the
        // points-reward line is hidden.
        if (activityType.equals("integralMall")) {
            mGoodPrice.setText(goodDetail.getIs_integral() + getResources().getString(R.string.integral));
            productBuy.setText(getString(R.string.now_buy));
            mTvProductScore.setVisibility(View.GONE);
        } else {
            mTvProductScore.setVisibility(View.VISIBLE);
            mGoodPrice.setText(String.format(getString(R.string.group_good_price), goodDetail.getShop_price()));
        }

        TextView marketPrice = (TextView) findViewById(R.id.productdetail_price_exchange_score);

        // The market price is shown struck through only when it is non-zero.
        if (goodDetail.getMarket_price() != 0.0) {
            marketPrice.setText(String.format(getString(R.string.group_good_price), goodDetail.getMarket_price()));
            marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        }


        // Math.round on a float returns an int, and dividing by 10 is integer division. For
        // example, an average of 4.36 becomes 43.6, rounds to 44, and 44 / 10 gives 4.
        int score = Math.round(goodDetail.getAverage() * 10.0f) / 10;
        ratingView.setRaing(score);
        ratingView.setClicked(false);
        productBuy.setOnClickListener(this);
        productBuy.setVisibility(View.VISIBLE);
        serialText = (TextView) findViewById(R.id.serial_color_tv);
        buyCount = (TextView) findViewById(R.id.productdetail_quantity);
        // The quantity resets to 1 each time the detail loads.
        buyCount.setText(String.valueOf(1));
        buyCount.clearFocus();
        // The spec names are joined with no separator.
        serialText.setText(goodDetail.getSpecName1() + goodDetail.getSpecName2() + goodDetail.getSpecName3() + goodDetail.getSpecName4());
        serialText.setOnClickListener(this);
        ((TextView) findViewById(R.id.productdetail_limit)).setText(goodDetail.getLimitLower() > 1 ? String.format(getString(R.string.seckill_limit), goodDetail.getLimitLower()) : "");
        ((TextView) findViewById(R.id.productdetail_stocks)).setText(String.format(getString(R.string.remain_piece), goodDetail.getGoods_number()));
        // Zero stock makes the buy button unclickable and grey. Elsewhere a stock of -1 is read as
        // unlimited, so it keeps the button active.
        if (goodDetail.getGoods_number() == 0) {
            productBuy.setClickable(false);
            productBuy.setBackgroundColor(getResources().getColor(R.color.gray));
        }
        // The free-shipping label appears only when is_shopping is 1.
        if (goodDetail.getIs_shopping() == 1) {
            freightFree.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Feeds the gallery one ImageView per image path. A null array gives zero items.
     */
    class ImageAdapter extends BaseAdapter {

        public ImageAdapter(Context c, String[] images) {
            mContext = c;
            mImages = images;
        }

        @Override
        public int getCount() {
            return null == mImages ? 0 : mImages.length;
        }

        @Override
        public Object getItem(int position) {
            return mImages[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ImageView is built for each position, and convertView is not used.
            ImageView imageView = new ImageView(mContext);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,
                    Gallery.LayoutParams.WRAP_CONTENT));
            // The path is expanded by Utils.appendUrl, and the shared ImageLoader loads it into
            // the view asynchronously.
            imageLoader.displayImage(Utils.appendUrl(mImages[position]), imageView);
            return imageView;
        }

        private final Context mContext;
        private final String[] mImages;
    }

    /**
     * Binds the views and their listeners, takes the shared Volley client, then starts the detail
     * request. The client must be assigned before getProductDetail, as it is here.
     */
    public void initializeView() {
        imageLoader = BaseApplication.getInstance().getImageLoader();

        /**
         * 商品评论高度
         */
        ratingView = (RatingView) findViewById(R.id.raing_view);
        /**
         * 产品简介模块
         */
        toggleLayout = (LinearLayout) findViewById(R.id.toggle_layout);

        productSummary = (LinearLayout) findViewById(R.id.product_summary_productinfo);
        productinfo = (RelativeLayout) findViewById(R.id.product_summary_productinfo_linear);
        mTvProductScore = (TextView) findViewById(R.id.tv_product_score);

        productDetail = (WebView) findViewById(R.id.detail_tv);
        productinfo.setOnClickListener(this);
        mProductTitle = (TextView) findViewById(R.id.product_name);

        /**
         * 图片
         */
        mGallery = (Gallery) findViewById(R.id.image_gallery);
        // The gallery has no adapter until setBaseInfo runs, so this handler only fires after
        // detail is set. It copies the image paths into an ArrayList and opens the larger-image
        // screen.
        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < detail.getGoodsImgs().length; i++) {
                    list.add(detail.getGoodsImgs()[i]);
                }
                Intent largerImage = new Intent(ProductDetailActivity.this, ProductSummaryLargerImageActivity.class);
                largerImage.putStringArrayListExtra("productImgs", list);
                // The index sent is the gallery's selected item, not the position argument.
                largerImage.putExtra("picIndex", mGallery.getSelectedItemPosition());
                startActivity(largerImage);
            }
        });

        /**
         * 商品评论
         */
        evaluate = (RelativeLayout) findViewById(R.id.product_summary_productevaluate_linear);

        evaluate.setOnClickListener(this);

        detailTab = new RelativeLayout[2];
        detailTab[0] = productinfo;
        detailTab[1] = evaluate;

        unexpectedLayout = (FrameLayout) findViewById(R.id.unexpected_layout);
        goodsInfoLayout = (LinearLayout) findViewById(R.id.baseinfo);
        goodsEvaluateLayout = (RelativeLayout) findViewById(R.id.baseevaluate);
        // The Volley client comes from the application, shared with other screens.
        volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();

        getProductDetail();
    }

    /**
     * Left empty; the detail request bypasses the cache.
     */
    @Override
    public void onCacheResponse(Object response) {

    }

    /**
     * super.onClick runs first for any clicks the base class handles. The cases below then act on
     * this page's controls.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // A guest is sent to login with SHOPREQUESTCODE and the method returns. For a
            // logged-in user, isCollect picks add or delete.
            case R.id.btn_title: { // 点击收藏图标
                if (BaseApplication.getInstance().getUser_2() == null) {
                    showToast(R.string.fisrt_logon);
                    startActivityForResult(new Intent(this, UserLogin.class), SHOPREQUESTCODE);
                    return;
                }
                if (isCollect == 0) {
                    operatingCollect(goodsItem.getId(), "add");
                } else {
                    operatingCollect(goodsItem.getId(), "delete");// 取消收藏
                }
                break;
            }

            // Before the spec chooser opens, the quantity, the item's integration score and the
            // stock are copied into proDetail's detail. An empty quantity only shows a toast.
            case R.id.serial_color_tv: { // 选择规格
                String count = buyCount.getText().toString().trim();
                if (TextUtils.isEmpty(count)) {
                    showToast(R.string.correct_num);
                    return;
                }
                proDetail.getDetail().setBuyNum(Integer.valueOf(count));
                proDetail.getDetail().setScore(goodsItem.getIntegration());
                proDetail.getDetail().setMaxBuyNum(detail.getGoods_number());
                // The chooser is not opened when the spec list is empty or its first four entries
                // are all null.
                if (proDetail.getSpec().isEmpty()
                        || (proDetail.getSpec().get(0) == null
                        && proDetail.getSpec().get(1) == null
                        && proDetail.getSpec().get(2) == null
                        && proDetail.getSpec().get(3) == null)) {
                    return;
                }
                sendIntent();
                break;
            }
            // Shows the info section and the summary, hides comments, and swaps the tab
            // backgrounds.
            case R.id.product_summary_productinfo_linear: {// 商品信息
                productSummary.setVisibility(View.VISIBLE);
                goodsInfoLayout.setVisibility(View.VISIBLE);
                goodsEvaluateLayout.setVisibility(View.GONE);
                productinfo.setBackgroundResource(R.drawable.tab_left);
                evaluate.setBackgroundResource(R.drawable.tab_hover);
                break;
            }
            // Hides info and the summary, shows the comment container, and swaps the tab
            // backgrounds.
            case R.id.product_summary_productevaluate_linear: {// 商品评论
                // 创建商品评论fragment
                productSummary.setVisibility(View.GONE);
                goodsInfoLayout.setVisibility(View.GONE);
                goodsEvaluateLayout.setVisibility(View.VISIBLE);
                evaluate.setBackgroundResource(R.drawable.tab_left);
                productinfo.setBackgroundResource(R.drawable.tab_hover);
                // The comment list fragment is added into baseevaluate once, with list type 20 and
                // the goods id. Later taps only toggle visibility.
                if (commentFragment == null) {
                    commentFragment = new ListViewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("common_listview_type", 20);
                    bundle.putString("goodsId", detail.getGoodsId());
                    commentFragment.setArguments(bundle);
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.baseevaluate, commentFragment);
                    fragmentTransaction.commit();

                }

                break;
            }
            // An empty field resets to 1. Otherwise the count drops by one but never below 1; a
            // count of 1 stays 1.
            case R.id.productdetail_sub: { // 减
                if (TextUtils.isEmpty(buyCount.getText().toString())) {
                    buyCount.setText(String.valueOf(1));
                } else {
                    int count = Integer.parseInt(buyCount.getText().toString());
                    if (count > 1) {
                        count = count - 1;
                        buyCount.setText(String.valueOf(count));
                    }
                }
                break;
            }
            // An empty field resets to 1. With zero stock the count never changes, and with -1 it
            // always grows. Otherwise it stops at the stock: with stock 5, a count of 5 stays 5.
            case R.id.productdetail_add: {
                if (TextUtils.isEmpty(buyCount.getText().toString())) {
                    buyCount.setText(String.valueOf(1));
                } else {
                    int count = Integer.parseInt(buyCount.getText().toString());
                    if (detail.getGoods_number() != 0) {
                        // -1 表示库存不限
                        if (detail.getGoods_number() == -1) {
                            count = count + 1;
                        } else {
                            if (count + 1 <= detail.getGoods_number()) {
                                count = count + 1;
                            }
                        }
                        buyCount.setText(String.valueOf(count));
                    }
                }
                break;
            }

            // A guest is sent to login without a request code, so returning does not reload the
            // detail.
            case R.id.productdetail_buy: { // 点击购买或立即兑换

                if (BaseApplication.getInstance().getUser_2() == null) {
                    showToast(R.string.fisrt_logon);
                    startActivity(new Intent(this, UserLogin.class));
                    return;
                }
                String count = buyCount.getText().toString().trim();
                if (TextUtils.isEmpty(count)) {
                    showToast(R.string.correct_num);
                    return;
                }
                // These are the same three copies into proDetail's detail as in the spec case.
                proDetail.getDetail().setBuyNum(Integer.valueOf(count));

                proDetail.getDetail().setScore(goodsItem.getIntegration());
                proDetail.getDetail().setMaxBuyNum(detail.getGoods_number());
                // With no specs, the integral mall appends the detail to the application's goods
                // list and opens AddOrderActivity. Other types add the item to the cart.
                if (proDetail.getSpec().size() == 0) {
                    if (activityType.equals("integralMall")) {
                        BaseApplication.getInstance().getGoodsItems().add(proDetail.getDetail());
                        Intent addOrderIntent = new Intent(ProductDetailActivity.this, AddOrderActivity.class);
                        addOrderIntent.putExtra("activity_type", "integralMall");
                        startActivity(addOrderIntent);
                    } else {
                        addShoppingCart();
                    }
                } else if (proDetail.getSpec().get(0) == null
                        && proDetail.getSpec().get(1) == null
                        && proDetail.getSpec().get(2) == null
                        && proDetail.getSpec().get(3) == null) {
                    return;
                } else {
                    sendIntent();
                }
                break;
            }
        }

    }

    /**
     * The extras are read before initializeView because it sends the detail request with
     * goodsItem's id at once, and setBaseInfo later compares activityType.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.product_summary2);
        super.onCreate(savedInstanceState);
        super.setLeftButton();
        super.setTitleText(R.string.productdetail_title);
        goodsItem = (GoodsItem) this.getIntent().getSerializableExtra("productbean");
        activityType = this.getIntent().getStringExtra("activity_type");

        initializeView();
    }

    /**
     * Logs the error and hides progress. A failed detail request hides the info section and shows
     * the error layout, with an image and message chosen from the status. Other failures show a
     * toast.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("error", error.toString());
        cancelProgress();
        switch (currentRequest) {
            case REQUEST_STATE_DETAIL:
                goodsInfoLayout.setVisibility(View.GONE);
                super.initUnexpectedLayout(unexpectedLayout, Utils.errorImg(error.mStatus), Utils.error(error.mStatus, this,
                        error.message));
                break;
            case REQUEST_STATE_ADD_COLLECTION:
                showToast(Utils.error(error.mStatus, this, error.message));
                break;
            default:
                showToast(Utils.error(error.mStatus, this, error.message));
                break;
        }
    }

    /**
     * Hides progress, then handles the reply according to currentRequest.
     */
    @Override
    public void onResponse(Object response) {
        cancelProgress();
        switch (currentRequest) {
            case REQUEST_STATE_DETAIL: {
                toggleLayout.setVisibility(View.VISIBLE);
                goodsInfoLayout.setVisibility(View.VISIBLE);
                // The reply is kept both whole, for the spec chooser, and as its detail, for
                // reading fields on the page.
                proDetail = (ProductDetail) response;
                detail = proDetail.getDetail();
                setBaseInfo(detail);

                break;
            }
            case REQUEST_STATE_ADDCART: { // 添加到购物车
                showToast(R.string.add_success);
                break;
            }

            // operatingCollect chose add or delete from isCollect, so a successful reply flips the
            // flag and icon the same way. For example, 0 becomes 1 with the saved icon.
            case REQUEST_STATE_ADD_COLLECTION: // 添加或取消收藏
                if (isCollect == 0) {
                    super.setImg(R.drawable.store_show);
                    isCollect = 1;
                    showToast(R.string.store_success);
                } else {
                    super.setImg(R.drawable.store_cancel);
                    isCollect = 0;
                    showToast(R.string.store_canncel);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returning from the favourite login reloads the detail whatever the resultCode, so the
     * favourite state and user id are refreshed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SHOPREQUESTCODE:
                getProductDetail();
                break;

            default:
                break;
        }
    }

    /**
     * Posts the add or delete operation to the favourites endpoint. The user id is read directly,
     * so a logged-in user is required, which the favourite button checks first.
     */
    public void operatingCollect(String goodID, String operating) {
        currentRequest = REQUEST_STATE_ADD_COLLECTION;

        showProgress(R.string.request_processing);

        String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_usedFavorites");

        Map<String, String> maps = new HashMap<String, String>();
        maps.put("user_id", BaseApplication.getInstance().getUser_2().getUserid());
        maps.put("token", BaseApplication.getInstance().getmToken());
        maps.put("operating", operating);
        maps.put("goodsId", goodID);
        volleyHttpClient.post(url, BaseResponse.class, null, maps, this, this, this, false);
    }

    /**
     * Sets the detail's main image to the first gallery path, so at least one image must exist. It
     * then opens ChooseSerialsActivity with is_select false, the activity type and the whole
     * ProductDetail.
     */
    public void sendIntent() {
        proDetail.getDetail().setGoods_img(proDetail.getDetail().getGoodsImgs()[0]);
        Intent intent = new Intent(ProductDetailActivity.this, ChooseSerialsActivity.class);
        intent.putExtra("is_select", false);
        intent.putExtra("activity_type", activityType);
        Log.d("type", activityType);
        intent.putExtra("productDetail", proDetail);
        startActivity(intent);
    }

}
