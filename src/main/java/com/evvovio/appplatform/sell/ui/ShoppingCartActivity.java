/*
 * Shows the signed-in user's shopping cart, lets them tick entries, change quantities, delete
 * entries and send the ticked entries to order creation. onResume chooses between the login prompt
 * and a cart fetch, based on the application's refresh-cart flag. The activity is the listener for
 * that fetch, and its onResponse builds a CartAdapter over the returned list and computes the
 * total. Selection state lives in isCheck, keyed by goods id plus spec id, and is shared by the
 * adapter, computePrice, removePosition and storageGoods. Quantity edits and deletions are posted
 * with their own listeners and change local data only after the server answers.
 */
package com.evvovio.appplatform.sell.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.appplatform.sell.bean.GoodDetail;
import com.evvovio.appplatform.sell.bean.GoodSpac;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.appplatform.sell.bean.GoodsItemList;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response.ErrorListener;
import com.evvovio.framework.volley.Response.Listener;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Listener and ErrorListener implemented here serve only the cart-list request made in
 * getShoppingCart; edit and delete requests pass their own anonymous listeners.
 */
public class ShoppingCartActivity extends BaseActivity implements Listener<Object>, ErrorListener {

    /** 最大商品数量*/
    private static final int MAX_GOODS = 10;

    /**
     * Request code used when opening product details from a row; onActivityResult matches the
     * literal 100 and refetches the cart on return.
     */
    private static final int REQUESTCODE = 100;
    /**不可购买*/
    private static final int STATE_NO = 1;

    /**
     * One of three mutually exclusive panels, with mLoginLayout and cartNullLayout; each state
     * change sets all three visibilities together.
     */
    private RelativeLayout mShoppingCartLayout;

    /** 购物车为空布局 */
    private RelativeLayout cartNullLayout;

    /** 提交*/
    private Button mProductSettle;

    /** 总价*/
    private TextView mProductTotalPrice;

    /** 商品列表*/
    private ListView mProductListView;

    /**
     * Rebuilt from scratch on every settle press and handed to the application object for the
     * order screen.
     */
    private List<GoodDetail> details;

    private VolleyHttpClient volleyHttpClient;
    private ImageLoader imageLoader;

    /** 编辑模式 完成*/
    private boolean isEditModel = false;

    /** 列表*/
    private List<GoodsItem> list;

    /**
     * Login prompt panel, shown only when the application has no logged-in user.
     */
    private RelativeLayout mLoginLayout;
    /**总价*/
    private float productTotal = 0.0f;

    /**
     * Created only in onResponse when the fetched cart is non-empty, and replaced on every such
     * fetch.
     */
    private CartAdapter adapter;

    /**  默认选中*/
    private final Map<String, Boolean> isCheck = new HashMap<String, Boolean>();

