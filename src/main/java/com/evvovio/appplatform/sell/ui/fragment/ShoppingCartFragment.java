/*
 * Shop cart tab: lists the logged-in user's cart, keeps a selection per line, totals the selected
 * lines and sends them to AddOrderActivity. getShoppingCart loads lines into list, onResponse
 * seeds isCheck, and showCart recomputes panels, total and settle button before refreshing
 * CartAdapter. Rows toggle selection or open the quantity dialog, the delete dialog or the product
 * page; usedShoppingCart edits or deletes one line on the server and then updates list locally.
 * onResume and onActivityResult choose between reloading and redrawing from the login state.
 */
package com.evvovio.appplatform.sell.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.appplatform.sell.bean.GoodDetail;
import com.evvovio.appplatform.sell.bean.GoodSpac;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.appplatform.sell.bean.GoodsItemList;
import com.evvovio.appplatform.sell.ui.AddOrderActivity;
import com.evvovio.appplatform.sell.ui.GrouponDetailDialogView;
import com.evvovio.appplatform.sell.ui.ProductDetailActivity;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城首页的购物车栏目(与ShoppingCartActivity同一界面与接口)
 */
public class ShoppingCartFragment extends HomeFragment implements Response.Listener<Object> {

	/**
	 * Upper bound on selected lines per order, checked in storageGoods.
	 */
	private static final int MAX_GOODS = 10; // 最大商品数量

	/**
	 * State of goods that cannot be bought; such lines stay unchecked and are left out of totals
	 * and orders.
	 */
	private static final int STATE_NO = 1; // 不可购买

	private RelativeLayout loginLayout, cartLayout, cartNullLayout;

	private Button settle;

	private TextView totalPrice;

	private ListView listView;

	/**
	 * Cart lines in display order; filled only from a load, shrunk by deletes and cleared on
	 * logout.
	 */
	private final List<GoodsItem> list = new ArrayList<GoodsItem>();

	/**
	 * Keyed by key(item). Every line in list has an entry because onResponse adds one for each new
	 * key; entries are not cleared on reload, so earlier choices survive a refresh while new lines
	 * start checked.
	 */
	private final Map<String, Boolean> isCheck = new HashMap<String, Boolean>(); // 选中状态

	/**
	 * Edit mode swaps checkboxes and prices for delete buttons and blocks settling; every load
	 * turns it off.
	 */
	private boolean isEditModel = false; // 删除模式

	/**
	 * Sum of the selected, buyable lines from the last showCart.
	 */
	private double productTotal;

	/**
	 * Reads list and isCheck directly, so both must be updated before notifyDataSetChanged.
	 */
	private final CartAdapter adapter = new CartAdapter();

	/** 商品与规格组成的选中标识 */
	private static String key(GoodsItem item) {
		// Goods 12 with spec 7 gives "127"; goods 12 without a spec gives "12".
		return item.getId() + (item.getSpecs().getSpec_id() == null ? "" : item.getSpecs().getSpec_id());
	}

	private static String specId(GoodsItem item) {
		// For a line without a spec, "0" is what the server receives.
		return item.getSpecs().getSpec_id() == null ? "0" : item.getSpecs().getSpec_id();
	}

	/**
	 * 获取购物车列表
	 */
	private void getShoppingCart() {
		mActivity.showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", BaseApplication.getInstance().getUser_2().getUserid());
		params.put("token", BaseApplication.getInstance().getmToken());
		// Only the first page of 8 records is requested.
		params.put("pageRecords", String.valueOf(8));
		params.put("currentPage", String.valueOf(1));
		// This fragment is the success listener; the result arrives in onResponse as a
		// GoodsItemList.
		BaseApplication.getInstance().getVolleyHttpClient().post(
				Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_getShoppingCart"), GoodsItemList.class,
				null, params, this, null, this, false);
	}

