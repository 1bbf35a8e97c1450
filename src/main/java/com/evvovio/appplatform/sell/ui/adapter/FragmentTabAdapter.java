/*
 * Drives a bottom tab bar in which each LinearLayout in layouts matches, by index, a fragment in
 * fragments and an entry in the two drawable arrays. All of those fragments share the container
 * fragmentContentId. The constructor adds the first fragment, styles the first tab as selected and
 * registers this object as click listener on every layout. A click restyles every tab as
 * unselected, styles the tapped one, pauses the current fragment, adds or resumes the target and
 * shows it while hiding the others. currentTab records the shown index for getCurrentFragment.
 */
package com.evvovio.appplatform.sell.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.hlspt.R;

import java.util.List;

public class FragmentTabAdapter implements View.OnClickListener {

	private int fragmentContentId;
	private List<Fragment> fragments;
	private FragmentActivity fragmentActivity;
	private int currentTab;
	private List<LinearLayout> layouts;

	/**
	 * Unselected icons, applied to every tab at the start of onClick; index i belongs to
	 * layouts.get(i), so more than five layouts would run past this array.
	 */
	private int[] buttomImageSelecter = { R.drawable.navigation_homebutton,
			R.drawable.navigation_typebutton, R.drawable.navigation_mystorebutton,
			R.drawable.navigation_cartbutton, R.drawable.navigation_infobutton };

	/**
	 * Selected icons, set on the first tab in the constructor and on the tapped tab in onClick.
	 */
	private int[] buttomImage = {
			R.drawable.navigation_homebutton_press,
			R.drawable.navigation_typebutton_press,
			R.drawable.navigation_mystorebutton_press,
			R.drawable.navigation_cartbutton_press,
			R.drawable.navigation_infobutton_press };

	public FragmentTabAdapter(FragmentActivity fragmentActivity,
			List<Fragment> fragments, int fragmentContentId,
			List<LinearLayout> layouts) {
		this.fragments = fragments;
		this.layouts = layouts;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;

		// Only fragment 0 is added here; the others are added lazily the first time their tab is
		// clicked.
		FragmentTransaction ft = obtainFragmentTransaction(0);
		ft.add(fragmentContentId, fragments.get(0));
		ft.commit();

		((ImageView) layouts.get(0).getChildAt(0)).setImageResource(buttomImage[0]);
		((ImageView) layouts.get(0).getChildAt(0)).setSelected(true);//在new 一个FragmentTabAdapter的时候，首页显示成选中状态
		((TextView) layouts.get(0).getChildAt(1)).setTextColor(fragmentActivity.getResources().getColor(R.color.red));//在new一个FragmentTabAdapter的时候，首页的字体颜色变成红色
		// onClick tells the tabs apart by view id, so the layouts need distinct ids.
		for (int i = 0; i < layouts.size(); i++) {

			layouts.get(i).setOnClickListener(this);
		}
	}

	private FragmentTransaction obtainFragmentTransaction(int index) {
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager()
				.beginTransaction();
		return ft;
	}

	private void showTab(int idx) {
		// Each fragment gets its own transaction, committed at once: only idx is shown and the
		// rest are hidden.
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			FragmentTransaction ft = obtainFragmentTransaction(idx);

			if (idx == i) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
			ft.commit();
		}
		currentTab = idx;
	}

	public Fragment getCurrentFragment(){
		return fragments.get(currentTab);
	}
	/**
	 * 获取当前index
	 */
	public int getCurrentTab() {
		return currentTab;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < layouts.size(); i++) {
			((ImageView) layouts.get(i).getChildAt(0)).setImageResource(buttomImageSelecter[i]);
			((ImageView) layouts.get(i).getChildAt(0)).setSelected(false);
            ((TextView) layouts.get(i).getChildAt(1)).setTextColor(fragmentActivity.getResources().getColor(R.color.deepblack));
			// Only the tab whose id matches the clicked view is styled and switched to; tapping
			// the last tab also sets the application's refreshCart flag.
			if (layouts.get(i).getId() == v.getId()) {
				if (i==layouts.size()-1){
					BaseApplication.getInstance().setRefreshCart(true);
				}
				//点击灰色高亮显示
				((ImageView) layouts.get(i).getChildAt(0)).setImageResource(buttomImage[i]);
				((ImageView) layouts.get(i).getChildAt(0)).setSelected(true);
				//字体同步改变
				((TextView) layouts.get(i).getChildAt(1)).setTextColor(fragmentActivity.getResources().getColor(R.color.red));
				Fragment fragment = fragments.get(i);

				FragmentTransaction ft = obtainFragmentTransaction(i);

				getCurrentFragment().onPause(); // 暂停当前tab
				
				// An already added fragment has onResume called directly; a new one is added
				// through ft, which is committed only after showTab has run its own transactions.
				if (fragment.isAdded()) {
					fragment.onResume(); //启动目标tab的onResume()
				} else {
					ft.add(fragmentContentId, fragment);
				}

				showTab(i); //显示目标tab
				ft.commit();
			}	
		} 
	}
}
