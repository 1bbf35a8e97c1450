/*
 * Shows one group-buy product: on every resume it requests the product detail from the server,
 * using the goods id from the activity bean passed in the intent plus the user token, and on
 * success fills the image, buy view, description, comment count and spec row. A Timer posts a
 * message each second to the main-thread handler, which gives the current time and the activity's
 * start and end to SalesPromote with this activity as status listener. The three status callbacks
 * below set the countdown text and make the add-to-cart button and spec row clickable or not.
 * Clicks lead to login, the order screen, the spec chooser, the quantity dialog or the comment
 * list.
 */
package com.evvovio.appplatform.sell.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.appplatform.sell.bean.BenefitActivities;
import com.evvovio.appplatform.sell.bean.GoodDetail;
import com.evvovio.appplatform.sell.bean.ProductDetail;
import com.evvovio.appplatform.sell.utils.GetDataFromGrouponVoImpl;
import com.evvovio.appplatform.sell.utils.SalesPromote;
import com.evvovio.appplatform.sell.view.BigImageNameView;
import com.evvovio.appplatform.sell.view.GrouponBuyView;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class GrouponSummaryActivity extends BaseActivity implements Handler.Callback,
        Response.Listener<Object>,Response.CacheListener<Object>, Response.ErrorListener,SalesPromote.OnTimerStatusChangeListener {

    /**
     * Message code posted by PromotionalCountdown; handleMessage returns false for any other code.
     */
    private static final int HANDLER_TAG = 10 ;
    /**
     * Created in initializeView with this activity as its Callback, so handleMessage runs on the
     * main thread even though the ticks start on the Timer's own thread.
     */
    public Handler handler;
    private VolleyHttpClient volleyHttpClient;// 新建一个volley对象，用于获取网络数据
    private ScrollView sView;
    private FrameLayout unexpectedLayout ;
    private BigImageNameView bigImage;
    private ImageView productImg;
    /** 购买视图 */
    private GrouponBuyView buyView;
    /** 商品描述视图 */
    private TextView detailText;
    /** 购买数量 */
    private TextView buyNumber;
    /** 加入购物车按钮 */
    private LinearLayout toCart;
    private TextView expierenceNum;
    private RelativeLayout serialLinear;
    
    /** 购物车数量Dialog标签 */
    private static final int CART_NUM_DIALOG_TAG = 1;

    /**
     * Start and end come from the activity bean in onCreate and are handed unchanged to
     * SalesPromote on every tick.
     */
    private String startTime;
    private String endTime;
    /**
     * Time of the latest tick, set in handleMessage just before monitorTimer, and read by
     * onStarting and onUnbegin to work out the time left.
     */
    private Date currDate;
    /**
     * Created on the first successful response and kept until onDestroy cancels and clears it.
     */
    private Timer timer;
    /**
     * Passed on as the "activity_type" extra to the order and spec screens.
     */
    private String activityType;
    private ProductDetail productDetail;
    private GoodDetail detail ;
    /**
     * Taken from the "activity_body" extra; it supplies the goods id, times, prices, gift integral
     * and per-user limit.
     */
    private BenefitActivities bean;
    /**
     * Rebuilt from the bean and the fresh detail on every successful response.
     */
    private IGetDataFromGrouponVo mIGetDataFromGrouponVo;
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the detail is fetched again each time.
        getGroupOnInfo();
    }

    private void getGroupOnInfo() {
        volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
        String url = Utils.createServerUrl("/index.php?g=Api&m=Goodsdetail&a=mall_getgooddetail");
        Map<String ,String> data = new HashMap<String ,String>();
        data.put("goodsId", bean.getGoodsId());
        // 获取用户信息
        data.put("token", BaseApplication.getInstance().getmToken());
        // The progress indicator is dismissed in both onResponse and onErrorResponse.
        super.showProgress(); // 缓冲图片
        // The response class asked for here is the one response() casts back to; this activity
        // serves as success, cache and error listener.
        volleyHttpClient.get(url, ProductDetail.class, null, this, this, this, data);
    }

    @Override
    public void onCacheResponse(Object arg0) {
        
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.cancelProgress();
        // The error status selects both the image and the message shown in the fallback layout.
        super.initUnexpectedLayout(unexpectedLayout, Utils.errorImg(error.mStatus), Utils
                .error(error.mStatus, this, error.message));
    }

    @Override
    public void onResponse(Object response) {
        super.cancelProgress();
        response(response);
        
    }

    public void response(Object response) {
        // 成功后显示对应布局。
        sView.setVisibility(View.VISIBLE);
        // The cast relies on the client having parsed the body into the ProductDetail class
        // requested in getGroupOnInfo.
        productDetail =(ProductDetail) response;
        detail = productDetail.getDetail();
        bigImage.setData(bean);
        bigImage.setVisibility(View.VISIBLE);
        mIGetDataFromGrouponVo = new GetDataFromGrouponVoImpl(bean,detail);
        buyView.setData(mIGetDataFromGrouponVo);
        buyView.setVisibility(View.VISIBLE);
        detailText.setText(Html.fromHtml(detail.getDesc()));
        // The Timer is kept across responses; a delay of 0 makes the first tick run at once, then
        // one every 1000 ms.
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new PromotionalCountdown(), 0, 1000);
        // The comment count is parsed from a string, so a non-numeric value throws
        // NumberFormatException here.
        expierenceNum.setText(getString(R.string.expirence_num,Integer.valueOf(detail.getComments())));
        // The spec row is only made visible for serial goods; otherwise it keeps its layout
        // visibility.
        if(mIGetDataFromGrouponVo.isSerialGood()){
            serialLinear.setVisibility(View.VISIBLE);
            TextView serialText = (TextView)findViewById(R.id.serial_color_tv);
            serialText.setText(getString(R.string.serial_string,mIGetDataFromGrouponVo.getSerialGood()));
        }
    }
    /**
     * Runs on the Timer's thread and touches no views, only posting a message to the handler.
     */
    class PromotionalCountdown extends TimerTask {

        @Override
        public void run() {
            // Message.obtain takes a message from the shared pool instead of allocating one per
            // second.
            Message msg = Message.obtain();
            msg.what = HANDLER_TAG;
            handler.sendMessage(msg);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Stays false unless the message is the countdown tick, telling the Handler whether it was
        // consumed.
        boolean mark = false;
        switch (msg.what) {
            case HANDLER_TAG:
                // Must be set before monitorTimer, because the status callbacks compute the
                // remaining time from it.
                currDate = new Date(System.currentTimeMillis());
                SalesPromote.monitorTimer(currDate, startTime, endTime, GrouponSummaryActivity.this);
                mark = true;
                break;

            default:
                break;
        }
        return mark;
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the cases below handle only this screen's view ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.buy_number_tv:// 选择购物车购买数量dialog
                // Removing first makes showDialog call onCreateDialog again, so the dialog starts
                // from the current quantity instead of a cached instance.
                removeDialog(CART_NUM_DIALOG_TAG);
                showDialog(CART_NUM_DIALOG_TAG);
                break;
            case R.id.add_to_cart:
                // Without a logged-in user the click only shows a toast and opens the login
                // screen.
                if (BaseApplication.getInstance().getUser_2() == null) {
                    if (BaseApplication.getInstance().getUser_2() == null) {
                        showToast(getString(R.string.fisrt_logon));
                        Intent intent = new Intent(this, UserLogin.class);
                        startActivity(intent);
                    }
                } else {
                    // For goods where isSerialGood is false the click does nothing more.
                    if(mIGetDataFromGrouponVo.isSerialGood()){
                        // With no spec list the detail goes straight into the shared goods list
                        // with the activity price, chosen quantity and gift integral; otherwise
                        // the spec chooser opens.
                        if (productDetail.getSpec()==null||productDetail.getSpec().isEmpty()) {
                            //加单一商品进预购单
                            detail.setActivity_price(bean.getActivityPrice());
                            // The quantity is parsed from the text shown in buyNumber, which the
                            // dialog's confirm button updates.
                            detail.setBuyNum(Integer.valueOf(buyNumber.getText()
                                            .toString().trim()));
                            detail.setGiveIntegral(bean.getGiftIntegral());
                            BaseApplication.getInstance().getGoodsItems().add(detail);
                            Intent intent = new Intent(GrouponSummaryActivity.this, AddOrderActivity.class);
                            intent.putExtra("activity_type", activityType);
                            intent.putExtra("actId", bean.getActId());
                            startActivity(intent);
                        }else{
                            setserialsActivity();
                        }
                    }
                }
                break;
            case R.id.serial_good_linear:
                // With no specs the row only shows a toast.
                if (productDetail.getSpec()==null||productDetail.getSpec().isEmpty()) {
                    showToast(R.string.no_serial);
                }else{
                    setserialsActivity();
                }
                break;
            case R.id.groupon_expierence_linear:
                Intent intent = new Intent(this, SellCommonListActivity.class);
                intent.putExtra("goodsId", detail.getGoodsId());
                intent.putExtra("common_listview_type", 20);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the content view already exists when the
        // base class's onCreate runs.
        setContentView(R.layout.groupon_product_summary2);
        super.onCreate(savedInstanceState);
        activityType = getIntent().getStringExtra("activity_type");
        // The bean is required: without the extra, the next line throws NullPointerException.
        bean = (BenefitActivities) this.getIntent().getSerializableExtra("activity_body");
        startTime = bean.getStartTime();
        endTime = bean.getEndTime();
        setLeftButton();
        setTitleText(R.string.group_good_detail_title);
        initializeView();
    }

    public void initializeView() {
        handler = new Handler(this);
        sView = (ScrollView) findViewById(R.id.scrollview);
        unexpectedLayout = (FrameLayout) findViewById(R.id.unexpected_layout);
        bigImage = (BigImageNameView)findViewById(R.id.big_image_view);
        bigImage.setOnClickListener(this);
        productImg = (ImageView) bigImage.findViewById(R.id.product_img);
        // Screen width minus the image's horizontal padding, with height kept at 360:540; for
        // example 1080 wide with 40 padding gives 1040 by 693, because integer division drops the
        // fraction.
        int width = getWindowManager().getDefaultDisplay().getWidth() - ( productImg.getPaddingLeft() +productImg.getPaddingRight());
        ViewGroup.LayoutParams layoutParams = productImg.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width * 360  / 540;
        productImg.setLayoutParams(layoutParams);
        buyView = (GrouponBuyView) findViewById(R.id.groupon_good_buy_view);
        detailText = (TextView) findViewById(R.id.detail_tv);
        buyNumber = (TextView) findViewById(R.id.buy_number_tv);
        buyNumber.setOnClickListener(this);
        toCart = (LinearLayout) buyView.findViewById(R.id.add_to_cart);
        toCart.setOnClickListener(this);
        expierenceNum = (TextView)findViewById(R.id.groupon_expierence_num_tv);
        serialLinear = (RelativeLayout)findViewById(R.id.serial_good_linear);
        serialLinear.setOnClickListener(this);
        findViewById(R.id.groupon_expierence_linear).setOnClickListener(this);
    }

    @Override
    public Dialog onCreateDialog(int tag) {
        Dialog dialog;
        switch (tag) {
            case CART_NUM_DIALOG_TAG:// 选择购物车购买数量dialog
                // The dialog view is seeded with the current quantity and the bean's per-user
                // limit.
                final GrouponDetailDialogView detailDialogView = new GrouponDetailDialogView(this, null);
                final EditText editText = (EditText) detailDialogView.findViewById(R.id.cart_num_buynum_edittext);
                detailDialogView.setData(Integer.valueOf(buyNumber.getText().toString()
                                .trim()), bean.getMaxPreUser());

                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setTitle(getString(R.string.num_choose_dialog_title));
                builder.setContentView(detailDialogView);
                builder.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ((InputMethodManager) GrouponSummaryActivity.this
                                .getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        // Both buttons hide the soft keyboard first; confirm then copies the
                        // chosen number back into buyNumber.
                        buyNumber.setText(detailDialogView.getCurrentNum());
                    }
                });
                builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((InputMethodManager) GrouponSummaryActivity.this
                                .getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        dialog.dismiss();
                    }
                });
                dialog = builder.create();
                // The size is applied to the dialog after it has been created.
                com.evvovio.appplatform.sell.utils.Utils.setCustomDialogSize(dialog, this);
                break;
            default:
                dialog = super.onCreateDialog(tag);
                break;
        }
        return dialog;
    }

    @Override
    public void onStarting() {
        // While the sale runs the countdown measures to the end time, and add-to-cart turns red
        // and becomes clickable.
        buyView.setTimeCountDown(SalesPromote.calculateTime(currDate,endTime));
        ((TextView)buyView.findViewById(R.id.buy_view_time_still)).setText(getString(R.string.still_end));
        toCart.setBackgroundColor(getResources().getColor(R.color.red));
        toCart.setClickable(true);
        serialLinear.setClickable(true); 
    }

    @Override
    public void onUnbegin() {
        // Before the start the countdown measures to the start time, and both add-to-cart and the
        // spec row become unclickable.
        buyView.setTimeCountDown(SalesPromote.calculateTime(currDate,startTime));
        ((TextView)buyView.findViewById(R.id.buy_view_time_still)).setText(getString(R.string.still_start));
        toCart.setBackgroundColor(getResources().getColor(R.color.gray_999999));
        toCart.setClickable(false);
        serialLinear.setClickable(false); 
    }

    @Override
    public void onFinished() {
        // After the end the fixed finished text replaces the countdown, and the "still" label is
        // hidden.
        buyView.setTimeCountDown(getString(R.string.sales_promote_finished));
        ((TextView)buyView.findViewById(R.id.buy_view_time_still)).setVisibility(View.GONE);
        toCart.setBackgroundColor(getResources().getColor(R.color.gray_999999));
        toCart.setClickable(false);
        serialLinear.setClickable(false); 
    }
    
    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from posting messages to the handler once the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
    private void setserialsActivity() {
        // Continues only while toCart reports itself enabled.
        if(toCart.isEnabled()){
            // Copies quantity, limit, price, image and gift integral from the bean into the detail
            // before the whole ProductDetail is sent as an extra.
            productDetail.getDetail().setBuyNum(Integer.valueOf(buyNumber.getText()
                            .toString().trim()));
            productDetail.getDetail().setMaxBuyNum(bean.getMaxPreUser());
            productDetail.getDetail().setActivity_price(bean.getActivityPrice());
            productDetail.getDetail().setGoods_img(bean.getGoodsImg());
            productDetail.getDetail().setGiveIntegral(bean.getGiftIntegral());
            Intent intent = new Intent(this,ChooseSerialsActivity.class);
            // is_select is false, so the spec screen is opened from this detail view.
            intent.putExtra("is_select", false);
            intent.putExtra("activity_type", activityType);
            intent.putExtra("actId", bean.getActId());
            intent.putExtra("productDetail", productDetail);
            startActivity(intent);
        }
    }
}
