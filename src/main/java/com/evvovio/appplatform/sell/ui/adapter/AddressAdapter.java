/*
 * Binds a list of delivery addresses to rows showing the consignee, region, street and phone. When
 * isShow is false, a row also shows its default checkbox, filled from the isCheck map built by
 * initDefault, plus edit and delete actions. Delete asks for confirmation, then posts a delete
 * request; on success it updates the user's default address and the AddOrderActivity static fields
 * before removing the row. Edit starts MGRAddressActivity for a result through the hosting
 * SellCommonListActivity.
 */
package com.evvovio.appplatform.sell.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.appplatform.sell.bean.DeliveryAddress;
import com.evvovio.appplatform.sell.bean.StoreResult;
import com.evvovio.appplatform.sell.ui.AddOrderActivity;
import com.evvovio.appplatform.sell.ui.MGRAddressActivity;
import com.evvovio.appplatform.sell.ui.SellCommonListActivity;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址 适配器
 * 
 */
public class AddressAdapter extends BaseAdapter {

	/**
	 * Row data. appends adds to it, and a successful delete removes from it.
	 */
	private List<DeliveryAddress> list;
	private final Context mContext;
	/**
	 * Maps each address_id to whether its is_default equals 1. initDefault rebuilds it whenever
	 * the list grows.
	 */
	private Map<String, Boolean> isCheck;
	private CustomDialog dialog;
	private final VolleyHttpClient volleyHttpClient;