	/**
	 * 修改数量(edit)或删除(delete)购物车商品
	 */
	private void usedShoppingCart(final GoodsItem item, final String operating, final String goodNum) {
		mActivity.showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", BaseApplication.getInstance().getUser_2().getUserid());
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("operating", operating);
		params.put("goodsId", item.getId());
		params.put("spec_id", specId(item));
		// good_num is sent only for edits; deletes pass null.
		if (goodNum != null) {
			params.put("good_num", goodNum);
		}
		BaseApplication.getInstance().getVolleyHttpClient().post(
				Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_usedShoppiungCart"), BaseResponse.class,
				null, params, new Response.Listener<Object>() {
					@Override
					public void onResponse(Object response) {
						mActivity.cancelProgress();
						// A null goodNum selects the delete path, so callers must pass null
						// exactly when deleting; the line and its selection entry go together. An
						// edit only changes the local count, without a reload.
						if (goodNum == null) {
							mActivity.showToast(R.string.delete_success);
							list.remove(item);
							isCheck.remove(key(item));
						} else {
							// goodNum is the clamped text from the quantity dialog, so it parses
							// as a whole number from 1 to 99.
							item.setGoodsNum(Integer.valueOf(goodNum));
						}
						showCart();
					}
				}, null, this, false);
	}

