/*
 * Builds the order confirmation screen from the goods held by BaseApplication, prices them in one
 * of three modes chosen by the activity_type extra, and submits the order to the server. initViews
 * fills per-item GoodsCondition entries and running totals. onClick launches the address, express
 * and coupon pickers, whose results return through onActivityResult and update the shared
 * ProductDetailCondition and the totals via computePrice. verify must pass before addOrder
 * serializes the condition and goods list and posts them, with this activity as success, cache and
 * error listener. onResponse opens the order detail or shows a success message, then closes the
 * screen.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.AddOrderConditionBean;
import com.evvovio.appplatform.sell.bean.DeliveryAddress;
import com.evvovio.appplatform.sell.bean.ExpressBean;
import com.evvovio.appplatform.sell.bean.GoodDetail;
import com.evvovio.appplatform.sell.bean.GoodsCondition;
import com.evvovio.appplatform.sell.bean.OrderResultBean;
import com.evvovio.appplatform.sell.bean.ProductDetailCondition;
import com.evvovio.appplatform.sell.bean.StoreCoupon;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddOrderActivity extends BaseActivity implements Response.Listener<Object>, Response.CacheListener<Object>,
		Response.ErrorListener {
	/**选择优惠券*/
	private RelativeLayout chooseCoupon;
	/**
	 * Set to false and to the chosen address id when an address comes back from the picker.
	 */
	public static boolean ISCHANGE = true;
	public static String ISIDCHANGE = "";
	/**选择地址*/
	public static final int CHOOSE_ADDRESS = 0x01;
	/**选择地址和配送方式*/
	private RelativeLayout chooseAddress,chooseExpress;
	private Button  commitOrder;
	public static final int CHOOSE_EXPRESS = 0x02;
	/** 用户填写的信息 */
	private EditText productMessage;
	private TextView productTotalPrice, orderTotalPrice,tvProductScore,tvGoodsScore,orderTotalScore,
	expressMoney,addressName,expressName,couponName,couponMoney;
	/** 商品列表的布局 */
	private LinearLayout goodsLayout;
	private List<GoodDetail> details;
	private LinearLayout coupon;
	/**
	 * goodsScore sums the points each item gives (giveIntegral times quantity, so 2 units at 5
	 * points give 10); productScore sums the points an integralMall item costs.
	 */
	private int goodsScore = 0,productScore;
	/**
	 * productPrice is the summed goods price from initViews; orderPrice is derived from it,
	 * expressPrice and couponPrice by computePrice.
	 */
	private double expressPrice = 0,productPrice,orderPrice,couponPrice = 0;
	private VolleyHttpClient volleyHttpClient;
	/**
	 * One free-shipping flag per goods item, in the same order as goodsConditions, read when an
	 * express choice returns.
	 */
	private final List<Boolean> list = new ArrayList<Boolean>();
	/**
	 * Grouping is switched off in initViews so totals print as 1234.5 rather than 1,234.5.
	 */
	private final NumberFormat format = NumberFormat.getInstance();
	private final AddOrderConditionBean bean = new AddOrderConditionBean();
	/**
	 * Order-level request data, filled gradually by the default address, the pickers and finally
	 * addOrder.
	 */
	private final ProductDetailCondition condition = new ProductDetailCondition();
	private final List<GoodsCondition> goodsConditions = new ArrayList<GoodsCondition>();
	private String activityType;
	private String extensionId;
	private ImageView select, cancel;

	private void initViews() {
		// Looks every view up by id, so it must run after the layout is set in onCreate.
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		super.setLeftButton();
		super.setTitleText(R.string.confirm_order);
		format.setGroupingUsed(false);
		details = BaseApplication.getInstance().getGoodsItems();
		// The activity type drives the pricing branch for each item and the layout changes below:
		// integralMall, common, or any other value, which uses the activity price.
		activityType = getIntent().getStringExtra("activity_type");
		tvProductScore = (TextView) findViewById(R.id.tv_good_score);
		tvGoodsScore = (TextView) findViewById(R.id.tv_goods_score);
		orderTotalScore = (TextView) findViewById(R.id.order_total_score);
		commitOrder = (Button) findViewById(R.id.btn_commit_order);
		expressMoney = (TextView) findViewById(R.id.tv_send_money);
		productMessage = (EditText) findViewById(R.id.et_message);
		couponMoney = (TextView) findViewById(R.id.tv_coupon_money);
		couponName = (TextView) findViewById(R.id.tv_coupon_name);
		expressName = (TextView) findViewById(R.id.tv_express);
		addressName = (TextView) findViewById(R.id.tv_address);
		
		select = (ImageView)findViewById(R.id.select);
		cancel = (ImageView)findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		// The default address is used only when it exists and has non-empty detail text; otherwise
		// the address id stays empty and verify blocks submission.
		if(BaseApplication.getInstance().getUser_2().getDefaultAddress()!=null&&
		   !BaseApplication.getInstance().getUser_2().getDefaultAddress().getAddressdetail().equals("")){
			addressName.setText(BaseApplication.getInstance().getUser_2().getDefaultAddress().getAddressdetail());
			condition.setAddressid(String.valueOf(BaseApplication.getInstance().getUser_2().getDefaultAddress().getAddress_id()));
		}
		chooseAddress = (RelativeLayout) findViewById(R.id.choose_address);
		chooseAddress.setOnClickListener(this);
		chooseExpress = (RelativeLayout) findViewById(R.id.choose_express);
		chooseExpress.setOnClickListener(this);
		chooseCoupon = (RelativeLayout) findViewById(R.id.choose_coupon);
		// Points orders hide the coupon block and relabel the submit button.
		if(activityType.equals("integralMall")){
			coupon = (LinearLayout) findViewById(R.id.coupon);
			coupon.setVisibility(View.GONE);
			commitOrder.setText(R.string.now_pay);
		}
		chooseCoupon.setOnClickListener(this);
		commitOrder.setOnClickListener(this);
		productTotalPrice = (TextView) findViewById(R.id.product_total_price);
		orderTotalPrice = (TextView) findViewById(R.id.order_total_price);
		goodsLayout = (LinearLayout) findViewById(R.id.product_list_layout);
		if (!details.isEmpty()) {
			// For each item, builds its GoodsCondition, inflates a row into goodsLayout and adds
			// to the running totals, so two units at 12.5 add 25 to productPrice.
			for (int i = 0; i < details.size(); i++) {
				GoodsCondition condition = new GoodsCondition();
				GoodDetail detail = details.get(i);
				condition.setGoodsid(detail.getGoodsId());
				condition.setSpecid(detail.getSpacId());
				condition.setGoodsnumber(String.valueOf(detail.getBuyNum()));
				View view = LayoutInflater.from(this).inflate(R.layout.order_good_item, null);
				TextView productName = (TextView) view.findViewById(R.id.tv_product_name);
				TextView productPrice = (TextView) view.findViewById(R.id.tv_good_price);
				TextView productNumber = (TextView) view.findViewById(R.id.tv_product_number);
				productName.setText(detail.getGoods_name());
				productNumber.setText(String.format(getString(R.string.buy_num), detail.getBuyNum()));
				goodsScore += detail.getGiveIntegral() * detail.getBuyNum();
				if(activityType.equals("integralMall")){
					productPrice.setText(String.format(getString(R.string.score), detail.getScore()));
					productScore += detail.getScore() * detail.getBuyNum();
					condition.setGoodsprice(detail.getScore());
				}else{
					if(activityType.equals("common")){
						productPrice.setText(String.format(getString(R.string.group_good_price), detail.getShop_price()));
						this.productPrice += detail.getShop_price() * detail.getBuyNum();
						condition.setGoodsprice(detail.getShop_price());
					}else{
						productPrice.setText(String.format(getString(R.string.group_good_price), detail.getActivity_price()));
						this.productPrice += detail.getActivity_price() * detail.getBuyNum();
						condition.setGoodsprice(detail.getActivity_price());
					}
				}
					// Flag, condition and row are added for every item whatever the branch,
					// keeping the lists index-aligned.
					list.add(detail.isFreeShipping());
					goodsConditions.add(condition);
					goodsLayout.addView(view);
			}
		}
		// No express fee or coupon is known yet, so the order total starts equal to the goods
		// total.
		orderPrice = this.productPrice;
		// In points mode the money totals are shown as 0.0 and only the point totals are filled.
		if(activityType.equals("integralMall")){
			tvProductScore.setText(String.format(getString(R.string.score), productScore));
			orderTotalScore.setText(String.format(getString(R.string.score), productScore));
			productTotalPrice.setText(String.format(getString(R.string.group_good_price),"0.0"));
			orderTotalPrice.setText(String.format(getString(R.string.group_good_price),"0.0"));
		}else{
			tvGoodsScore.setText(String.format(getString(R.string.add_score), goodsScore));
			productTotalPrice.setText(String.format(getString(R.string.group_good_price), format.format(productPrice)));
			tvProductScore.setText(String.format(getString(R.string.score), "0"));
			orderTotalScore.setText(String.format(getString(R.string.score), "0"));
			orderTotalPrice.setText(String.format(getString(R.string.group_good_price), format.format(orderPrice)));
		}
		couponMoney.setText(String.format(getString(R.string.coupon_money), (double)0));
		expressMoney.setText(String.format(getString(R.string.send_money), (double)0));
	}

	/**提交订单*/
	public void addOrder(){
		showProgress();
		condition.setToken(BaseApplication.getInstance().getmToken());
		condition.setUserid(BaseApplication.getInstance().getUser_2().getUserid());
		condition.setPostscript(productMessage.getText().toString().trim());
		// In integralMall mode productPrice is still 0, so the amounts sent are the express fee
		// minus any coupon.
		condition.setGoodsamount(productPrice);
		condition.setIntegral(String.valueOf(productScore));
		condition.setOrderamount(orderPrice);
		// Extension code and id are sent only for non-common orders; the id comes from the actId
		// extra.
		if(!activityType.equals("common")){
			condition.setExtensioncode(activityType);
			condition.setExtensionid(getIntent().getStringExtra("actId"));
		}
		bean.setDetail(condition);
		bean.setGoods(goodsConditions);
		String json = Utils.createOrderBeanToJson(bean);
		Log.d("Json", json);
		String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_addOrder");
		Map<String,String> map = new HashMap<String,String>();
		// The whole order travels as JSON in a single params form field.
		map.put("params", json);
		volleyHttpClient.post(url, OrderResultBean.class, null, map, this, this, this, false);
	}
	/**计算总价钱*/
	public void computePrice(){
		// Example: goods 100 plus express 5 minus coupon 20 gives 85; the result can drop below
		// zero when the coupon exceeds the rest.
		orderPrice = productPrice + expressPrice - couponPrice;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled pickers return no data and leave everything unchanged.
		if (null != data) {
			switch (requestCode) {
				case CHOOSE_EXPRESS:
					ExpressBean bean = (ExpressBean)data.getSerializableExtra("express");
					expressName.setText(bean.getName());
					condition.setShippingid(String.valueOf(bean.getSendtype_id()));
					// Fee starts at 0 and keeps that value, without updating the fee label or
					// expressPrice, when the goods list is empty.
					condition.setShippingfee(String.valueOf(0));
					// The first free-shipping item found decides the fee and ends the loop; the
					// full price applies only when the loop reaches the last item and none was
					// free shipping.
					for(int i = 0;i < list.size(); i++){
//						计算包邮的商品快递价
						if(list.get(i) == true){
							// With a free-shipping item, a price of 15 becomes a fee of 5, while a
							// price of 10 or less becomes 0.
							if(bean.getPrice() > 10){
								condition.setShippingfee(String.valueOf(bean.getPrice() - 10));
								expressMoney.setText(String.format(getString(R.string.send_money), bean.getPrice() - 10));
								expressPrice = bean.getPrice() - 10;
								//计算总价钱
								computePrice();
								orderTotalPrice.setText(String.format(
										 getString(R.string.group_good_price), format.format(orderPrice)));
								break;
							}else{
							condition.setShippingfee(String.valueOf(0.0));
							expressMoney.setText(String.format(getString(R.string.send_money), 0d));
							expressPrice = 0;
							computePrice();
							orderTotalPrice.setText(String.format(
									 getString(R.string.group_good_price), format.format(orderPrice)));
							break;
							}
						}else{
//						 计算没包邮的产品总价
							if(list.get(i) == false && i == list.size() - 1){
								condition.setShippingfee(String.valueOf(bean.getPrice()));
								expressMoney.setText(String.format(getString(R.string.send_money), bean.getPrice()));
								expressPrice = bean.getPrice();
								computePrice();
								orderTotalPrice.setText(String.format(
										 getString(R.string.group_good_price), format.format(orderPrice)));
							}
						}
					}
					break;
				// Equals 1001, the request code used for the coupon picker in onClick.
				case CHOOSE_ADDRESS + 1000:
					StoreCoupon coupon = (StoreCoupon)data.getSerializableExtra("readusebean");
					condition.setCouponid(coupon.getId());
					couponName.setText(coupon.getCouponSn());
					couponMoney.setText(String.format(getString(R.string.coupon_money), coupon.getAmount()));
					couponPrice = coupon.getAmount();
					computePrice();
					// The label shows 0 when the coupon covers the whole order, while orderPrice
					// itself keeps the computed value.
					if(orderPrice > 0){
						orderTotalPrice.setText(String.format(getString(R.string.group_good_price), format.format(orderPrice)));
					}else{
						orderTotalPrice.setText(String.format(getString(R.string.group_good_price), format.format(0)));
					}
					// Swaps the select icon for the cancel icon so the coupon can be removed.
					select.setVisibility(View.GONE);
					cancel.setVisibility(View.VISIBLE);
					break;
				// Equals 1002, the request code used for the address picker in onClick.
				case CHOOSE_ADDRESS + 1001:
					DeliveryAddress address = (DeliveryAddress)data.getSerializableExtra("readusebean");
					// A missing district is shown as an empty part between the spaces.
					addressName.setText(address.getProvince()+" "+address.getCity()+" "+
							((address.getDistrict()==null)?"":address.getDistrict())+" "+
									address.getAddress());
					condition.setAddressid(address.getAddress_id());
					AddOrderActivity.ISCHANGE = false;
					AddOrderActivity.ISIDCHANGE = address.getAddress_id();
					break;
			}
		}
	}

	@Override
	public void onCacheResponse(Object response) {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.choose_address: //更改地址
			Intent intent = new Intent(this, SellCommonListActivity.class);
			// List type 13 opens the picker in address mode; its result returns under request code
			// 1002.
			intent.putExtra("common_listview_type", 13);
			intent.putExtra("parentname", getString(R.string.center_address));
			intent.putExtra("common_ispersonal", true);
			startActivityForResult(intent, 1002);
			break;
		case R.id.choose_express: //选择配送方式
			Intent intent2 = new Intent(this, ChooseExpressActivity.class);
			startActivityForResult(intent2, CHOOSE_EXPRESS);
			break;
		case R.id.choose_coupon: //选择优惠券
			Intent intent3 = new Intent(this, SellCommonListActivity.class);
			intent3.putExtra("common_listview_type", 14);
			intent3.putExtra("parentname", getString(R.string.please_select_getcoupon));
			intent3.putExtra("common_ispersonal", true);
			// The current order total is passed so the coupon picker can offer matching coupons;
			// the result returns under 1001.
			intent3.putExtra("good_price", orderPrice);
			startActivityForResult(intent3, 1001);
			break;
		// Removing the coupon zeroes couponPrice, recomputes the total and restores the select
		// icon.
		case R.id.cancel:
			condition.setCouponid(null);
			couponName.setText("是否使用优惠券");
			couponMoney.setText(String.format(getString(R.string.coupon_money), (double)0));
			couponPrice = 0;
			computePrice();
			orderTotalPrice.setText(String.format(getString(R.string.group_good_price), format.format(orderPrice)));
			select.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.GONE);
			break;
		case R.id.btn_commit_order:
			this.verify();
			break;
		// The title bar's right button submits through the same checks as the commit button.
		case R.id.tv_title_right: //提交订单
			this.verify();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_add_order);
		super.onCreate(savedInstanceState);
		// initViews needs the content layout, which is set before the base class is created.
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the goods that initViews read from BaseApplication once the screen is gone.
		BaseApplication.getInstance().removeGoods();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.cancelProgress();
		showToast(Utils.error(error.mStatus, this, error.message));
	}

	@Override
	public void onResponse(Object response) {
		super.cancelProgress();
		OrderResultBean bean = (OrderResultBean)response;
		// A successful order marks the cart for refresh.
		BaseApplication.getInstance().setRefreshCart(true);
		int getScore = BaseApplication.getInstance().getUser_2().getIntegral_amount();
		// Non-points orders always open the order detail screen with the returned result.
		if(!bean.getDetail().getExtension_code().equals("integralMall")){
				Intent intent = new Intent(this, OrderDetailActivity.class);
				intent.putExtra("detailOrder", bean);
				intent.putExtra("orderId", "");
				intent.putExtra("activity_type", activityType);
				intent.putExtra("order_type", 0);
				startActivity(intent);
		}else{
		// Deducts the points spent from the locally held user total.
		BaseApplication.getInstance().getUser_2().setIntegral_amount(getScore - bean.getDetail().getIntegral());
			// A points order with a money amount left to pay opens the detail screen; a fully paid
			// one shows a success message.
			if(bean.getDetail().getOrder_amount() > 0){
				Intent intent = new Intent(this, OrderDetailActivity.class);
				intent.putExtra("detailOrder", bean);
				intent.putExtra("orderId", "");
				intent.putExtra("activity_type", activityType);
				intent.putExtra("order_type", 0);
				startActivity(intent);
			}else{
				showToast(R.string.buy_success);
			}
		}
		
		// The screen closes after any successful response.
		finish();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Address is checked before express method, so only the first missing choice is reported;
	 * addOrder runs only when both ids are set.
	 */
	public void verify(){
		if(TextUtils.isEmpty(condition.getAddressid())){
			showToast(R.string.please_select_address);
		}else if(TextUtils.isEmpty(condition.getShippingid())){
			showToast(R.string.please_select_express);
		}else{
			addOrder();
		}
	}

}