    /** 删除对话框*/
    private CustomDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before BaseActivity.onCreate runs, then the title and back button are
        // configured on it.
        super.setContentView(R.layout.activity_shopping_cart);
        super.onCreate(savedInstanceState);
        // The title comes from the "parentname" extra of the launching intent.
        super.setTitleText(getIntent().getStringExtra("parentname"));
        super.setLeftButton();
        initViews();
        // Raising the refresh flag here makes the onResume that follows creation fetch the cart.
        BaseApplication.getInstance().setRefreshCart(true);
    }

    /**
     * Looks up shared services and views and wires the settle and login buttons; no data is loaded
     * here.
     */
    private void initViews() {
        volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
        imageLoader = BaseApplication.getInstance().getImageLoader();
        cartNullLayout = (RelativeLayout) findViewById(R.id.rl_cart_null);
        mProductListView = (ListView) findViewById(R.id.listview);
        mProductSettle = (Button) findViewById(R.id.product_settle);
        mProductTotalPrice = (TextView) findViewById(R.id.product_price);
        mLoginLayout = (RelativeLayout) findViewById(R.id.mystore_none_relative);
        mShoppingCartLayout = (RelativeLayout)findViewById(R.id.shopping_cart_layout);

        // Shows a zero total, then the view is hidden again at the end of this method;
        // computePrice makes it visible once a cart has been loaded.
        mProductTotalPrice.setText(String.format(getString(R.string.group_good_price), productTotal));
        // The edit icon is set and then hidden at once; onResponse shows it again by calling
        // setImg when the cart has entries.
        super.setImg(R.drawable.compile);
        hideImg();
        mProductSettle.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                storageGoods();
            }
        });
        findViewById(R.id.mystore_login_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is started for result with 10001, which onActivityResult uses to reload
                // the cart after sign-in.
                startActivityForResult(new Intent(ShoppingCartActivity.this,UserLogin.class),10001);
            }
        });

        mProductTotalPrice.setVisibility(View.GONE);
    }


    /**
     * The title edit button toggles delete mode: the icon switches between compile and submit, and
     * the adapter is redrawn so each row swaps its checkbox and price for a delete button.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_title: // 编辑按钮
            if (isEditModel) {
                super.setImg(R.drawable.compile);
                isEditModel = false;
            } else {
                super.setImg(R.drawable.submit);
                isEditModel = true;
            }
            adapter.setEditModel(isEditModel);
            adapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
    }

    /**
     * 获取购物车列表
     */
    private void getShoppingCart() {
        // Only the first page of up to 8 entries is requested; the result arrives in this
        // activity's onResponse or onErrorResponse.
        showProgress();
        String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_getShoppingCart");
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", BaseApplication.getInstance().getUser_2().getUserid());
        params.put("token", BaseApplication.getInstance().getmToken());
        params.put("pageRecords", String.valueOf(8));// 每页显示条目数
        params.put("currentPage", String.valueOf(1)); // 页码
        volleyHttpClient.post(url, GoodsItemList.class, null, params, ShoppingCartActivity.this, null, ShoppingCartActivity.this, false);
    }


    /**
     * Posts an "edit" operation for one entry. The local quantity and the total change only after
     * the server succeeds, so a failed request leaves the row as it was.
     */
    private void modifyCartGoods(final CartAdapter.ViewHolder viewHolder, final GoodsItem goodsItem, final String goodNum) {
        showProgress();
        String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_usedShoppiungCart");
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", BaseApplication.getInstance().getUser_2().getUserid());
        params.put("token", BaseApplication.getInstance().getmToken());
        params.put("operating", "edit");
        params.put("goodsId", goodsItem.getId());
        params.put("good_num", goodNum);
        // An entry without a spec is sent with spec_id "0"; deleteProduct uses the same
        // convention.
        if(goodsItem.getSpecs().getSpec_id() == null){
            params.put("spec_id", "0");
        }else {
            params.put("spec_id", goodsItem.getSpecs().getSpec_id());
        }
        volleyHttpClient.post(url, BaseResponse.class, null, params, new Listener<Object>() {
            public void onResponse(Object response) {
                cancelProgress();
                // goodNum is the string chosen in the quantity dialog and is parsed here into the
                // item's count before the total is recomputed.
                goodsItem.setGoodsNum(Integer.valueOf(goodNum));
                computePrice();
                adapter.notifyDataSetChanged();
            }
        }, null, new ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                cancelProgress();
                showToast(Utils.error(error.mStatus, ShoppingCartActivity.this, error.message));
            }
        }, false);

    }

    /**
     * Binds cart entries to rows and owns delete mode; it reads and writes the activity's isCheck
     * map and total, so it exists only as an inner class of this activity.
     */
    class CartAdapter extends BaseAdapter {
        private final Context context;
        /**
         * The same list instance the activity holds in its list field, so removals here also
         * shrink the list that computePrice and storageGoods iterate.
         */
        public List<GoodsItem> list;
        /**删除模式*/
        private boolean isModel = false;

        /**
         * Building the adapter marks every entry as selected, so each freshly loaded cart starts
         * fully ticked.
         */
        public CartAdapter(Context context, List<GoodsItem> list) {
            this.context = context;
            this.list = list;
            initMap();
        }

        public int getCount() {
            return this.list.size();
        }

        /**
         * 默认全部选中
         */
        public void initMap() {
            // The key is the goods id alone when there is no spec, otherwise id and spec id
            // joined; for example id "12" with spec "3" gives "123".
            for (int i = 0; i < list.size(); i++) {
                if(list.get(i).getSpecs().getSpec_id() == null){
                    isCheck.put(list.get(i).getId(), true);
                }else {
                    isCheck.put(list.get(i).getId()+list.get(i).getSpecs().getSpec_id(), true);
                }
            }
        }

        public GoodsItem getItem(int position) {
            return this.list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled, so every bind resets visibility, click state, checkbox state and
         * listeners rather than relying on the recycled view's previous values.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            final GoodsItem goodsItem = getItem(position);
            final GoodSpac GoodSpac = goodsItem.getSpecs();
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.shopping_cart_item, null);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.product_image);
                viewHolder.mTvProductTitle = (TextView) convertView.findViewById(R.id.product_name);
                viewHolder.productNum = (TextView) convertView.findViewById(R.id.product_num);
                viewHolder.mTvNowPrice = (TextView) convertView.findViewById(R.id.now_price);
                viewHolder.mTvActPrice = (TextView) convertView.findViewById(R.id.act_price);
                viewHolder.mTvNoneStock = (TextView) convertView.findViewById(R.id.none_stock);
                viewHolder.productSpec = (TextView) convertView.findViewById(R.id.product_spec);
                viewHolder.deleteBtnFalse = (Button) convertView.findViewById(R.id.btn_delete_false);
                viewHolder.mProductPriceLayout = (LinearLayout) convertView.findViewById(R.id.product_price_layout);
                viewHolder.deleteBtn = (Button) convertView.findViewById(R.id.btn_delete);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The listener is attached before setChecked below, so a state change on a recycled
            // checkbox is written under this row's key and not the previous row's. A missing spec
            // passes "", which makes the key equal to the plain id used elsewhere.
            if(GoodSpac.getSpec_id() == null){
                viewHolder.checkBox.setOnCheckedChangeListener(new CheckOnCheckChangeListener(goodsItem.getId(), ""));
            }else {
                viewHolder.checkBox.setOnCheckedChangeListener(new CheckOnCheckChangeListener(goodsItem.getId(), GoodSpac.getSpec_id()));
            }
            imageLoader.displayImage(Utils.appendUrl(goodsItem.getImgUrl()), viewHolder.imageView);

            viewHolder.mTvProductTitle.setText(goodsItem.getName());
            viewHolder.productNum.setText(String.valueOf(goodsItem.getGoodsNum()));

            // A market price of 0 hides the struck-through price entirely; otherwise it is shown
            // with a strike-through line above the actual price.
            if(goodsItem.getMarketPrice() == 0){
                viewHolder.mTvNowPrice.setVisibility(View.GONE);
            }else {
                viewHolder.mTvNowPrice.setVisibility(View.VISIBLE);
                viewHolder.mTvNowPrice.setText(String.format(getString(R.string.group_good_price), goodsItem.getMarketPrice()));
                viewHolder.mTvNowPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间横线
            }

            viewHolder.mTvActPrice.setText(String.format(getString(R.string.group_good_price), goodsItem.getNowPrice()));
            // Tapping the quantity opens the number chooser dialog for this entry.
            viewHolder.productNum.setOnClickListener(new ChooseChangeLisener(viewHolder, goodsItem, position));

            // 判断是否有规格,设置规格数据
            if (TextUtils.isEmpty(GoodSpac.getSpec_1_name()) && TextUtils.isEmpty(GoodSpac.getSpec_2_name()) && TextUtils.isEmpty(GoodSpac.getSpec_3_name())
                    && TextUtils.isEmpty(GoodSpac.getSpec_4_name())) {
                viewHolder.productSpec.setVisibility(View.GONE);
            } else {
                viewHolder.productSpec.setVisibility(View.VISIBLE);
                viewHolder.productSpec.setText(getString(R.string.standard) + GoodSpac.getSpec_1() + GoodSpac.getSpec_2() + GoodSpac.getSpec_3() + GoodSpac.getSpec_4());
            }

            // 判断是否停售
            if (goodsItem.getState() == STATE_NO) {
                viewHolder.mTvNoneStock.setVisibility(View.VISIBLE);
                if(goodsItem.getSpecs().getSpec_id() == null){
                    isCheck.put(goodsItem.getId(), false);
                }else {
                    isCheck.put(goodsItem.getId() + goodsItem.getSpecs().getSpec_id(), false);
                }

                viewHolder.checkBox.setChecked(false);
                viewHolder.checkBox.setClickable(false);
                viewHolder.productNum.setClickable(false);
            } else {
                viewHolder.mTvNoneStock.setVisibility(View.GONE);
                if(goodsItem.getSpecs().getSpec_id() == null){
                    // Compared with true because the map holds boxed Booleans.
                    viewHolder.checkBox.setChecked(true == isCheck.get(goodsItem.getId()));
                }else {
                    viewHolder.checkBox.setChecked(true == isCheck.get(goodsItem.getId() + goodsItem.getSpecs().getSpec_id()));
                }
                viewHolder.checkBox.setClickable(true);
                viewHolder.productNum.setClickable(true);
            }

            // 删除模式与普通模式的视图处理
            if (isModel) { // 删除模式视图
                mProductSettle.setClickable(false);
                mProductSettle.setBackgroundColor(getResources().getColor(R.color.gray));
                viewHolder.deleteBtnFalse.setVisibility(View.INVISIBLE);
                viewHolder.checkBox.setVisibility(View.GONE);
                viewHolder.mProductPriceLayout.setVisibility(View.GONE);
                viewHolder.deleteBtn.setVisibility(View.VISIBLE);
                viewHolder.deleteBtn.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // 删除商品
                        deleteDialog(goodsItem.getId(), position,goodsItem);
                    }
                });
            } else { // 普通模式视图
                if (productTotal != 0.0f) {
                    mProductSettle.setClickable(true);
                    mProductSettle.setBackgroundColor(getResources().getColor(R.color.red));
                }
                viewHolder.deleteBtnFalse.setVisibility(View.GONE);
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.mProductPriceLayout.setVisibility(View.VISIBLE);
                viewHolder.deleteBtn.setVisibility(View.GONE);
            }
            // Opening details uses REQUESTCODE so that the cart is refetched when that screen
            // returns.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShoppingCartActivity.this,ProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("productbean",goodsItem);
                    intent.putExtra("activity_type", "common");
                    intent.putExtras(bundle);
                    startActivityForResult(intent,REQUESTCODE);
                }
            });
            return convertView;
        }

        /**
         * 设置为删除模式
         * @param isEditModel
         */
        public void setEditModel(boolean isEditModel) {
            this.isModel = isEditModel;
        }

        /**
         * 选择按钮选择事件
         *
         */
        class CheckOnCheckChangeListener implements OnCheckedChangeListener {
            private String goodId;
            private final String specId;

            public CheckOnCheckChangeListener(String gooId,String specId) {
                this.goodId = gooId;
                this.specId = specId;
            }
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // goodId + specId gives the same key format as initMap, because specId is "" when
                // the item has no spec.
                isCheck.put(goodId + specId, isChecked);
                computePrice();
            }
        }

        /**
         * 移除指定位置的商品
         * @param i
         */
        public void removePosition(int i) {
            double price = list.get(i).getNowPrice() * list.get(i).getGoodsNum();
            // Only entries that are for sale and selected were ever part of productTotal, so only
            // they are subtracted.
            if(list.get(i).getState() != STATE_NO && true == isCheck.get(list.get(i).getId() + (list.get(i).getSpecs().getSpec_id() == null ? "" : list.get(i).getSpecs().getSpec_id()))) {
                // If the entry costs more than the current total, the total is set to 0 rather
                // than going negative.
                if (price > productTotal){
                    productTotal = 0;
                    mProductTotalPrice.setText(String.format(getString(R.string.group_good_price), productTotal));
                }else{
                    productTotal -= price;
                    // Truncates to two decimals by way of whole cents; for example 25.678 becomes
                    // 2567 and then 25.67.
                    productTotal = ((int)(productTotal * 100)) / 100f;
                    mProductTotalPrice.setText(String.format(getString(R.string.group_good_price), productTotal));
                }
            }
            // The selection key is dropped together with the entry, so isCheck holds keys only for
            // entries still listed.
            if(list.get(i).getSpecs().getSpec_id() == null){
                isCheck.remove(list.get(i).getId());
            }else {
                isCheck.remove(list.get(i).getId() + list.get(i).getSpecs().getSpec_id());
            }
            list.remove(i);
            // When the last entry is gone, the empty-cart panel replaces the list and the edit
            // icon is hidden.
            if (list.size() == 0) {
                hideImg();
                mLoginLayout.setVisibility(View.GONE);
                cartNullLayout.setVisibility(View.VISIBLE);
                mShoppingCartLayout.setVisibility(View.GONE);
            }
            notifyDataSetChanged();
        }

        /**
         * 购物项的视图
         */
        class ViewHolder {
            /** 商品图片*/
            private ImageView imageView;
            /** 商品名字*/
            private TextView mTvProductTitle;
            /** 商品数量*/
            private TextView productNum;
            /** 市场价*/
            private TextView mTvNowPrice;
            /** 现价*/
            private TextView mTvActPrice;
            /** 无货*/
            private TextView mTvNoneStock;
            /** 商品规格*/
            private TextView productSpec;
            /** 金额的小布局*/
            private LinearLayout mProductPriceLayout;
            /**
             * Set INVISIBLE in delete mode and GONE in normal mode, so it only takes up layout
             * space while deleting.
             */
            private Button deleteBtnFalse;
            /** 删除*/
            private Button deleteBtn;
            /** 选择按钮*/
            private CheckBox checkBox;
        }

        /**
         * 商品数量选择点击事件
         *
         */
        class ChooseChangeLisener implements View.OnClickListener {
            private final ViewHolder viewHolder;
            private final GoodsItem goodsItem;

            public ChooseChangeLisener(ViewHolder viewHolder, GoodsItem goodsItem, int position) {
                this.viewHolder = viewHolder;
                this.goodsItem = goodsItem;
            }

            @Override
            public void onClick(View v) {
                final GrouponDetailDialogView detailDialogView = new GrouponDetailDialogView(ShoppingCartActivity.this, null);
                // The dialog starts from the quantity currently shown in the row's text.
                detailDialogView.setData(Integer.valueOf(viewHolder.productNum.getText().toString().trim()), 99);
                final CustomDialog.Builder builder = new CustomDialog.Builder(ShoppingCartActivity.this);
                builder.setTitle(getString(R.string.num_choose_dialog_title));
                builder.setContentView(detailDialogView);
                builder.setPositiveButton(R.string.common_title_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(viewHolder.productNum.getWindowToken(),
                                0);
                        modifyCartGoods(viewHolder, goodsItem, detailDialogView.getCurrentNum());
                    }
                });
                builder.setNegativeButton(R.string.version_update_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(viewHolder.productNum.getWindowToken(),
                                0);
                        dialog.dismiss();
                    }
                });
                final CustomDialog dialog = builder.create();
                Utils.setCustomDialogSize(dialog, ShoppingCartActivity.this);
                dialog.show();
            }
        }
    }


    /**
     * 计算价格
     */
    public void computePrice() {
        productTotal = 0;
        for (int i = 0; i < list.size(); i++) {
            boolean isChecked;
            if(list.get(i).getSpecs().getSpec_id() == null){
                // Each listed entry is expected to have a key in isCheck, put there by initMap or
                // by the checkbox listener.
                isChecked = isCheck.get(list.get(i).getId());
            }else {
                isChecked = isCheck.get(list.get(i).getId() + list.get(i).getSpecs().getSpec_id());
            }
            if (isChecked) {
                if (list.get(i).getState() != STATE_NO) {
                    productTotal += list.get(i).getNowPrice() * list.get(i).getGoodsNum();
                }
            }
        }
        NumberFormat numf = NumberFormat.getInstance();
        numf.setGroupingUsed(false);

        mProductTotalPrice.setVisibility(View.VISIBLE);
        mProductTotalPrice.setText(String.format(getString(R.string.group_good_price), productTotal));
        // A zero total, whether from nothing selected or only unsellable entries selected,
        // disables the settle button and greys it out.
        if (productTotal == 0) {
            mProductSettle.setClickable(false);
            mProductSettle.setBackgroundColor(getResources().getColor(R.color.gray));
        } else {
            mProductSettle.setClickable(true);
            mProductSettle.setBackgroundColor(getResources().getColor(R.color.red));
        }
    }

    /**
     * 把选中购物车的商品添加到订单里面
     */
    private void storageGoods() {
        details = new ArrayList<GoodDetail>();
        // 获的购物车中选中的商品
        for (int i = 0; i < list.size(); i++) {
            GoodsItem productBean = list.get(i);
            if(productBean.getSpecs().getSpec_id() == null){
                add(isCheck.get(productBean.getId()), productBean);
            }else {
                add(isCheck.get(productBean.getId()+productBean.getSpecs().getSpec_id()), productBean);
            }

        }
        // 判断购物车里面的商品是否超过10件，进入确认订单
        if(details.size()<=MAX_GOODS){
            // The order screen receives the entries through the application object rather than
            // through the intent.
            BaseApplication.getInstance().setGoodsItems(details);
            Intent gotoPlaceorder = new Intent(ShoppingCartActivity.this,AddOrderActivity.class);
            gotoPlaceorder.putExtra("activity_type","common");
            startActivity(gotoPlaceorder);
        }else{
            Toast.makeText(ShoppingCartActivity.this, R.string.max_goods, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds one order line when the entry is selected and not stopped; isP is unboxed from the
     * isCheck lookup in storageGoods.
     */
    public void add(boolean isP, GoodsItem productBean) {
        if (isP && productBean.getState() != STATE_NO) {
            GoodDetail detail = new GoodDetail();
            detail.setGoodsId(productBean.getId());
            detail.setGoods_name(productBean.getName());
            detail.setBuyNum(productBean.getGoodsNum());
            detail.setShop_price(productBean.getNowPrice());// 使用单笔现金单价
            detail.setGiveIntegral(productBean.getIntegration());
            detail.setIs_shopping(productBean.getIs_shopping());
            // A null spec id is passed through unchanged here, unlike the server requests, which
            // send "0".
            detail.setSpacId(productBean.getSpecs().getSpec_id());
            details.add(detail);
        }
    }

    /**
     * 删除商品对话框的显示
     */
    private void deleteDialog(final String id,final int position,final GoodsItem goodsItem) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_detele_goods));
        builder.setTitle(getString(R.string.hint));
        builder.setPositiveButton(getString(R.string.version_update_confirm), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteProduct(id, position,goodsItem);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * 删除商品
     */
    public void deleteProduct(String id,final int position,final GoodsItem goodsItem) {
        showProgress();
        String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_usedShoppiungCart");
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", BaseApplication.getInstance().getUser_2().getUserid());
        params.put("token", BaseApplication.getInstance().getmToken());
        params.put("operating", "delete");
        params.put("goodsId", id);
        if(goodsItem.getSpecs().getSpec_id() == null){
            params.put("spec_id", "0");
        }else {
            params.put("spec_id", goodsItem.getSpecs().getSpec_id());
        }

        volleyHttpClient.post(url, BaseResponse.class, null, params, new Listener<Object>() {
            public void onResponse(Object response) {
                cancelProgress();
                showToast(R.string.delete_success);
                // removePosition also adjusts the total and switches to the empty-cart panel when
                // the last entry goes.
                adapter.removePosition(position);
            }
        }, null, new ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                cancelProgress();
                showToast(Utils.error(error.mStatus, ShoppingCartActivity.this, error.message));
            }
        }, false);
    }

    /**
     * Handles the cart-list result. A non-empty list resets edit mode, builds a new adapter, which
     * selects every entry, and computes the total. An empty list clears the old adapter's rows and
     * shows the empty-cart panel.
     */
    @Override
    public void onResponse(Object response) {
        cancelProgress();
        list = ((GoodsItemList)response).getGoodsList();
        if (list.size() > 0) {  // 购物车列表个数不为0
            isEditModel = false;
            super.setImg(R.drawable.compile);
            mLoginLayout.setVisibility(View.GONE);
            cartNullLayout.setVisibility(View.GONE);
            mShoppingCartLayout.setVisibility(View.VISIBLE);
            adapter = new CartAdapter(ShoppingCartActivity.this, list);
            mProductListView.setAdapter(adapter);
            computePrice();
        } else { // 个数变为0
            if (adapter != null) {
                // The old adapter's list is cleared because it is not replaced on this path.
                adapter.list.clear();
                adapter.notifyDataSetChanged();
            }
            hideImg();
            mLoginLayout.setVisibility(View.GONE);
            cartNullLayout.setVisibility(View.VISIBLE);
            mShoppingCartLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        cancelProgress();
        showToast(Utils.error(error.mStatus, this, error.message));
    }

    @Override
    public void onResume() {
        super.onResume();
        //没有登录,不显示购物车
        if( BaseApplication.getInstance().getUser_2() == null){
            hideImg();
            mLoginLayout.setVisibility(View.VISIBLE);
            cartNullLayout.setVisibility(View.GONE);
            mShoppingCartLayout.setVisibility(View.GONE);
        }else {
            if(BaseApplication.getInstance().isRefreshCart()){
                // The list is replaced with an empty one before the request, and onResponse
                // overwrites it with the fetched entries.
                list = new ArrayList<GoodsItem>();
                getShoppingCart();
            }
        }
        BaseApplication.getInstance().setRefreshCart(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 其他的activity回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                getShoppingCart();
                break;
            case 10001:
                // Returning from login without a signed-in user shows the login prompt again
                // instead of fetching.
                if( BaseApplication.getInstance().getUser_2() == null){
                    mLoginLayout.setVisibility(View.VISIBLE);
                    mShoppingCartLayout.setVisibility(View.GONE);
                    cartNullLayout.setVisibility(View.GONE);
                }else {
                    mLoginLayout.setVisibility(View.GONE);
                    getShoppingCart();
                }
                break;
        }
    }
}
