/*
 * Shows one shop order and runs its follow-up actions. onCreate may first display a just-submitted
 * order passed in the intent; loadOrder then fetches the current order, onResponse stores it in
 * detail and showOrder redraws the whole screen from it. The commit and cancel buttons lead to pay
 * or operateOrder; operateOrder posts the change, sets result 20 and reloads, so the screen
 * returns to server state after every action. pay signs an order string, hands it to PayTask on a
 * worker thread and, on the success status, calls operateOrder(null) to mark the order paid.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.appplatform.hotel.view.RatingView;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.appplatform.sell.bean.OrderDetail;
import com.evvovio.appplatform.sell.bean.OrderResultBean;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情：显示订单，付款、取消订单、确认收货、评价商品
 */
public class OrderDetailActivity extends BaseActivity implements Response.Listener<Object>, Response.ErrorListener {

	/**
	 * Sent as orderid when loading and as order_id for operations and reviews; taken from the
	 * intent, or from the passed order when the intent has none.
	 */
	private String orderId;

	/**
	 * Last order shown, replaced on every successful load; showOrder, pay and onClick read it, so
	 * they need a loaded or passed order first.
	 */
	private OrderDetail detail;

	/**
	 * True only while the passed order from onCreate is on screen; cleared after any operation or
	 * failed payment so the heading switches from the success text to the order state.
	 */
	private boolean newOrder; // 刚提交的订单

	private TextView orderState, orderNumber, consignee, phone, address;

	private TextView goodsMoney, expressPrice, couponPrice, scorePrice, totalPrice;

	private LinearLayout goodsLayout, scoreLayout, commitLayout;

	private Button commit, cancel;

