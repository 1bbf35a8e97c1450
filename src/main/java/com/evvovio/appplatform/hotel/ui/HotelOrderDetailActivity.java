/*
 * Shows one hotel order fetched by the orderId intent extra and lets an unpaid order be cancelled.
 * onCreate sets the layout, init binds the views and takes the shared Volley client, and getOrder
 * then posts the id. The parsed OrderInfoResult arrives in onResponse, which fills the views
 * through paddingOrder. cancelOrder posts the same id to a different endpoint with its own inline
 * listeners and closes the screen on success. The cancel row is made visible only when the
 * trade_status extra holds the unpaid-status text.
 */
package com.evvovio.appplatform.hotel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.hotel.bean.OrderInfoBean;
import com.evvovio.appplatform.hotel.bean.OrderInfoResult;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 酒店订单详情界面
 */
public class HotelOrderDetailActivity extends BaseActivity implements
		Response.Listener<Object>, Response.ErrorListener {

	// 订单编号
	private TextView orderNumber;
	// 尾款
	private TextView orderMoney;
	// 得分
	private TextView score;
	// 下单时间
	private TextView orderTime;
	// 预定人姓名
	private TextView consigneeName;
	// VIP姓名
	private TextView vipName;
	// 酒店名称
	private TextView hotelName;
	// 支付状态
	private TextView purchase;
	// 结束状态
	private TextView endTime;
	// 网络请求
	private VolleyHttpClient volleyHttpClient;
	// 床列表
	private LinearLayout bedLayout;
	// 支付布局隐藏状态
	private LinearLayout payLayout;

	/**
	 * Last parsed detail response; it is set in onResponse just before its info part is rendered.
	 */
	private OrderInfoResult order;

	// 取消订单
	public void cancelOrder() {
		// The success listener below never dismisses this progress and finishes the activity
		// instead; only the error listener dismisses it and shows a failure toast.
		showProgress();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Hotel&a=unorder");
		Log.d("URL", url);
		Map<String, String> map = new HashMap<String, String>();
		// The id comes from the launching intent under the same key that getOrder sends.
		map.put("id", getIntent().getStringExtra("orderId"));
		volleyHttpClient.post(url, OrderInfoResult.class, null, map,
				new Response.Listener<Object>() {

					@Override
					public void onResponse(Object response) {
						showToast(R.string.operating_success);
						Intent intent = new Intent();
						// Result code 20 with an empty intent is set only after a successful
						// cancel, so a caller that used startActivityForResult can react to it.
						HotelOrderDetailActivity.this.setResult(20, intent);
						finish();
					}
				}, null, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						cancelProgress();
						showToast(R.string.operating_error);
					}
				}, false);
	}

	// 获取订单详情
	public void getOrder() {
		showProgress();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Hotel&a=orderinfo");
		Log.d("URL", url);
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", getIntent().getStringExtra("orderId"));
		// This activity is both listener and error listener, so the parsed OrderInfoResult lands
		// in onResponse and failures go to onErrorResponse.
		volleyHttpClient.post(url, OrderInfoResult.class, null, map,
				HotelOrderDetailActivity.this, null,
				HotelOrderDetailActivity.this, false);
	}

	// 初始化
	public void init() {
		super.setLeftButton();
		super.setTitleText(R.string.order_detail);
		// The client must be assigned here before getOrder or cancelOrder run, because both post
		// through it.
		volleyHttpClient = BaseApplication.getInstance()
				.getVolleyHttpClient();
		score = (TextView) findViewById(R.id.tv_product_score);
		bedLayout = (LinearLayout) findViewById(R.id.product_list_layout);
		orderNumber = (TextView) findViewById(R.id.tv_order_number);
		orderTime = (TextView) findViewById(R.id.tv_order_time);
		purchase = (TextView) findViewById(R.id.tv_pay);
		consigneeName = (TextView) findViewById(R.id.tv_order_people);
		vipName = (TextView) findViewById(R.id.tv_order_vip);
		orderMoney = (TextView) findViewById(R.id.tv_product_price);
		hotelName = (TextView) findViewById(R.id.tv_hotel);
		payLayout = (LinearLayout) findViewById(R.id.ll_pay);
		// The launching intent must carry trade_status. Only the exact unpaid-status text shows
		// the row; any other value leaves the layout's default visibility.
		if (getIntent().getStringExtra("trade_status").equals("未付款")) {
			payLayout.setVisibility(View.VISIBLE);
		}
		// Tapping the pay-status label cancels the order.
		purchase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelOrder();
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init runs after the layout is set because its findViewById calls need it, and getOrder
		// follows init because it posts through the client that init fetches.
		super.setContentView(R.layout.activity_hotel_order);
		super.onCreate(savedInstanceState);
		init();
		getOrder();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		// Utils.error turns the HTTP status and message into the toast text.
		showToast(Utils.error(error.mStatus, this, error.message));
	}

	@Override
	public void onResponse(Object response) {
		cancelProgress();
		order = (OrderInfoResult)response;
		// Only the info part of the result is rendered.
		paddingOrder(order.getInfo());
	}

	// 加载订单详情
	public void paddingOrder(final OrderInfoBean orderInfo) {
		orderNumber.setText(orderInfo.getOrder_id());
		hotelName.setText(orderInfo.getEntity_name());
		orderTime.setText(orderInfo.getCreatetime());
		consigneeName.setText(orderInfo.getNames());
		vipName.setText(orderInfo.getName());
		orderMoney.setText(orderInfo.getDeal_price());
		score.setText(orderInfo.getIntegral());
		// Each call inflates one item row and appends it to bedLayout. The row shows the room
		// name, the unit price put into the group_good_price format, and the count with an "x"
		// prefix, so an ordercount of 2 shows "x2".
		View bedView = LayoutInflater.from(this).inflate(
				R.layout.order_good_item, null);
		TextView goodName = (TextView) bedView
				.findViewById(R.id.tv_product_name);
		TextView goodPrice = (TextView) bedView.findViewById(R.id.tv_good_price);
		TextView number = (TextView) bedView.findViewById(R.id.tv_product_number);
		// 商品描述
		goodName.setText(orderInfo.getHousename());
		// 商品价格
		goodPrice.setText(String.format(
				getString(R.string.group_good_price),
				orderInfo.getUser_price()));
		// 商品数量
		number.setText("x" + orderInfo.getOrdercount());
		// Tapping the row opens the room's detail screen with its product id and house name.
		bedView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent over = new Intent(HotelOrderDetailActivity.this,
						HotelAloneRoomActivity.class);
				over.putExtra("id", orderInfo.getProduct_id());
				over.putExtra("parentname", orderInfo.getHousename());
				startActivity(over);
			}
		});
		bedLayout.addView(bedView);
	}
}
