/*
 * Sets up the shop's main screen: four fragments (home, categories, user center, cart) and four
 * bottom bar layouts are collected and passed, with the content container id, to a
 * FragmentTabAdapter. Both lists are filled in the same order, so entry k of one lines up with
 * entry k of the other.
 */
package com.evvovio.appplatform.sell.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.sell.ui.adapter.FragmentTabAdapter;
import com.evvovio.appplatform.sell.ui.fragment.ShopHomeFragment;
import com.evvovio.appplatform.sell.ui.fragment.ShoppingCartFragment;
import com.evvovio.appplatform.sell.ui.fragment.TypeFragment;
import com.evvovio.appplatform.sell.ui.fragment.UserCenterFragment;
import com.evvovio.hlspt.R;

import java.util.ArrayList;
import java.util.List;

public class ShopHomeActivity extends BaseActivity {

	private List<Fragment> fragments;

	private List<LinearLayout> layouts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before initControl, which looks up the bottom bar views by id.
		super.setContentView(R.layout.app_home);
		initControl();
	}

	private void initControl() {
		fragments = new ArrayList<Fragment>();
		layouts = new ArrayList<LinearLayout>();

		final Fragment shopHomeFragment = new ShopHomeFragment();
		final Fragment typeFragment = new TypeFragment();
		final Fragment userCenterFragment = new UserCenterFragment();
		final Fragment shoppingCartFragment = new ShoppingCartFragment();

		fragments.add(shopHomeFragment);
		fragments.add(typeFragment);
		fragments.add(userCenterFragment);
		fragments.add(shoppingCartFragment);

		final LinearLayout buttomOne = (LinearLayout) findViewById(R.id.buttom_one);
		final LinearLayout buttomTwo = (LinearLayout) findViewById(R.id.buttom_two);
		final LinearLayout buttomThree = (LinearLayout) findViewById(R.id.buttom_three);
		final LinearLayout buttomFour = (LinearLayout) findViewById(R.id.buttom_four);

		// Added in the same order as the fragments, so the k-th layout sits beside the k-th
		// fragment.
		layouts.add(buttomOne);
		layouts.add(buttomTwo);
		layouts.add(buttomThree);
		layouts.add(buttomFour);

		// The adapter is not kept in a field; it receives the activity, both lists and the
		// R.id.tabcontent container.
		new FragmentTabAdapter(this, fragments, R.id.tabcontent, layouts);
	}
}