	// 创建添加默认地址点击和ischeck的判断
	private void initDefault() {
		// A new map is built from the whole list, so list must not be null here. If two addresses
		// share an id, the later one's value wins.
		isCheck = new HashMap<String, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			final DeliveryAddress address = list.get(i);
			int is_default = address.getIs_default();
			if (is_default == 1) {
				isCheck.put(address.getAddress_id(), true);
			} else {
				isCheck.put(address.getAddress_id(), false);
			}
		}
	}

	/**
	 * When true, the checkbox, edit and delete controls are hidden, leaving a read-only list.
	 */
	private final boolean isShow;

	/**
	 * 构造函数
	 */
	public AddressAdapter(Context context, List<DeliveryAddress> list,
			boolean isShow) {
		super();
		this.isShow = isShow;
		this.mContext = context;
		this.list = list;
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		// initDefault reads list, so it runs after list has been assigned.
		initDefault();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a position past the end instead of reading outside the list.
		return list.size() <= position ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// The item is read before the view is bound. The listeners below capture it together with
		// position.
		final DeliveryAddress item = list.get(position);

		if (view == null) {
			holder = new ViewHolder();
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(
					mContext).inflate(R.layout.my_receiver_text, null);
			holder.receiverName = (TextView) linearLayout
					.findViewById(R.id.tv_consignee_name);
			holder.provinceCity = (TextView) linearLayout
					.findViewById(R.id.tv_province_city);
			holder.addressDetail = (TextView) linearLayout
					.findViewById(R.id.tv_detail_address);
			holder.edit = (TextView) linearLayout
					.findViewById(R.id.receiver_edit);
			holder.delete = (TextView) linearLayout
					.findViewById(R.id.receiver_delete);
			holder.phoneNumber = (TextView) linearLayout
					.findViewById(R.id.tv_phone_number);
			holder.defaultAddress = (CheckBox) linearLayout
					.findViewById(R.id.cb_default_address);
			linearLayout.setTag(holder);
			view = linearLayout;
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if (isShow) {
			holder.defaultAddress.setVisibility(View.GONE);
			holder.edit.setVisibility(View.GONE);
			holder.delete.setVisibility(View.GONE);
		} else {
			// Every address in list has an entry in isCheck because initDefault covers the whole
			// list, so the lookup finds a value.
			holder.defaultAddress.setChecked(isCheck.get(item.getAddress_id())
					.booleanValue());

			// The listener is replaced on each bind and does nothing, so toggling changes only the
			// checkbox's own state.
			holder.defaultAddress
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
						}
					});
		}

		holder.receiverName.setText(item.getConsignee());
		// The district is left out when it is null. Province and city are printed as they are.
		holder.provinceCity.setText(item.getProvince() + " "
				+ item.getCity()
				+ " "
				+ (item.getDistrict() == null ? "" : item.getDistrict()));
		holder.addressDetail.setText(item.getAddress());
		holder.phoneNumber.setText(item.getMobile());
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 删除事件
				deleteDialog(item.getAddress_id(), position);
			}
		});
		// mContext must be a SellCommonListActivity, which receives the edited address under
		// request code 10003.
		holder.edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 编辑事件
				Intent intent = new Intent(mContext, MGRAddressActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("addressbean",
						(Serializable) list.get(position));
				intent.putExtras(bundle);
				((SellCommonListActivity) mContext).startActivityForResult(
						intent, 10003);
			}
		});

		return view;
	}

	class ViewHolder {
		private TextView receiverName;// 收货人
		private TextView provinceCity;// 省/市
		private TextView addressDetail;// 详细地址
		private TextView edit;// 编辑
		private TextView delete;// 删除
		private TextView phoneNumber;// 手机号码
		private CheckBox defaultAddress;// 是否是默认地址
	}

	/**
	 * 追加数据
	 */
	public void appends(List<DeliveryAddress> addressList) {
		// The list is created if it is missing. The check map is rebuilt so the new ids get
		// entries before the data set is redrawn.
		if (list == null) {
			list = new ArrayList<DeliveryAddress>();
		}
		list.addAll(addressList);
		initDefault();
		notifyDataSetChanged();
	}

	/**
	 * 删除地址
	 */
	public void deleteAddress(final String address_id, final int position) {

		String url = Utils
				.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_userAddress");

		// The request carries the user id, token, the "delete" operation and the address id.
		Map<String, String> params = new HashMap<String, String>();

		params.put("user_id", BaseApplication.getInstance()
				.getUser_2().getUserid());
		params.put("token", BaseApplication.getInstance()
				.getmToken());
		params.put("operating", "delete");
		params.put("addressId", String.valueOf(address_id));

		volleyHttpClient.post(url, StoreResult.class, null, params,
				new Response.Listener<Object>() {
					@Override
					public void onResponse(Object response) {
						// 成功回调
						if (list.get(position).getIs_default() == 1) {
							// Deleting the user's default address clears the stored default.
							BaseApplication.getInstance().getUser_2()
									.setDefaultAddress(null);
						}
						// If this is the address AddOrderActivity is tracking, ISCHANGE is set and
						// ISIDCHANGE is pointed at the user's default address. It becomes an empty
						// string when there is no default or the default's detail is empty.
						if (list.get(position).getAddress_id()
								.equals(AddOrderActivity.ISIDCHANGE)) {
							AddOrderActivity.ISCHANGE = true;
							if (BaseApplication.getInstance().getUser_2()
									.getDefaultAddress() != null) {
								if (!BaseApplication.getInstance().getUser_2()
										.getDefaultAddress().getAddressdetail()
										.equals("")) {
									AddOrderActivity.ISIDCHANGE = BaseApplication.getInstance().getUser_2()
											.getDefaultAddress().getAddress_id();
								} else {
									AddOrderActivity.ISIDCHANGE = "";
								}
							} else {

								AddOrderActivity.ISIDCHANGE = "";
							}
						}
						// position is the one captured when the row was bound, so the list must
						// not shift before the server answers.
						isCheck.remove(address_id);
						list.remove(position);
						notifyDataSetChanged();
						Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.delete_success),
								Toast.LENGTH_SHORT).show();

					}
				}, null, new Response.ErrorListener() {
					// The toast text comes from the error status, with the delete-failure string
					// passed as the fallback message.
					@Override
					public void onErrorResponse(VolleyError error) {
						// 处理异常问题
						Toast.makeText(
								mContext,
								Utils.error(error.mStatus, mContext, mContext
										.getResources().getString(
												R.string.delete_failure)),
								Toast.LENGTH_SHORT).show();

					}
				}, false);

	}

	/**
	 * Confirm closes the dialog and then starts the delete. Cancel only closes it. The dialog
	 * field keeps the last dialog created.
	 */
	private void deleteDialog(final String address_id, final int position) {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setMessage(mContext.getResources().getString(
				R.string.del_address));
		builder.setTitle(mContext.getResources().getString(R.string.hint));
		builder.setPositiveButton(
				mContext.getResources().getString(R.string.confirm),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						deleteAddress(address_id, position);
					}
				});
		builder.setNegativeButton(
				mContext.getResources().getString(R.string.version_update_cancel),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog = builder.create();
		dialog.show();
	}

}