	private void initView() {
		super.setTitleText(R.string.order_detail);
		super.setLeftButton();
		orderState = (TextView) findViewById(R.id.tv_order_success);
		orderNumber = (TextView) findViewById(R.id.tv_order_number);
		consignee = (TextView) findViewById(R.id.tv_consignee_name);
		phone = (TextView) findViewById(R.id.tv_phone_number);
		address = (TextView) findViewById(R.id.tv_detail_address);
		goodsLayout = (LinearLayout) findViewById(R.id.product_list_layout);
		goodsMoney = (TextView) findViewById(R.id.tv_order_money);
		expressPrice = (TextView) findViewById(R.id.tv_express_price);
		couponPrice = (TextView) findViewById(R.id.tv_coupon_price);
		scoreLayout = (LinearLayout) findViewById(R.id.score_price);
		scorePrice = (TextView) findViewById(R.id.tv_score_price);
		totalPrice = (TextView) findViewById(R.id.order_total_price);
		commitLayout = (LinearLayout) findViewById(R.id.commit_order_layout);
		commit = (Button) findViewById(R.id.btn_commit_order);
		cancel = (Button) findViewById(R.id.cancel);
		// Both buttons route to this activity's onClick, which also forwards to
		// BaseActivity.onClick.
		commit.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	/**
	 * 获取订单详情
	 */
	private void loadOrder() {
		// The progress stays up until onResponse or onErrorResponse hides it.
		showProgress();
		Map<String, String> params = baseParams();
		params.put("orderid", orderId);
		// This activity is the success listener, so the result arrives in onResponse as an
		// OrderResultBean.
		BaseApplication.getInstance().getVolleyHttpClient().getWithoutCache(
				Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_getOrderDetail"), OrderResultBean.class, null,
				this, null, this, params);
	}

	private Map<String, String> baseParams() {
		Map<String, String> params = new HashMap<String, String>();
		// Needs a logged-in user, since getUser_2() is dereferenced for the id.
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("user_id", BaseApplication.getInstance().getUser_2().getUserid());
		return params;
	}

	/**
	 * 订单操作：设置已支付(mall_setOrderPayed)，取消订单、确认收货(mall_setOrderOpera)
	 * 
	 * @param operating 为null时设置已支付
	 */
	private void operateOrder(String operating, final int successText) {
		showProgress();
		Map<String, String> params = baseParams();
		params.put("order_id", orderId);
		// A null operating selects the mark-as-paid endpoint and sends no operating field;
		// otherwise the order-operation endpoint receives "cancel" or "receipt".
		String path = AppGrobalVars.G_URL_GETORDERPAY;
		if (operating != null) {
			path = "/index.php?g=Api&m=Usercenter&a=mall_setOrderOpera";
			params.put("operating", operating);
		}
		BaseApplication.getInstance().getVolleyHttpClient().post(Utils.createServerUrl(path), BaseResponse.class, null,
				params, new Response.Listener<Object>() {
					@Override
					public void onResponse(Object response) {
						// The response body is not read: the caller's text is shown, result 20 is
						// set for the starting activity, the new-order heading is dropped and the
						// order is reloaded to show its new state.
						cancelProgress();
						showToast(successText);
						setResult(20);
						newOrder = false;
						loadOrder();
					}
				}, null, this, false);
	}

	/**
	 * 支付宝付款：订单号、商品名、金额与商家的支付宝账号组成订单信息，用商家私钥签名后交给支付宝，
	 * 支付成功后设置订单已支付，否则订单仍待付款
	 */
	private void pay() {
		ThemeStyle theme = BaseApplication.getInstance().getThemeStyle();
		// Quoted key=value pairs joined by &: partner and seller from the theme, the order number,
		// the first goods item's name as subject (so the goods list must not be empty), the order
		// amount as total_fee, a notify url built from two constants around the token, then fixed
		// service, payment type and charset.
		String info = "partner=\"" + theme.getPaymentId() + "\"&seller_id=\"" + theme.getPaymentUserName()
				+ "\"&out_trade_no=\"" + detail.getOrder_sn() + "\"&subject=\"" + detail.getGoodsList().get(0).getName()
				+ "\"&total_fee=\"" + detail.getOrder_amount() + "\"&notify_url=\""
				+ Utils.createServerUrl(AppGrobalVars.G_URL_GETPAYSUCCESS_ONE + BaseApplication.getInstance().getmToken()
						+ AppGrobalVars.G_URL_GETPAYSUCCESS_TWO)
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		// The signature covers exactly info; sign and sign_type are appended after signing, so any
		// change to the fields must be made in info before this line.
		final String payInfo = info + "&sign=\"" + sign(info, theme.getPaymentPrivateKEY()) + "\"&sign_type=\"RSA\"";
		showProgress();
		// PayTask.pay blocks until the payment flow ends, so it runs off the main thread; the
		// outcome is handled through runOnUiThread because it touches views.
		new Thread() {
			@Override
			public void run() {
				final String result = new PayTask(OrderDetailActivity.this).pay(payInfo);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						cancelProgress();
						// Success is recognised only by the text resultStatus= with
						// AppGrobalVars.G_RQF_PAY in braces inside the raw result; every other
						// result leaves the order unpaid.
						if (result.contains("resultStatus={" + AppGrobalVars.G_RQF_PAY + "}")) {
							// Marks the order paid on the server; that call reloads the order when
							// it succeeds.
							operateOrder(null, R.string.operating_success);
						} else {
							showToast(R.string.operating_error);
							newOrder = false;
							// Redraws the unchanged detail, so the order still offers payment.
							showOrder();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 用商家私钥(PKCS8)对订单信息做RSA签名
	 */
	private String sign(String content, String privateKey) {
		try {
			// SHA1 with RSA over the UTF-8 bytes of content, using a Base64-encoded PKCS#8 private
			// key.
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			// Base64 without line breaks, then URL-encoded because the value is placed inside the
			// order string.
			return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			// Any failure while decoding the key or signing returns an empty string instead of
			// throwing.
			return "";
		}
	}

	/**
	 * 显示订单
	 */
	private void showOrder() {
		int status = detail.getOrder_status();
		int stateText;
		// Status 0 awaits payment; status 1 is paid, where shipping_status 2 means received and
		// any other shipping value awaits receipt; every other status is shown as void.
		if (status == 0) {
			stateText = R.string.need_pay_order;
		} else if (status == 1) {
			stateText = detail.getShipping_status() == 2 ? R.string.receipt_success : R.string.need_receipt_order;
		} else {
			stateText = R.string.order_in_vain;// 已取消或作废
		}
		// The ternary binds before the concatenation: a new order shows only the success text,
		// otherwise order_state followed by the state text.
		orderState.setText(newOrder ? getString(R.string.order_success) : getString(R.string.order_state)
				+ getString(stateText));
		orderNumber.setText(getString(R.string.order_number) + Utils.setValueEmpty(detail.getOrder_sn()));
		consignee.setText(Utils.setValueEmpty(detail.getConsignee()));
		// Mobile is preferred; the landline is used when mobile is null or empty.
		phone.setText(Utils.setValueEmpty(TextUtils.isEmpty(detail.getMobile()) ? detail.getTel() : detail.getMobile()));
		address.setText(Utils.setValueEmpty(detail.getAddress()));
		// Goods rows are rebuilt on every call, so repeated loads do not stack duplicate rows.
		goodsLayout.removeAllViews();
		if (detail.getGoodsList() != null) {
			for (GoodsItem item : detail.getGoodsList()) {
				View view = LayoutInflater.from(this).inflate(R.layout.order_good_item, null);
				((TextView) view.findViewById(R.id.tv_product_name)).setText(item.getName());
				((TextView) view.findViewById(R.id.tv_good_price)).setText(String.format(
						getString(R.string.group_good_price), item.getNowPrice()));
				((TextView) view.findViewById(R.id.tv_product_number)).setText(String.format(
						getString(R.string.buy_num), item.getGoodsNum()));
				goodsLayout.addView(view);
				// 确认收货后可评价商品
				if (status == 1 && detail.getShipping_status() == 2) {
					// Built by commentView and placed directly under its goods row.
					goodsLayout.addView(commentView(item));
				}
			}
		}
		goodsMoney.setText(String.format(getString(R.string.group_good_price), detail.getGoods_amount()));
		expressPrice.setText(String.format(getString(R.string.send_money), detail.getShipping_fee()));
		couponPrice.setText(String.format(getString(R.string.coupon_money), detail.getCoupon_price()));
		// The points row hides when integral is 0 or less; its text is still set.
		scoreLayout.setVisibility(detail.getIntegral() > 0 ? View.VISIBLE : View.GONE);
		scorePrice.setText(String.format(getString(R.string.score), detail.getIntegral()));
		totalPrice.setText(String.format(getString(R.string.group_good_price), detail.getOrder_amount()));

		// 未付款：付款/取消订单；已付款未收货：确认收货
		commitLayout.setVisibility(View.VISIBLE);
		// The bar is re-shown first because an earlier call may have hidden it; cancel appears
		// only for unpaid orders.
		cancel.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
		if (status == 0) {
			commit.setText(R.string.now_pay);
		} else if (status == 1 && detail.getShipping_status() != 2) {
			commit.setText(R.string.confirm_receipt);
		} else {
			// Received, cancelled and void orders have no action, so the whole bar is hidden.
			commitLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 商品评价栏：评价按钮展开星级与内容，提交到mall_setEvaluate
	 */
	private View commentView(final GoodsItem item) {
		// One row per goods item with image and name; the rating starts at 5 stars.
		final View view = LayoutInflater.from(this).inflate(R.layout.goods_comment_item, null);
		BaseApplication.getInstance().getImageLoader()
				.displayImage(Utils.appendUrl(item.getImgUrl()), (ImageView) view.findViewById(R.id.iv_goods_image));
		((TextView) view.findViewById(R.id.tv_goods_name)).setText(item.getName());
		final TextView commentBtn = (TextView) view.findViewById(R.id.comment_btn);
		final View body = view.findViewById(R.id.comment_body);
		final RatingView rating = (RatingView) view.findViewById(R.id.raing_view);
		final EditText content = (EditText) view.findViewById(R.id.et_goods_content);
		rating.setRaing(5);
		// Already reviewed items get only the label, with no listeners.
		if (item.getIsEvaluation() == 1) {
			commentBtn.setText(R.string.had_comment);
			return view;
		}
		commentBtn.setText(R.string.goods_comment);
		commentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the label opens or closes the rating and text body.
				body.setVisibility(body.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		view.findViewById(R.id.btn_commit_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = content.getText().toString().trim();
				// Trimmed length must be 5 to 200 characters inclusive: "good" (4) is rejected, a
				// five-character text passes.
				if (text.length() < 5 || text.length() > 200) {
					showToast(R.string.evaluate_length_illegal);
					return;
				}
				showProgress();
				Map<String, String> params = baseParams();
				params.put("order_id", orderId);
				params.put("goodsId", item.getId());
				params.put("content", text);
				// The star count from the RatingView is sent as commentRank.
				params.put("commentRank", String.valueOf(rating.getRaing()));
				BaseApplication.getInstance().getVolleyHttpClient().post(
						Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_setEvaluate"), BaseResponse.class, null,
						params, new Response.Listener<Object>() {
							@Override
							public void onResponse(Object response) {
								cancelProgress();
								showToast(R.string.comment_success);
								// Only this row changes: the item is flagged reviewed locally, the
								// body closes and the label loses its listener, so no reload is
								// needed and the row cannot be reopened.
								item.setIsEvaluation(1);
								body.setVisibility(View.GONE);
								commentBtn.setText(R.string.had_comment);
								commentBtn.setOnClickListener(null);
							}
						}, null, OrderDetailActivity.this, false);
			}
		});
		return view;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_commit_order:
			// Commit is visible only for unpaid orders or paid orders not yet received, so the
			// else branch is the receipt case, which asks for confirmation first.
			if (detail.getOrder_status() == 0) {
				pay();
			} else {
				new CustomDialog.Builder(this).setTitle(R.string.confirm_receipt)
						.setMessage(getString(R.string.confirm_receipt_goods))
						.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								operateOrder("receipt", R.string.receipt_success);
							}
						}).setNegativeButton(R.string.cancel, null).create().show();
			}
			break;
		case R.id.cancel:
			// Cancel posts at once, with no confirmation dialog.
			operateOrder("cancel", R.string.operating_success);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is in place before super.onCreate and initView run.
		setContentView(R.layout.activity_order_detail);
		super.onCreate(savedInstanceState);
		initView();
		orderId = getIntent().getStringExtra("orderId");
		OrderResultBean bean = (OrderResultBean) getIntent().getSerializableExtra("detailOrder");
		// The intent may carry the response from submitting an order; it is shown at once with the
		// success heading and, when an id is known, replaced by the load below.
		if (bean != null && bean.getDetail() != null) {
			// 刚提交的订单先显示提交结果
			newOrder = true;
			detail = bean.getDetail();
			if (TextUtils.isEmpty(orderId)) {
				orderId = detail.getOrder_id();
			}
			showOrder();
		}
		// With neither an id nor a passed order, nothing loads and the views stay empty.
		if (!TextUtils.isEmpty(orderId)) {
			loadOrder();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		// Hides the progress of the failed request and shows the text Utils.error builds from its
		// status and message; detail is left as it was.
		showToast(Utils.error(error.mStatus, this, error.message));
	}

	@Override
	public void onResponse(Object response) {
		cancelProgress();
		// Only loadOrder passes this activity as success listener, operations and reviews using
		// their own, so the cast always sees an OrderResultBean.
		detail = ((OrderResultBean) response).getDetail();
		showOrder();
	}
}
