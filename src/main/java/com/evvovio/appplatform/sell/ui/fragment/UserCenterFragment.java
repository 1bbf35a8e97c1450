/*
 * Shows the member-centre screen: a login prompt when no user is held, or the user's name and
 * points with shortcuts to order lists, coupons, favourites, addresses, password change and
 * sign-out. onCreateView binds the views, and onStart then decides which panel is visible from the
 * user the application currently holds. On resume, if the application flags points for refresh and
 * a user exists, the saved credentials are sent to the mall login endpoint again. onResponse
 * stores the returned user and redraws the panel. Returning from the login screen (request code
 * 10001) refills the panel, and sign-out clears the user and redraws.
 */
package com.evvovio.appplatform.sell.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.bean.UserResult;
import com.evvovio.appplatform.common.ui.SetPasswordActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.utils.SharedPreferencesUtils;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.ui.OrderActivity;
import com.evvovio.appplatform.sell.ui.SellCommonListActivity;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员中心
 */
public class UserCenterFragment extends HomeFragment implements View.OnClickListener, Response.CacheListener<Object>,
		Response.Listener<Object>, Response.ErrorListener {

	/**
	 * Filled from the current user's name whenever a user is present.
	 */
	private TextView					username;						// 用户名
	private TextView					userscore;						// 用户积分

	private Button						loginBtn;
	/**
	 * Toggled together with userCenterBody so that one is visible and the other gone.
	 */
	private RelativeLayout				noneRelative;					// 无用户显示
	private ScrollView					userCenterBody;					// 用户信息

	private RelativeLayout				needPayOrder;					// 待付款
	private RelativeLayout				needReceiptOrder;				// 待收货
	private RelativeLayout				otherOrder;						// 其它订单

	private LinearLayout				myCollection;					// 我的收藏
	private LinearLayout				resetPWD;						// 重置密码
	private LinearLayout				myCoupon;						// 我的代金券

	private LinearLayout				myAddress;						// 我的地址

	private Button						logon;							// 注销

	/**
	 * Taken from the application in onCreateView and used only by the refresh request in onResume.
	 */
	private VolleyHttpClient			volleyHttpClient;				// 网络访问客户端

	/**
	 * 注销
	 */
	private void LogonOutTask() {
		// The user is cleared first so that initControl then finds no user and switches to the
		// login prompt.
		BaseApplication.getInstance().clearUser();// 将用户信息从内存当中清除
		initControl();// 用户信息重新显示
	}

	/**
	 * 初始化控件
	 */
	private void initControl() {
		// Reads the user from the application on each call; a null user means nobody is signed in.
		UserInfo user = BaseApplication.getInstance().getUser_2();
		if (user != null) {
			username.setText(user.getUsername());
			userscore.setText(String.valueOf(user.getIntegral_amount()));
			noneRelative.setVisibility(View.GONE);
			userCenterBody.setVisibility(View.VISIBLE);
		} else {
			noneRelative.setVisibility(View.VISIBLE);
			userCenterBody.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 10001 is the request code used when opening UserLogin. The panel is refilled from
		// whatever user the application now holds, so a login that set no user leaves the prompt
		// showing.
		case 10001:
			paddingUserInfo(BaseApplication.getInstance().getUser_2());
			break;
		default:
			break;
		}
	}

	@Override
	public void onCacheResponse(Object response) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mystore_login_btn:
			startActivityForResult(new Intent(getActivity(), UserLogin.class), 10001);
			break;
		case R.id.need_pay_order:
			Intent needPayOrderIntent = new Intent(getActivity(), OrderActivity.class);
			// currindex carries the clicked row's view id, and trade_status chooses the order
			// group: bepaid, uponreceipt or other for the three rows.
			needPayOrderIntent.putExtra("currindex", R.id.need_pay_order);
			needPayOrderIntent.putExtra("trade_status", "bepaid");
			getActivity().startActivity(needPayOrderIntent);
			break;
		case R.id.need_receipt_order:
			Intent needReceiptOrderIntent = new Intent(getActivity(), OrderActivity.class);
			needReceiptOrderIntent.putExtra("currindex", R.id.need_receipt_order);
			needReceiptOrderIntent.putExtra("trade_status", "uponreceipt");
			getActivity().startActivity(needReceiptOrderIntent);
			break;
		case R.id.other_order:
			Intent otherOrderIntent = new Intent(getActivity(), OrderActivity.class);
			otherOrderIntent.putExtra("currindex", R.id.other_order);
			otherOrderIntent.putExtra("trade_status", "other");
			getActivity().startActivity(otherOrderIntent);
			break;
		case R.id.mystore_volume_linear:// 我的代金券
			Intent volume = new Intent(getActivity(), SellCommonListActivity.class);
			// SellCommonListActivity picks its list from common_listview_type; the coupon row
			// sends 14, favourites 17 and addresses 13.
			volume.putExtra("common_listview_type", 14);
			getActivity().startActivity(volume);
			break;
		case R.id.mystore_favourite_linear:// 我的收藏
			Intent storeFavourite = new Intent(getActivity(), SellCommonListActivity.class);
			storeFavourite.putExtra("common_listview_type", 17);
			getActivity().startActivity(storeFavourite);
			break;
		case R.id.mystore_modify_password:// 重置密码
			Intent modifyPassword = new Intent(getActivity(), SetPasswordActivity.class);
			getActivity().startActivity(modifyPassword);
			break;
		case R.id.mystore_address_linear:// 我的地址
			Intent address = new Intent(getActivity(), SellCommonListActivity.class);
			address.putExtra("common_listview_type", 13);
			// The address list also receives a parent title and common_ispersonal set to false.
			address.putExtra("parentname", getString(R.string.center_address));
			address.putExtra("common_ispersonal", false);
			getActivity().startActivity(address);
			break;
		case R.id.logon:// 注销
			LogonOutTask();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent container; the fragment returns this view itself.
		View userCenterView = inflater.inflate(R.layout.shop_home_usercenter, null);

		username = (TextView) userCenterView.findViewById(R.id.username);
		// mTopLayout, mTitleText and mBack are fields inherited from HomeFragment, so they must be
		// bound before the theme and title calls below.
		mTopLayout = (RelativeLayout) userCenterView.findViewById(R.id.common_title_layout);
		mTitleText = (TextView) userCenterView.findViewById(R.id.tv_title);
		mBack = (Button) userCenterView.findViewById(R.id.btn_title_left);

		// Each theme colour is applied only when themeStyle exists and that colour string is
		// non-empty; otherwise the layout's own colour stays.
		if (themeStyle != null && !TextUtils.isEmpty(themeStyle.getTitlebgcolor())) {
			mTopLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle.getTitlebgcolor()));
		}
		if (themeStyle != null && !TextUtils.isEmpty(themeStyle.getTitlefontcolor())) {
			mTitleText.setTextColor(Utils.getSimpleColor(themeStyle.getTitlefontcolor()));
		}

		setLeftButton();
		setTitleText(R.string.usercenter);

		userscore = (TextView) userCenterView.findViewById(R.id.userscore);

		userCenterBody = (ScrollView) userCenterView.findViewById(R.id.user_center_body);
		noneRelative = (RelativeLayout) userCenterView.findViewById(R.id.mystore_none_relative);

		loginBtn = (Button) userCenterView.findViewById(R.id.mystore_login_btn);
		loginBtn.setOnClickListener(this);

		needPayOrder = (RelativeLayout) userCenterView.findViewById(R.id.need_pay_order);
		needPayOrder.setOnClickListener(this);
		needReceiptOrder = (RelativeLayout) userCenterView.findViewById(R.id.need_receipt_order);
		needReceiptOrder.setOnClickListener(this);
		otherOrder = (RelativeLayout) userCenterView.findViewById(R.id.other_order);
		otherOrder.setOnClickListener(this);

		myCollection = (LinearLayout) userCenterView.findViewById(R.id.mystore_favourite_linear);
		myCollection.setOnClickListener(this);
		resetPWD = (LinearLayout) userCenterView.findViewById(R.id.mystore_modify_password);
		resetPWD.setOnClickListener(this);
		myCoupon = (LinearLayout) userCenterView.findViewById(R.id.mystore_volume_linear);
		myCoupon.setOnClickListener(this);
		myAddress = (LinearLayout) userCenterView.findViewById(R.id.mystore_address_linear);
		myAddress.setOnClickListener(this);

		logon = (Button) userCenterView.findViewById(R.id.logon);
		logon.setOnClickListener(this);
		// Held for the refresh request sent from onResume.
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();

		return userCenterView;
	}

	@Override
	public void onResponse(Object response) {
		// The cast relies on the request in onResume asking for UserResult.class.
		UserResult userResult = (UserResult) response;
		// Clearing the flag stops later resumes from re-sending the login until the flag is set
		// again.
		BaseApplication.getInstance().setRefreshIntegral(false);
		// The fresh user replaces the stored one, so initControl on the next start shows the
		// updated points.
		BaseApplication.getInstance().setUser(userResult.getUserInfo());
		paddingUserInfo(userResult.getUserInfo());
	}

	@Override
	public void onResume() {
		super.onResume();
		// 若用户处于登录状态，则返回时刷新积分
		if (BaseApplication.getInstance().isRefreshIntegral() && BaseApplication.getInstance().getUser_2() != null) {
			// These are the saved login credentials; each defaults to an empty string when nothing
			// was saved.
			String username = SharedPreferencesUtils.getInstance(getActivity()).getValueByKey(
					"STORE_LOGIN_USERNAME", "");
			String password = SharedPreferencesUtils.getInstance(getActivity()).getValueByKey(
					"STORE_LOGIN_PASSWORD", "");

			// Built into a full address by Utils.createServerUrl before the parameters are
			// attached.
			String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_login");
			Map<String, String> params = new HashMap<String, String>();

			params.put("token", BaseApplication.getInstance().getmToken());
			params.put("username", username);
			params.put("password", password); // 保存的已是MD5
			params.put("version", "1");
			// This fragment is passed as the listener, so a successful reply arrives in
			// onResponse.
			volleyHttpClient.getWithoutCache(url, UserResult.class, null, this, null, this, params);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs after onCreateView, so the view fields used by initControl are already
		// bound.
		initControl();
	}

	/**
	 * Does the same panel switch as initControl, but uses the user passed in rather than reading
	 * it from the application. For example, onResponse passes the server-returned user straight
	 * in.
	 */
	public void paddingUserInfo(UserInfo userInfo) {
		if (userInfo != null) {
			username.setText(userInfo.getUsername());
			userscore.setText(String.valueOf(userInfo.getIntegral_amount()));
			noneRelative.setVisibility(View.GONE);
			userCenterBody.setVisibility(View.VISIBLE);
		} else {
			noneRelative.setVisibility(View.VISIBLE);
			userCenterBody.setVisibility(View.GONE);
		}
	}
}
