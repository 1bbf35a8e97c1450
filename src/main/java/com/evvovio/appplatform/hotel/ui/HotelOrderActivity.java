/*
 * Shows the signed-in user's hotel orders in three tabs: unpaid, paid and all. Parallel arrays map
 * each tab position to its clickable view, indicator image, label and requested trade status.
 * Fragments are created lazily per tab and kept in a map, then hidden and shown on later switches.
 * onResume checks login each time: logged-out users see a login prompt, and the first tab appears
 * only once a user exists. A result code of 20 from a child screen reloads the visible tab.
 */
package com.evvovio.appplatform.hotel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.hotel.ui.fragment.HotelListFragment;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的酒店订单：待付款、已付款、全部订单三个栏目
 */
public class HotelOrderActivity extends BaseActivity {

	/** 栏目ID */
	private final int[] tabIds = { R.id.need_pay_order, R.id.need_receipt_order, R.id.other_order };

	/**
	 * Indicator images and labels are indexed by the same tab position as tabIds and tradeStatus,
	 * so all four arrays must keep the same order and length.
	 */
	private final int[] tabImgs = { R.id.pay_img, R.id.receipt_img, R.id.other_img };

	private final int[] tabTexts = { R.id.pay_text, R.id.receipt_text, R.id.other_text };

	/** 各栏目请求的订单状态(1:未付款,2:已付款,0:全部) */
	private final int[] tradeStatus = { 1, 2, 0 };

	/**
	 * Fragments keyed by tab position; an absent key means that tab has not been opened yet.
	 */
	private final Map<Integer, HotelListFragment> fragments = new HashMap<Integer, HotelListFragment>();

	private int toIndex = 0; // 当前栏目位置

	/**
	 * 切换到指定栏目
	 */
	private void showTab(int index) {
		// Hides the current tab's fragment, then shows or creates the target; each new fragment
		// gets list type 9 and the target's trade status, e.g. index 1 requests status 2. The old
		// tab's indicator is cleared before the new one is set, so when index equals toIndex on
		// the first call the tab still ends up highlighted. toIndex changes last because the
		// earlier steps need the old position.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (fragments.get(toIndex) != null) {
			transaction.hide(fragments.get(toIndex));
		}
		HotelListFragment fragment = fragments.get(index);
		if (fragment == null) {
			fragment = new HotelListFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("common_listview_type", 9);
			bundle.putInt("trade_status", tradeStatus[index]);
			fragment.setArguments(bundle);
			fragments.put(index, fragment);
			transaction.add(R.id.order_type, fragment);
		} else {
			transaction.show(fragment);
		}
		transaction.commit();
		((ImageView) findViewById(tabImgs[toIndex])).setVisibility(View.GONE);
		((TextView) findViewById(tabTexts[toIndex])).setTextColor(getResources().getColor(R.color.gray_bdbdbd));
		((ImageView) findViewById(tabImgs[index])).setVisibility(View.VISIBLE);
		((TextView) findViewById(tabTexts[index])).setTextColor(getResources().getColor(R.color.white));
		toIndex = index;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Matches the clicked view against each tab id; clicks on any other view fall through
		// without switching.
		for (int i = 0; i < tabIds.length; i++) {
			if (v.getId() == tabIds[i]) {
				showTab(i);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hotel_order);
		super.onCreate(savedInstanceState);
		super.setLeftButton();
		super.setTitleText(getIntent().getStringExtra("parentname"));
		for (int i = 0; i < tabIds.length; i++) {
			findViewById(tabIds[i]).setOnClickListener(this);
			// The currindex extra carries a tab view id, not a position; the default selects the
			// unpaid tab, and an unmatched id leaves position 0.
			if (tabIds[i] == getIntent().getIntExtra("currindex", R.id.need_pay_order)) {
				toIndex = i;
			}
		}
		// Shown only while logged out; it asks the user to sign in and opens the login screen.
		findViewById(R.id.mystore_login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showToast(R.string.fisrt_logon);
				startActivity(new Intent(HotelOrderActivity.this, UserLogin.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-null user from the application singleton counts as logged in.
		boolean logon = BaseApplication.getInstance().getUser_2() != null;
		findViewById(R.id.mystore_none_relative).setVisibility(logon ? View.GONE : View.VISIBLE);
		findViewById(R.id.order_layout).setVisibility(logon ? View.VISIBLE : View.GONE);
		// Only when no fragment exists yet, so returning from login opens the chosen tab once, and
		// later resumes keep the tabs already built.
		if (logon && fragments.isEmpty()) {
			showTab(toIndex);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 订单详情中取消了预订，刷新当前栏目
		if (resultCode == 20 && fragments.get(toIndex) != null) {
			fragments.get(toIndex).onHeaderRefresh(null);
		}
	}
}