	/**
	 * 按登录状态与列表内容显示界面并计算总价
	 */
	private void showCart() {
		// One of three panels shows: the login prompt when logged out, the empty cart when logged
		// in with no lines, the list otherwise.
		boolean logon = BaseApplication.getInstance().getUser_2() != null;
		loginLayout.setVisibility(logon ? View.GONE : View.VISIBLE);
		cartNullLayout.setVisibility(logon && list.isEmpty() ? View.VISIBLE : View.GONE);
		cartLayout.setVisibility(logon && !list.isEmpty() ? View.VISIBLE : View.GONE);
		if (logon && !list.isEmpty()) {
			// The title icon toggles edit mode; it shows submit while editing and compile
			// otherwise, and is hidden when there is nothing to edit.
			setImg(isEditModel ? R.drawable.submit : R.drawable.compile);
		} else {
			hideImg();
		}
		productTotal = 0;
		for (GoodsItem item : list) {
			// Each selected, buyable line adds nowPrice times count: 9.5 x 2 plus 20 x 1 gives
			// 39.0; unchecked and state-1 lines add nothing.
			if (item.getState() != STATE_NO && isCheck.get(key(item))) {
				productTotal += item.getNowPrice() * item.getGoodsNum();
			}
		}
		totalPrice.setText(String.format(getString(R.string.group_good_price), productTotal));
		// Settling needs a non-zero total and normal mode; otherwise the button is unclickable and
		// gray.
		boolean canSettle = productTotal != 0 && !isEditModel;
		settle.setClickable(canSettle);
		settle.setBackgroundColor(getResources().getColor(canSettle ? R.color.red : R.color.gray));
		// Redraws the rows, which also read isEditModel and isCheck.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 把选中的商品放入订单(最多10件)
	 */
	private void storageGoods() {
		List<GoodDetail> details = new ArrayList<GoodDetail>();
		for (GoodsItem item : list) {
			// Same selection rule as the total in showCart, so the order holds what was summed.
			if (item.getState() != STATE_NO && isCheck.get(key(item))) {
				GoodDetail detail = new GoodDetail();
				detail.setGoodsId(item.getId());
				detail.setGoods_name(item.getName());
				detail.setBuyNum(item.getGoodsNum());
				detail.setShop_price(item.getNowPrice());
				detail.setGiveIntegral(item.getIntegration());
				detail.setIs_shopping(item.getIs_shopping());
				// The raw spec id goes here, null for lines without a spec, unlike the "0" specId
				// sends to the server.
				detail.setSpacId(item.getSpecs().getSpec_id());
				details.add(detail);
			}
		}
		// The selected lines reach AddOrderActivity through the application object, not the
		// intent; more than 10 shows a toast and nothing starts.
		if (details.size() <= MAX_GOODS) {
			BaseApplication.getInstance().setGoodsItems(details);
			Intent intent = new Intent(mActivity, AddOrderActivity.class);
			intent.putExtra("activity_type", "common");
			startActivity(intent);
		} else {
			mActivity.showToast(R.string.max_goods);
		}
	}

	/**
	 * 数量选择对话框
	 */
	private void chooseNum(final GoodsItem item) {
		final GrouponDetailDialogView numView = new GrouponDetailDialogView(mActivity, null);
		// The dialog keeps the count between 1 and 99, and getCurrentNum returns it clamped.
		numView.setData(item.getGoodsNum(), 99);
		CustomDialog dialog = new CustomDialog.Builder(mActivity).setTitle(R.string.num_choose_dialog_title)
				.setContentView(numView)
				.setPositiveButton(R.string.common_title_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The line's count updates only after the server accepts the edit.
						usedShoppingCart(item, "edit", numView.getCurrentNum());
					}
				}).setNegativeButton(R.string.version_update_cancel, null).create();
		Utils.setCustomDialogSize(dialog, mActivity);
		dialog.show();
	}

	/**
	 * 删除确认对话框
	 */
	private void deleteDialog(final GoodsItem item) {
		new CustomDialog.Builder(mActivity).setTitle(R.string.hint).setMessage(getString(R.string.confirm_detele_goods))
				.setPositiveButton(R.string.version_update_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The null count selects the delete path in usedShoppingCart's callback.
						usedShoppingCart(item, "delete", null);
					}
				}).setNegativeButton(R.string.cancel, null).create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 登录(10001)或商品详情(100)返回后刷新
		if (BaseApplication.getInstance().getUser_2() != null) {
			// Any return, whatever the request and result codes, reloads the cart when someone is
			// logged in; otherwise only the panels are redrawn.
			getShoppingCart();
		} else {
			showCart();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_shopping_cart, container, false);
		mTopLayout = (RelativeLayout) view.findViewById(R.id.common_title_layout);
		mTitleText = (TextView) view.findViewById(R.id.tv_title);
		titleImg = (ImageView) view.findViewById(R.id.btn_title);
		// Title colors come from the theme only when it sets them.
		if (themeStyle != null && !TextUtils.isEmpty(themeStyle.getTitlebgcolor())) {
			mTopLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle.getTitlebgcolor()));
		}
		if (themeStyle != null && !TextUtils.isEmpty(themeStyle.getTitlefontcolor())) {
			mTitleText.setTextColor(Utils.getSimpleColor(themeStyle.getTitlefontcolor()));
		}
		setTitleText(R.string.nav_cart);
		titleImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling edit mode only redraws; nothing is sent.
				isEditModel = !isEditModel;
				showCart();
			}
		});
		loginLayout = (RelativeLayout) view.findViewById(R.id.mystore_none_relative);
		cartLayout = (RelativeLayout) view.findViewById(R.id.shopping_cart_layout);
		cartNullLayout = (RelativeLayout) view.findViewById(R.id.rl_cart_null);
		settle = (Button) view.findViewById(R.id.product_settle);
		totalPrice = (TextView) view.findViewById(R.id.product_price);
		listView = (ListView) view.findViewById(R.id.listview);
		listView.setAdapter(adapter);
		settle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reachable only while showCart leaves the button clickable.
				storageGoods();
			}
		});
		view.findViewById(R.id.mystore_login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 10001 brings the return from login to onActivityResult.
				startActivityForResult(new Intent(mActivity, UserLogin.class), 10001);
			}
		});
		return view;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		mActivity.cancelProgress();
		// The list and selection stay as they were.
		mActivity.showToast(Utils.error(error.mStatus, mActivity, error.message));
	}

	@Override
	public void onResponse(Object response) {
		mActivity.cancelProgress();
		list.clear();
		// The server list replaces the local one, and edit mode ends.
		list.addAll(((GoodsItemList) response).getGoodsList());
		isEditModel = false;
		for (GoodsItem item : list) {
			// Only new keys default to checked; existing entries keep the user's choice.
			if (!isCheck.containsKey(key(item))) {
				isCheck.put(key(item), true);
			}
		}
		showCart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// After logout the lines are dropped and the login prompt shows.
		if (BaseApplication.getInstance().getUser_2() == null) {
			list.clear();
			showCart();
		} else if (BaseApplication.getInstance().isRefreshCart()) {
			// Reloads only when another screen raised the refresh flag; the flag is cleared on
			// every resume either way.
			getShoppingCart();
		}
		BaseApplication.getInstance().setRefreshCart(false);
	}

	/**
	 * 购物车列表
	 */
	class CartAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Backed directly by list; showCart calls notifyDataSetChanged after each change.
			return list.size();
		}

		@Override
		public GoodsItem getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Row views are recycled, so every field and listener below is set again for the
				// current item.
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.shopping_cart_item, null);
			}
			final GoodsItem item = getItem(position);
			GoodSpac spac = item.getSpecs();
			BaseApplication.getInstance().getImageLoader()
					.displayImage(Utils.appendUrl(item.getImgUrl()), (ImageView) convertView.findViewById(R.id.product_image));
			((TextView) convertView.findViewById(R.id.product_name)).setText(item.getName());
			TextView num = (TextView) convertView.findViewById(R.id.product_num);
			num.setText(String.valueOf(item.getGoodsNum()));
			TextView marketPrice = (TextView) convertView.findViewById(R.id.now_price);
			// The market price shows, struck through, only when it is non-zero.
			marketPrice.setVisibility(item.getMarketPrice() == 0 ? View.GONE : View.VISIBLE);
			marketPrice.setText(String.format(getString(R.string.group_good_price), item.getMarketPrice()));
			marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			((TextView) convertView.findViewById(R.id.act_price)).setText(String.format(
					getString(R.string.group_good_price), item.getNowPrice()));
			TextView spec = (TextView) convertView.findViewById(R.id.product_spec);
			// The spec line shows only when at least one of the four spec names is set; its text
			// joins the four spec values after the standard label.
			boolean noSpec = TextUtils.isEmpty(spac.getSpec_1_name()) && TextUtils.isEmpty(spac.getSpec_2_name())
					&& TextUtils.isEmpty(spac.getSpec_3_name()) && TextUtils.isEmpty(spac.getSpec_4_name());
			spec.setVisibility(noSpec ? View.GONE : View.VISIBLE);
			spec.setText(getString(R.string.standard) + spac.getSpec_1() + spac.getSpec_2() + spac.getSpec_3()
					+ spac.getSpec_4());

			// 停售商品不可选
			boolean canBuy = item.getState() != STATE_NO;
			if (!canBuy) {
				// Unbuyable lines are forced unchecked in isCheck so their box shows unchecked.
				isCheck.put(key(item), false);
			}
			convertView.findViewById(R.id.none_stock).setVisibility(canBuy ? View.GONE : View.VISIBLE);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			// The old listener is removed before setChecked; otherwise setting a recycled box
			// would fire the previous row's listener and write this state under that row's key.
			checkBox.setOnCheckedChangeListener(null);
			checkBox.setChecked(isCheck.get(key(item)));
			checkBox.setClickable(canBuy);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Each toggle stores the choice and recomputes the total.
					isCheck.put(key(item), isChecked);
					showCart();
				}
			});
			num.setClickable(canBuy);
			num.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseNum(item);
				}
			});

			// 删除模式显示删除按钮
			checkBox.setVisibility(isEditModel ? View.GONE : View.VISIBLE);
			// In edit mode the price block hides and btn_delete_false is INVISIBLE, otherwise
			// GONE, while the real delete button shows.
			convertView.findViewById(R.id.product_price_layout).setVisibility(isEditModel ? View.GONE : View.VISIBLE);
			convertView.findViewById(R.id.btn_delete_false).setVisibility(isEditModel ? View.INVISIBLE : View.GONE);
			Button delete = (Button) convertView.findViewById(R.id.btn_delete);
			delete.setVisibility(isEditModel ? View.VISIBLE : View.GONE);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteDialog(item);
				}
			});
			// Tapping a row opens the product page with request code 100; its return reloads the
			// cart through onActivityResult.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, ProductDetailActivity.class);
					intent.putExtra("productbean", item);
					intent.putExtra("activity_type", "common");
					startActivityForResult(intent, 100);
				}
			});
			return convertView;
		}
	}
}
