/*
 * Lets the user pick a product spec and a quantity, then either adds the goods to the server cart
 * or passes them on to the order screen. The "is_select" extra chooses the source of the product.
 * When it is true, only a GoodsItem arrives, so getGroupOnInfo fetches a ProductDetail and
 * onResponse fills the views. When it is false, the ProductDetail comes in the intent and is shown
 * at once. paddingData binds the views and wires the add button according to activity_type. For
 * "common" the button goes through onClick to addShoppingCart. Any other type adds the GoodDetail
 * to the application's goods list and opens AddOrderActivity. goodSpac, set by taps in
 * SpacAdapter, is read by both add paths.
 */
package com.evvovio.appplatform.sell.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.appplatform.sell.bean.GoodDetail;
import com.evvovio.appplatform.sell.bean.GoodSpac;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.appplatform.sell.bean.ProductDetail;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseSerialsActivity extends BaseActivity implements
		View.OnClickListener, Response.Listener<Object>, Response.CacheListener<Object>,
		Response.ErrorListener {

	/**
	 * removeDialog runs before each showDialog, so this dialog is rebuilt every time and reads the
	 * current quantity and maxNum.
	 */
	private static final int CART_NUM_DIALOG = 1;
	/**
	 * Spec id sent to the cart service when the product has no specs.
	 */
	private static final int SPEC_DETAULT_ID = 0;
	private ImageLoader imageLoader;
	private ImageView productImg;
	private TextView productName;
	private TextView productPrice;
	private TextView numberEditor;
	private LinearLayout addCart;
	private GridView gridView;
	private VolleyHttpClient volleyHttpClient;
	private ProductDetail productDetail;
	/**
	 * Compared against "common" and "integralMall" in paddingData to pick the add-button behaviour
	 * and the price field.
	 */
	private String activityType;
	private List<GoodSpac> spacs;
	/**
	 * Stays null until a spec cell is tapped, unless onClick replaces it with a default for a
	 * product without specs.
	 */
	private GoodSpac goodSpac;
	/**
	 * Upper bound for the quantity dialog. The intent path takes it from getMaxBuyNum and the
	 * fetch path from getGoods_number.
	 */
	private int maxNum;
	private GoodDetail detail;
	private TextView buyTextView;
	/**
	 * True until the detail reply has been handled. It is then cleared, so onResponse treats any
	 * later reply as the cart-add result.
	 */
	private boolean isSelect;
	private GoodsItem goodsItem;

	/**
	 * Posts an "add" cart operation with user id, token, goods id, the quantity text and the spec
	 * id. It relies on onClick having checked that a user is logged in and that goodSpac is set.
	 * On success onResponse shows a toast and finishes.
	 */
	private void addShoppingCart() {
		showProgress();
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_usedShoppiungCart");
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", BaseApplication.getInstance().getUser_2()
				.getUserid());
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("operating", "add");
		params.put("goodsId", detail.getGoodsId());
		params.put("good_num", numberEditor.getText().toString().trim());
		params.put("spec_id", goodSpac.getSpec_id());
		volleyHttpClient.post(url, BaseResponse.class, null, params, this, this,
				this, false);

	}

	/**
	 * Fetches the full ProductDetail for goodsItem. The reply reaches onResponse while isSelect is
	 * still true.
	 */
	private void getGroupOnInfo() {
		showProgress();
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=Goodsdetail&a=mall_getgooddetail");
		Map<String, String> params = new HashMap<String, String>();
		params.put("goodsId", goodsItem.getId());
		params.put("token", BaseApplication.getInstance().getmToken());
		volleyHttpClient.get(url, ProductDetail.class, this, this, this, params);
	}

	public void addSpecToLayout() {
		List<String> list = new ArrayList<String>();
		// With no specs the grid gets no adapter and stays empty.
		if (spacs == null || spacs.isEmpty()) {
			return;
		}
		// Builds one label per spec by joining its non-empty spec_1 to spec_4 values with "、". For
		// example, "Red", empty, "XL", empty gives "Red、XL". Labels keep the order of spacs, so a
		// tapped grid position maps back to spacs.get(position).
		for (int i = 0; i < spacs.size(); i++) {
			String serial = "";
			String spec1 = spacs.get(i).getSpec_1();
			if (!TextUtils.isEmpty(spec1))
				serial += spec1;
			String spec2 = spacs.get(i).getSpec_2();
			if (!TextUtils.isEmpty(spec2))
				serial += "、" + spec2;
			String spec3 = spacs.get(i).getSpec_3();
			if (!TextUtils.isEmpty(spec3))
				serial += "、" + spec3;
			String spec4 = spacs.get(i).getSpec_4();
			if (!TextUtils.isEmpty(spec4))
				serial += "、" + spec4;
			list.add(serial);
		}
		SpacAdapter adapter = new SpacAdapter(this, list);
		gridView.setAdapter(adapter);
	}

	public void initializeView() {
		imageLoader = BaseApplication.getInstance().getImageLoader();
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		productImg = (ImageView) this
				.findViewById(R.id.groupon_serial_product_img);
		productName = (TextView) this
				.findViewById(R.id.groupon_serial_product_name_tv);
		gridView = (GridView) this.findViewById(R.id.product_spec_gridview);
		productPrice = (TextView) this
				.findViewById(R.id.groupon_serial_product_price_tv);
		numberEditor = (TextView) this.findViewById(R.id.buy_number_editor);
		addCart = (LinearLayout) this.findViewById(R.id.add_to_cart);
		buyTextView = (TextView) this.findViewById(R.id.buy_text);
		activityType = getIntent().getStringExtra("activity_type");
		isSelect = getIntent().getBooleanExtra("is_select", false);
		if (isSelect) {
			goodsItem = (GoodsItem) getIntent().getSerializableExtra(
					"goodsItem");
			// On the fetch path the quantity starts at 1 before the product is loaded.
			numberEditor.setText(String.valueOf(1));
			getGroupOnInfo();
		} else {
			productDetail = (ProductDetail) getIntent().getSerializableExtra(
					"productDetail");
			// On the intent path the quantity and the limit come from the passed detail.
			detail = productDetail.getDetail();
			spacs = productDetail.getSpec();
			maxNum = detail.getMaxBuyNum();
			numberEditor.setText(String.valueOf(detail.getBuyNum()));
			paddingData(detail, spacs);
		}

	}

	@Override
	public void onCacheResponse(Object response) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// This listener handles the quantity field always, and the add button only when
		// activityType is "common".
		switch (v.getId()) {

		case R.id.buy_number_editor:
			// Group_num_change_diaog
			this.removeDialog(CART_NUM_DIALOG);
			this.showDialog(CART_NUM_DIALOG);
			break;
		case R.id.add_to_cart: {
			if (BaseApplication.getInstance().getUser_2() == null) {
				Intent intent = new Intent(this, UserLogin.class);
				this.startActivity(intent);
				break;
			}
			// A product without specs gets a default spec with id 0, so the null check below
			// passes. A product with specs needs a tapped cell first.
			if (spacs == null || spacs.isEmpty()) {
				goodSpac = new GoodSpac();
				goodSpac.setSpec_id(String.valueOf(SPEC_DETAULT_ID));
			}
			if (goodSpac == null) {
				showToast(R.string.select_spec);
				break;
			}

			addShoppingCart();

			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.groupon_choose_serial_view);
		super.onCreate(savedInstanceState);
		super.setLeftButton();
		super.setTitleText(R.string.group_good_serail_default);
		initializeView();
	}

	/**
	 * The quantity dialog is built from the number currently shown and maxNum.
	 */
	@Override
	public Dialog onCreateDialog(int dialogId) {
		Dialog dialog;
		switch (dialogId) {
		case CART_NUM_DIALOG:
			final GrouponDetailDialogView detailDialogView = new GrouponDetailDialogView(
					this, null);
			final EditText editText = (EditText) detailDialogView
					.findViewById(R.id.cart_num_buynum_edittext);
			System.out.println(numberEditor.getText().toString().trim());
			// The current text is parsed as an integer to seed the dialog.
			detailDialogView.setData(Integer.valueOf(numberEditor.getText()
					.toString().trim()), maxNum);
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle(getString(R.string.num_choose_dialog_title));
			builder.setContentView(detailDialogView);
			builder.setPositiveButton(R.string.common_title_confirm,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Hides the keyboard opened by the dialog's edit field before the
							// dialog closes.
							InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.hideSoftInputFromWindow(
									editText.getWindowToken(), 0);
							Log.d("Num", detailDialogView.getCurrentNum());
							// Confirming writes the chosen number to the field and to
							// detail.setBuyNum. The cart post reads the field, and the order path
							// carries detail.
							numberEditor.setText(detailDialogView
									.getCurrentNum());
							detail.setBuyNum(Integer.valueOf(detailDialogView
									.getCurrentNum()));
						}
					});
			builder.setNegativeButton(R.string.version_update_cancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.hideSoftInputFromWindow(
									editText.getWindowToken(), 0);
							dialog.dismiss();
						}
					});
			dialog = builder.create();
			Utils.setCustomDialogSize(dialog, this);
			break;
		default:
			dialog = super.onCreateDialog(dialogId);
		}
		return dialog;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		showToast(Utils.error(error.mStatus, this, error.message));
	}

	@Override
	public void onResponse(Object response) {
		cancelProgress();
		// A true isSelect means this reply is the product detail. Otherwise it is the cart-add
		// result.
		if (isSelect) {
			productDetail = (ProductDetail) response;
			detail = productDetail.getDetail();
			spacs = productDetail.getSpec();
			maxNum = detail.getGoods_number();
			numberEditor.setText(String.valueOf(1));
			paddingData(detail, spacs);
			// Cleared so the next reply is handled as the cart-add result.
			isSelect = false;
		} else {
			showToast(R.string.add_success);
			finish();
		}
	}

	/**
	 * Padding data to views.
	 */
	public void paddingData(final GoodDetail detail, final List<GoodSpac> spac) {
		// "common" routes button taps to onClick. Every other type gets the order-screen handler
		// below and the add-to-cart label.
		if (activityType.equals("common")) {
			addCart.setOnClickListener(this);
		} else {
			buyTextView.setText(getResources().getString(
					R.string.good_add_to_cart));
			addCart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (BaseApplication.getInstance().getUser_2() == null) {
						Intent intent = new Intent(ChooseSerialsActivity.this,
								UserLogin.class);
						startActivity(intent);
					} else {
						// Without specs no spec id is set on detail. With specs a selected cell is
						// required.
						if (spac == null || spac.isEmpty()) {
						} else {
							if (goodSpac == null) {
								showToast(R.string.select_spec);
								return;
							}
							detail.setSpacId(goodSpac.getSpec_id());
						}
						// The detail is appended to the application-wide goods list before
						// AddOrderActivity starts. The activity type and the incoming "actId"
						// extra are passed along.
						BaseApplication.getInstance().getGoodsItems()
								.add(detail);
						Intent intent = new Intent(
								ChooseSerialsActivity.this,
								AddOrderActivity.class);
						intent.putExtra("activity_type", activityType);
						intent.putExtra("actId",
								getIntent().getStringExtra("actId"));
						startActivity(intent);
						finish();
					}
				}
			});
		}
		numberEditor.setOnClickListener(this);
		imageLoader.displayImage(Utils.appendUrl(detail.getGoods_img()),
				productImg);
		productName.setText(detail.getGoods_name());
		// The price field shows the score for "integralMall", shop_price for "common" and
		// activity_price otherwise. Each value is parsed with Integer.valueOf or Double.valueOf
		// before formatting.
		if (activityType.equals("integralMall"))
			productPrice.setText(String.format(getString(R.string.score),
					Integer.valueOf(detail.getScore())));
		else if (activityType.equals("common"))
			productPrice.setText(String.format(
					getString(R.string.group_good_price),
					Double.valueOf(detail.getShop_price())));
		else
			productPrice.setText(String.format(
					getString(R.string.group_good_price),
					Double.valueOf(detail.getActivity_price())));
		addSpecToLayout();
	}

	/**
	 * Single-selection grid of spec labels. index holds the selected position, with -1 meaning
	 * none.
	 */
	class SpacAdapter extends BaseAdapter {
		private Context con;
		private List<String> list;
		private ViewCouponHoler hole;
		private List<Boolean> show = new ArrayList<Boolean>();
		private int index = -1;

		public SpacAdapter(Context con, List<String> list) {
			super();
			this.list = list;
			this.con = con;
			hole = new ViewCouponHoler();
			for (int i = 0; i < list.size(); i++) {
				show.add(false);
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled. The holder is stored as the view's tag so a reused view skips the
			// findViewById calls.
			if (convertView == null) {
				hole = new ViewCouponHoler();
				convertView = LayoutInflater.from(con).inflate(
						R.layout.good_spec_item, null);
				hole.name = (TextView) convertView.findViewById(R.id.tv_spec);
				hole.rlView = (RelativeLayout) convertView.findViewById(R.id.rl_view);
				convertView.setTag(hole);
			} else
				hole = (ViewCouponHoler) convertView.getTag();
			hole.name.setText(list.get(position));
			// Only the position equal to index is painted blue. All others are reset to white, so
			// recycled views do not keep an old highlight.
			if (index == position) {
				hole.rlView.setBackgroundColor(con.getResources().getColor(
						R.color.blue_color));
			} else {
				hole.rlView.setBackgroundColor(con.getResources().getColor(
						R.color.white));
			}

			// A tap stores the matching GoodSpac for the add paths and records index.
			// notifyDataSetChanged then redraws every cell so only the new selection is blue.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goodSpac = spacs.get(position);
					hole.rlView.setBackgroundColor(con.getResources().getColor(
							R.color.blue_color));
					index = position;
					notifyDataSetChanged();
				}
			});

			return convertView;
		}

		class ViewCouponHoler {
			private TextView name;
			private RelativeLayout rlView;
		}
	}

}
